// Stand-in backend: publishing cars, car management (on/off the shelves, delete, price), car pictures.
//
// Table "cars" (written here, read by CarApi): one row per car, the fields of the app's CarSupplyAndDemandSellInfoModel
// flat in the row under the app's own names (Brand, Series, ModelStyle, SalePrice, City, CardTime, Mileage, UserId,
// EnterpriseId, EngineCode, ThumbnailUrl, ...), as AddCarSupplyAndDemandSellInfoAllModel sends them, plus:
// "ID" the car's id (server-side), "UserId"/"EnterpriseId" the seller and the seller's enterprise (the "enterprises" row
// whose UserId is the seller, when the app sends 0), "OnShelf" true while on sale (false when taken off the shelves), "ReleaseTime"
// "yyyy-MM-dd HH:mm:ss" of the first release, "CarEvaluateModelA" the evaluation object as sent and
// "CarSupplyAndDemandSellImgsA" the pictures [{Id, CarId, ImgName ("carPhoto1".."carPhoto12", "defectivePicture1".., 
// "Thumbnail"), ImgUrl, ImgDesc, UserID, UserName}]. ThumbnailUrl is the "Thumbnail" picture's URL. A deleted car's
// row is removed. SellApi.view(store, row) gives a row as the lists send it (SeconCarDefault: without the evaluation
// and pictures, plus the seller's LoginName (users.UserName) and NickName, the Enterprise name, Authentication from the
// seller's UserType and the *A date texts).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SellApi implements Module {
    static final String IMGS = "CarSupplyAndDemandSellImgsA", EVAL = "CarEvaluateModelA";

    @Override
    public void register(Server s) {
        Store st = s.store;
        s.on("AddCarSupplyAndDemandSellInfoAllModel", r -> save(st, r));
        s.on("GetPageCarSupplyAndDemandSellInfoModelsA", r -> Server.ok(list(st, r, true)));
        s.on("GetPageCarSupplyAndDemandSellInfoModelsB", r -> Server.ok(list(st, r, false)));
        s.on("GetCarSupplyAndDemandSellImgs", r -> {
            JsonObject car = st.find("cars", "ID", r.num("CarId", 0));
            return car == null ? Server.fail("车辆不存在") : Server.ok(car.get(IMGS));
        });
        s.on("TakenOffShelvesCarSupplyAndDemandSellInfo", r -> manage(st, r, car -> car.addProperty("OnShelf", false)));
        s.on("TakenOnShelvesCarSupplyAndDemandSellInfo", r -> manage(st, r, car -> car.addProperty("OnShelf", true)));
        s.on("DeleteCarSupplyAndDemandSellInfo", r -> manage(st, r, car -> st.table("cars").remove(car)));
        s.on("UpdateCarSupplyAndDemandSellInfoPrice", r -> Server.ok(price(st, r)));
    }

    /** Adds a car, or updates the seller's car whose ID the model carries; answers "true". A car (engine code) is on
     *  the market once. */
    private static String save(Store st, Req r) {
        JsonElement m = r.get("CarSupplyAndDemandSellInfoModelA");
        if (m == null || !m.isJsonObject()) return Server.fail("车辆信息不完整");
        JsonObject info = m.getAsJsonObject().deepCopy();
        JsonObject user = st.find("users", "ID", num(info, "UserId"));
        if (user == null) return Server.fail("请先登录");
        for (String k : new String[]{"Brand", "Series", "ModelStyle", "SalePrice", "EngineCode"})
            if (text(info, k).isEmpty()) return Server.fail("车辆信息不完整");
        JsonObject found = st.find("cars", "ID", num(info, "ID")), car = found;
        if (found != null && num(found, "UserId") != num(info, "UserId")) return Server.fail("无权修改此车辆");
        if (!st.where("cars", c -> c != found && text(c, "EngineCode").equals(text(info, "EngineCode"))).isEmpty())
            return Server.fail("该车辆已发布，请勿重复发布");
        if (car == null) {
            car = st.insert("cars", "ID", new JsonObject());
            car.addProperty("OnShelf", true);
            car.addProperty("ReleaseTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        info.remove("ID");
        info.remove("ReleaseTime");
        for (Map.Entry<String, JsonElement> e : info.entrySet()) car.add(e.getKey(), e.getValue());
        if (num(car, "EnterpriseId") == 0) car.addProperty("EnterpriseId", enterprise(st, user));
        if (text(car, "Phone").isEmpty()) car.add("Phone", Req.field(user, "Phone"));
        JsonElement eval = r.get(EVAL);
        if (eval != null) car.add(EVAL, eval);
        JsonElement imgs = r.get(IMGS);
        if (imgs != null && imgs.isJsonArray()) car.add(IMGS, pictures(st, car, imgs.getAsJsonArray()));
        if (car.get(IMGS) instanceof JsonArray) for (JsonElement i : car.getAsJsonArray(IMGS))
            if ("Thumbnail".equals(text(i.getAsJsonObject(), "ImgName"))) car.add("ThumbnailUrl", i.getAsJsonObject().get("ImgUrl"));
        return Server.ok("true");
    }

    /** The pictures as sent, one per name (a later one replaces an earlier one), each with its id and the car's id. */
    private static JsonArray pictures(Store st, JsonObject car, JsonArray sent) {
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (JsonElement e : sent) {
            if (!e.isJsonObject()) continue;
            JsonObject img = e.getAsJsonObject().deepCopy();
            if (num(img, "Id") == 0) img.addProperty("Id", st.nextId("carImages"));
            img.addProperty("CarId", num(car, "ID"));
            byName.remove(text(img, "ImgName"));
            byName.put(text(img, "ImgName"), img);
        }
        JsonArray out = new JsonArray();
        byName.values().forEach(out::add);
        return out;
    }

    /** A page of the shop's cars (EnterpriseId) or, without one, the seller's (UserId), on or off the shelves, newest first. */
    private static JsonObject list(Store st, Req r, boolean onShelf) {
        int ent = r.num("EnterpriseId", 0), user = r.num("UserId", 0);
        List<JsonObject> rows = st.where("cars", c -> onShelf == c.get("OnShelf").getAsBoolean()
                && (ent > 0 ? num(c, "EnterpriseId") == ent : num(c, "UserId") == user));
        rows.sort((a, b) -> num(b, "ID") - num(a, "ID"));
        rows = rows.stream().map(c -> view(st, c)).collect(Collectors.toList());
        return Store.page(rows, r.num("PageIndex", 1), r.num("PageSize", 10), "Data");
    }

    /** A car row as the lists send it (SeconCarDefault): no evaluation or pictures; seller, shop and date texts added. */
    public static JsonObject view(Store st, JsonObject car) {
        JsonObject v = car.deepCopy();
        v.remove(IMGS);
        v.remove(EVAL);
        JsonObject user = st.find("users", "ID", num(car, "UserId"));
        JsonObject ent = num(car, "EnterpriseId") == 0 ? null : st.find("enterprises", "Id", num(car, "EnterpriseId"));
        String type = user == null ? "" : text(user, "UserType");
        if (user != null) v.add("LoginName", Req.field(user, "UserName"));
        if (user != null) v.add("NickName", SupplyApi.nickName(user));
        if (ent != null) v.add("Enterprise", Req.field(ent, "EnterpriseName"));
        v.addProperty("Authentication", type.equals("2") ? "企业认证" : type.equals("1") ? "个人认证" : "未认证");
        for (String k : new String[]{"ProductionYear", "CardTime", "CheckExpiryDate", "InsuranceExpiryDate", "ReleaseTime"})
            v.addProperty(k + "A", text(car, k).replaceAll(" .*", ""));
        return v;
    }

    /** Takes a car of the user (or of the user's enterprise) off or on the shelves or deletes it; answers "true"/"false". */
    private static String manage(Store st, Req r, java.util.function.Consumer<JsonObject> change) {
        JsonObject car = st.find("cars", "ID", r.num("CarId", 0)), user = st.find("users", "ID", r.num("UserId", 0));
        boolean mine = car != null && user != null && (num(car, "UserId") == num(user, "ID")
                || enterprise(st, user) > 0 && enterprise(st, user) == num(car, "EnterpriseId"));
        if (!mine) return Server.response(101, false, "无权操作此车辆", null, "false");
        change.accept(car);
        return Server.ok("true");
    }

    /** The new sale price of a car: "0" changed, "1" the car is not on sale (nothing to change), "2" no such car or no price. */
    private static String price(Store st, Req r) {
        JsonObject car = st.find("cars", "ID", r.num("ID", 0));
        String p = r.str("SalePrice");
        if (car == null || p == null || !p.matches("\\d+(\\.\\d+)?") || Double.parseDouble(p) <= 0) return "2";
        if (!car.get("OnShelf").getAsBoolean()) return "1";
        car.addProperty("SalePrice", new BigDecimal(p).stripTrailingZeros().toPlainString());
        return "0";
    }

    /** The id of the user's enterprise, 0 if none. */
    static int enterprise(Store st, JsonObject user) {
        JsonObject e = st.find("enterprises", "UserId", num(user, "ID"));
        return e == null ? 0 : num(e, "Id");
    }

    static int num(JsonObject o, String k) {
        try { return (int) Double.parseDouble(text(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static String text(JsonObject o, String k) {
        JsonElement e = Req.field(o, k);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }
}
