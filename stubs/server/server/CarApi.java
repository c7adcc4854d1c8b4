// Stand-in backend: car lists with paging, filters and counts, hot words, brands/series/models, the new-car catalogue,
// favourites, browsing history, shops, the car pages.
//
// Reads table "cars" (SellApi's format, rows shown through SellApi.view). Writes table "favorites":
// {Id, UserId, FavoriteFolderType (1 a car, 2 a shop: the seller's user id), TypePid, AddTime}, and table "browses":
// {Id, UserId, CarId, BrowseTime} (one row per user and car, the latest visit). New cars are the models of the data
// file's brands, each with its CarType and its price range MinPrice-MaxPrice (万).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.SellApi.num;
import static server.SellApi.text;

public class CarApi implements Module {
    /** Labels of the car page's table: field of the car row, label. */
    private static final String[][] FIELDS = {{"City", "所在城市"}, {"CardTime", "上牌时间"}, {"Mileage", "行驶里程(万公里)"},
            {"ProductionYear", "出厂日期"}, {"CarType", "车型"}, {"GearBox", "变速箱"}, {"EmissionStandard", "排量"},
            {"EnvironmentalStandard", "排放标准"}, {"Color", "颜色"}, {"TransferTimes", "过户次数"}, {"Describe", "车辆描述"}};
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    @Override
    public void register(Server s) {
        Store st = s.store;
        s.on("GetPageCarSupplyAndDemandSellInfoModels", r -> Server.ok(Store.page(find(st, r), r.num("PageIndex", 1),
                "false".equals(r.str("IsPaging")) ? 0 : r.num("PageSize", 10), "Data")));
        s.on("GetPageCarSupplyAndDemandSellInfoModelsTotalItemCount", r -> {
            int n = find(st, r).size();
            return Server.response(100, true, "操作成功", String.valueOf(n), n);
        });
        s.on("GetHotSearchList", r -> {
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement w : st.ref("hotWords")) words.add(obj("KeyWord", w.getAsString()));
            return Server.ok(Store.page(words, r.num("PageIndex", 1), r.num("PageSize", 10), "Data").get("Data"));
        });
        s.on("GetBrands", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.ref("brands")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.remove("series");
                if (like(r.str("BrandName"), b, "BrandName") && like(r.str("FristLetter"), b, "FristLetter")) out.add(b);
            }
            return Server.ok(out);
        });
        s.on("GetSeries", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.ref("brands")) if (like(r.str("BrandName"), e.getAsJsonObject(), "BrandName"))
                for (JsonElement x : e.getAsJsonObject().getAsJsonArray("series")) {
                    JsonObject o = of(e.getAsJsonObject(), x.getAsJsonObject());
                    o.remove("models");
                    out.add(o);
                }
            return Server.ok(out);
        });
        s.on("GetModels", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : models(st)) if (like(r.str("Series"), m, "Series")) out.add(m);
            return Server.ok(out);
        });
        s.on("GetCarInfoList", r -> Server.ok(newCars(st, r)));
        s.on("AddFavoriteFolder", r -> favorite(st, r, true));
        s.on("RemoveFavoriteFolder", r -> favorite(st, r, false));
        s.on("RemoveCarFavoriteFolder", r -> clear(st, r, 1));
        s.on("RemoveShopFavoriteFolder", r -> clear(st, r, 2));
        s.on("GetPagedCarFavoriteList", r -> {
            int user = r.num("UserId", 0);
            List<JsonObject> cars = new ArrayList<>();
            for (JsonObject f : mine(st, "favorites", user, 1)) {
                JsonObject car = st.find("cars", "ID", num(f, "TypePid"));
                if (car != null) cars.add(view(st, car, user));
            }
            return Server.ok(Store.page(cars, r.num("PageIndex", 1), r.num("PageSize", 10), "Data"));
        });
        s.on("GetPagedShopFavoriteList", r -> {
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject f : mine(st, "favorites", r.num("UserId", 0), 2)) {
                JsonObject u = SupplyApi.user(st, num(f, "TypePid"));
                if (u == null) continue;
                JsonObject shop = obj("ShopId", text(f, "TypePid"));
                shop.addProperty("Name", shopName(st, u));
                shop.add("Url", Req.field(u, "FeaturesUrl"));
                shops.add(shop);
            }
            return Server.ok(Store.page(shops, r.num("PageIndex", 1), r.num("PageSize", 10), "Data"));
        });
        s.on("AppBrowseHistoryAdd", r -> {
            int user = r.num("UserId", 0), car = r.num("CarId", 0);
            if (st.find("users", "ID", user) == null) return Server.fail("请先登录");
            if (st.find("cars", "ID", car) == null) return Server.fail("车辆不存在");
            st.table("browses").removeIf(b -> num(b, "UserId") == user && num(b, "CarId") == car);
            JsonObject b = obj("UserId", user);
            b.addProperty("CarId", car);
            b.addProperty("BrowseTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            st.insert("browses", "Id", b);
            return Server.ok("true");
        });
        s.on("AppBrowseHistoryGetPageModels", r -> {
            int user = r.num("UserId", 0);
            List<JsonObject> cars = new ArrayList<>();
            for (JsonObject b : mine(st, "browses", user, 0)) {
                JsonObject car = st.find("cars", "ID", num(b, "CarId"));
                if (car == null) continue;
                JsonObject v = view(st, car, user);
                v.add("BrowseTime", b.get("BrowseTime"));
                cars.add(v);
            }
            return Server.ok(Store.page(cars, r.num("PageIndex", 1), r.num("PageSize", 10), "Data"));
        });
        s.on("GetEnterpriseById", r -> {
            JsonObject e = st.find("enterprises", "Id", r.num("Id", 0));
            if (e == null) return Server.fail("企业不存在");
            JsonObject o = withMarket(st, e), u = SupplyApi.user(st, num(e, "UserId"));
            o.add("UserPhone", u == null ? null : Req.field(u, "Phone"));
            // the order function shows to the enterprise this one is registered under
            o.addProperty("IsDisplayOrderFunction", r.num("OwnEnterpriseId", 0) != 0 && num(e, "HigherId") == r.num("OwnEnterpriseId", 0));
            return Server.ok(o);
        });
        s.on("GetShopDetailedInfo", r -> shop(st, r));
        s.on("page/carinfo", r -> carPage(st, r));
        s.on("page/report", r -> reportPage(st, r));
        s.on("page/imagelist", r -> imagePage(st, r));
        s.on("page/newcar", r -> newCarPage(st, r, false));
        s.on("page/configlist", r -> newCarPage(st, r, true));
    }

    // ---- used-car lists ----

    /** The cars on sale that a SecondCar query selects, in its OrderByString order, as the lists show them. */
    static List<JsonObject> find(Store st, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.table("cars"))
            if (c.get("OnShelf").getAsBoolean()) {
                JsonObject v = view(st, c, r.num("UserId", 0));
                if (matches(st, v, r)) out.add(v);
            }
        out.sort(Comparator.comparingInt(v -> -num(v, "ID")));
        String order = String.valueOf(r.str("OrderByString"));
        Comparator<JsonObject> by = order.startsWith("价格") ? Comparator.comparingDouble(v -> number(text(v, "SalePrice")))
                : order.equals("里程最少") ? Comparator.comparingDouble(v -> number(text(v, "Mileage")))
                : order.equals("车龄最短") ? Comparator.comparing((JsonObject v) -> text(v, "ProductionYear")).reversed()
                : order.equals("最新发布") ? Comparator.comparing((JsonObject v) -> text(v, "ReleaseTime")).reversed() : null;
        if (by != null) out.sort(order.equals("价格最高") ? by.reversed() : by);
        return out;
    }

    /** City (a known city's name; anything else means all cities), brand text (brand+series+style as the drawer
     *  joins them, "不限…" parts left out), price range, search word, source, and the filter panel's lists. */
    private static boolean matches(Store st, JsonObject v, Req r) {
        String city = r.str("City");
        for (JsonElement c : st.ref("cities"))
            if (text(c.getAsJsonObject(), "CityName").equals(city) && !city.equals(text(v, "City"))) return false;
        String name = text(v, "Brand") + text(v, "Series") + text(v, "ModelStyle");
        String brand = String.valueOf(r.str("Brand")).replaceAll("不限(品牌|车系|款式)|null", "");
        if (!name.startsWith(brand)) return false;
        double[] price = range(r.str("Price"));
        if (price != null && !in(price, number(text(v, "SalePrice")))) return false;
        String search = r.str("Search");
        if (search != null && !name.contains(search.trim())) return false;
        String source = r.str("Authentication");
        if (source != null && !source.equals("不限") && !source.equals(text(v, "Authentication"))) return false;
        return any(r, "ModelStyle", text(v, "CarType"), false) && any(r, "Mileage", text(v, "Mileage"), true)
                && any(r, "Color", text(v, "Color"), false) && any(r, "ProductionYear", String.valueOf(age(text(v, "ProductionYear"))), true)
                && any(r, "GearBox", text(v, "GearBox"), false) && any(r, "OilConsumption", text(v, "EmissionStandard"), true)
                && any(r, "EmissionStandard", text(v, "EnvironmentalStandard"), false);
    }

    /** Whether a filter list of the request (none, empty or with "不限": no limit) has the value, or a range holding it. */
    private static boolean any(Req r, String key, String value, boolean ranged) {
        JsonElement list = r.get(key);
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return true;
        for (JsonElement e : list.getAsJsonArray()) {
            String want = e.getAsString().trim();
            if (want.equals("不限") || (ranged ? in(range(want), number(value)) : want.equals(value))) return true;
        }
        return false;
    }

    /** A label's range [low, high): "3万以下"/"1万公里以内" [0, 3), "3-5万" [3, 5), "50万以上" [50, ∞); null if none. */
    static double[] range(String label) {
        if (label == null) return null;
        List<Double> n = new ArrayList<>();
        for (Matcher m = NUMBER.matcher(label); m.find(); ) n.add(Double.parseDouble(m.group()));
        if (n.isEmpty()) return null;
        return label.contains("以上") ? new double[]{n.get(0), Double.MAX_VALUE}
                : n.size() == 1 ? new double[]{0, n.get(0)} : new double[]{n.get(0), n.get(1)};
    }

    private static boolean in(double[] range, double x) { return range != null && x >= range[0] && x < range[1]; }

    /** The first number in a text ("1.8T" 1.8), NaN if none. */
    private static double number(String s) {
        Matcher m = NUMBER.matcher(s);
        return m.find() ? Double.parseDouble(m.group()) : Double.NaN;
    }

    /** Years since a date "yyyy-MM-dd" (or "yyyy"), NaN if it is none. */
    private static double age(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date.length() == 4 ? date + "-01-01" : date);
            return (System.currentTimeMillis() - d.getTime()) / (365.25 * 24 * 3600 * 1000);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** A car as the lists show it, with whether the viewer has it among the favourites. */
    static JsonObject view(Store st, JsonObject car, int viewer) {
        JsonObject v = SellApi.view(st, car);
        v.addProperty("WhetherCollection", favorite(st, viewer, 1, num(car, "ID")) != null);
        return v;
    }

    // ---- favourites, browsing ----

    private static JsonObject favorite(Store st, int user, int type, int pid) {
        return st.where("favorites", f -> num(f, "UserId") == user && num(f, "FavoriteFolderType") == type
                && num(f, "TypePid") == pid).stream().findFirst().orElse(null);
    }

    /** Adds or removes a favourite car (FavoriteFolderType 1) or shop (2) of a user; answers ReturnResult "true". */
    private static String favorite(Store st, Req r, boolean add) {
        int user = r.num("UserId", 0), type = r.num("FavoriteFolderType", 1), pid = r.num("TypePid", 0);
        if (st.find("users", "ID", user) == null) return Server.fail("请先登录");
        if (st.find(type == 1 ? "cars" : "users", "ID", pid) == null) return Server.fail(type == 1 ? "车辆不存在" : "店铺不存在");
        JsonObject old = favorite(st, user, type, pid);
        if (!add && old == null) return Server.fail("未收藏");
        st.table("favorites").remove(old);
        if (add) {
            JsonObject f = obj("UserId", user);
            f.addProperty("FavoriteFolderType", type);
            f.addProperty("TypePid", pid);
            f.addProperty("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            st.insert("favorites", "Id", f);
        }
        return Server.ok(obj("ReturnResult", "true"), add ? "收藏成功" : "取消收藏成功");
    }

    /** Removes all favourite cars (1) or shops (2) of a user. */
    private static String clear(Store st, Req r, int type) {
        int user = r.num("UserId", 0);
        if (st.find("users", "ID", user) == null) return Server.fail("请先登录");
        st.table("favorites").removeIf(f -> num(f, "UserId") == user && num(f, "FavoriteFolderType") == type);
        return Server.ok(obj("ReturnResult", "true"), "清空成功");
    }

    /** A user's favourites of a type (or, type 0, browses), the latest first. */
    private static List<JsonObject> mine(Store st, String table, int user, int type) {
        List<JsonObject> rows = st.where(table, f -> num(f, "UserId") == user && (type == 0 || num(f, "FavoriteFolderType") == type));
        rows.sort(Comparator.comparingInt(f -> -num(f, "Id")));
        return rows;
    }

    // ---- shops ----

    /** A seller's shop: ShopData {UserID viewer, ShopID seller, PageIndex, PageSize} or ShopInfo {Id seller,
     *  EnterpriseId}; answers the seller (ShopDataGet fields, UserInfo) with a page of the cars on sale (CarList) and
     *  the enterprise (EnterpriseInfo). */
    private static String shop(Store st, Req r) {
        int id = r.num("ShopID", r.num("Id", 0)), viewer = r.num("UserID", 0);
        JsonObject u = SupplyApi.user(st, id);
        if (u == null) return Server.fail("店铺不存在");
        JsonObject o = obj("ShopUserID", id), seller = obj("UserId", id);
        seller.addProperty("EnterpriseId", r.num("EnterpriseId", 0) != 0 ? r.num("EnterpriseId", 0) : num(u, "EnterpriseId"));
        o.addProperty("UserType", List.of("未认证", "个人认证", "企业认证").indexOf(text(SellApi.view(st, seller), "Authentication")));
        o.addProperty("ViewName", shopName(st, u));
        o.add("Phone", Req.field(u, "Phone"));
        o.add("FeaturesUrl", Req.field(u, "FeaturesUrl"));
        o.addProperty("IsFavorite", favorite(st, viewer, 2, id) != null);
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject c : st.where("cars", c -> num(c, "UserId") == id && c.get("OnShelf").getAsBoolean())) {
            JsonObject car = obj("CarID", num(c, "ID"));
            car.addProperty("IsFavorite", favorite(st, viewer, 1, num(c, "ID")) != null);
            for (String k : new String[]{"ThumbnailUrl", "ModelStyle", "SalePrice", "Mileage", "CardTime", "City"}) car.add(k, Req.field(c, k));
            cars.add(0, car);
        }
        o.add("CarList", Store.page(cars, r.num("PageIndex", 1), r.num("PageSize", 10), "Data").get("Data"));
        o.add("UserInfo", u);
        JsonObject e = st.find("enterprises", "Id", num(seller, "EnterpriseId"));
        if (e != null) (e = withMarket(st, e)).addProperty("CreateDateStr", text(e, "CreateDate").replaceAll("[ T].*", ""));
        o.add("EnterpriseInfo", e == null ? new JsonObject() : e); // a seller without an enterprise: none of its fields
        return Server.ok(o);
    }

    /** A copy of an enterprise with the name of its market (MarketId in the data file's markets). */
    private static JsonObject withMarket(Store st, JsonObject e) {
        JsonObject o = e.deepCopy();
        for (JsonElement m : st.ref("markets"))
            if (num(m.getAsJsonObject(), "Id") == num(e, "MarketId")) o.add("MarketName", m.getAsJsonObject().get("MarketName"));
        return o;
    }

    /** A shop's name: its enterprise's, else the seller's nickname, name or login name. */
    private static String shopName(Store st, JsonObject u) {
        JsonObject e = num(u, "EnterpriseId") == 0 ? null : st.find("enterprises", "Id", num(u, "EnterpriseId"));
        for (String k : new String[]{"NickName", "Name", "UserName"}) if (e == null && !text(u, k).isEmpty()) return text(u, k);
        return e == null ? "" : text(e, "EnterpriseName");
    }

    // ---- new cars: the models of the data file ----

    /** Every model of the data file with its brand's and series' fields. */
    private static List<JsonObject> models(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement b : st.ref("brands"))
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("series"))
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("models")) {
                    JsonObject o = of(b.getAsJsonObject(), s.getAsJsonObject());
                    for (Map.Entry<String, JsonElement> e : m.getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
                    o.remove("models");
                    out.add(o);
                }
        return out;
    }

    /** A page (10 a page) of the models of NewCarRequestModel's brand, series, style and type whose price range
     *  meets MinPrice-MaxPrice (MaxPrice 0: no upper limit). */
    private static JsonArray newCars(Store st, Req r) {
        double low = r.num("MinPrice", 0), high = r.num("MaxPrice", 0) == 0 ? Double.MAX_VALUE : r.num("MaxPrice", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : models(st))
            if (like(r.str("Brand"), m, "BrandName") && like(r.str("Series"), m, "Series") && like(r.str("ModelStyle"), m, "ModelName")
                    && like(r.str("CarType"), m, "CarType") && number(text(m, "MaxPrice")) >= low && number(text(m, "MinPrice")) < high) {
                JsonObject o = obj("Id", num(m, "Id"));
                o.add("ThumbnailUrl", m.get("ThumbnailUrl"));
                o.add("ModelStyle", m.get("ModelName"));
                o.add("MinPrice", m.get("MinPrice"));
                o.add("MaxPrice", m.get("MaxPrice"));
                rows.add(o);
            }
        return Store.page(rows, r.num("PageIndex", 1), 10, "Data").getAsJsonArray("Data");
    }

    // ---- pages ----

    private static Object carPage(Store st, Req r) {
        JsonObject car = st.find("cars", "ID", ResourceApi.id(r));
        if (car == null) return Server.html("二手车详情", "<p>车辆不存在</p>");
        StringBuilder b = new StringBuilder("<h2>" + esc(text(car, "ModelStyle")) + "</h2><p>售价 " + esc(text(car, "SalePrice")) + " 万</p>");
        if (!text(car, "ThumbnailUrl").isEmpty()) b.append("<img width=\"100%\" src=\"").append(esc(text(car, "ThumbnailUrl"))).append("\">");
        b.append("<table>");
        for (String[] f : FIELDS) b.append("<tr><th>").append(f[1]).append("</th><td>").append(esc(text(car, f[0]))).append("</td></tr>");
        return Server.html("二手车详情", b + "</table><p><a href=\"ImageList?id=" + num(car, "ID") + "\">车辆图片</a></p>"
                + "<p><button onclick=\"Android.showActivity()\">查看检测报告</button> "
                + "<button onclick=\"Android.showInfo()\">进入店铺</button></p>");
    }

    private static Object imagePage(Store st, Req r) {
        JsonObject car = st.find("cars", "ID", ResourceApi.id(r));
        StringBuilder b = new StringBuilder();
        if (car != null && car.get(SellApi.IMGS) instanceof JsonArray) for (JsonElement e : car.getAsJsonArray(SellApi.IMGS))
            b.append("<p><img width=\"100%\" src=\"").append(esc(text(e.getAsJsonObject(), "ImgUrl"))).append("\"><br>")
                    .append(esc(text(e.getAsJsonObject(), "ImgDesc"))).append("</p>");
        return Server.html("车辆图片", b.length() == 0 ? "<p>暂无图片</p>" : b.toString());
    }

    /** The car's evaluation: each part of CarEvaluateModelA as a table of its filled-in fields. */
    private static Object reportPage(Store st, Req r) {
        JsonObject car = st.find("cars", "ID", ResourceApi.id(r));
        JsonElement eval = car == null ? null : car.get(SellApi.EVAL);
        if (eval == null || !eval.isJsonObject()) return Server.html("车辆检测报告", "<p>暂无检测报告</p>");
        StringBuilder b = new StringBuilder("<h2>" + esc(text(car, "ModelStyle")) + "</h2>");
        for (Map.Entry<String, JsonElement> part : eval.getAsJsonObject().entrySet()) {
            if (!part.getValue().isJsonObject()) continue;
            b.append("<h4>").append(esc(part.getKey())).append("</h4><table>");
            for (Map.Entry<String, JsonElement> f : part.getValue().getAsJsonObject().entrySet())
                if (f.getValue().isJsonPrimitive() && !f.getValue().getAsString().isEmpty())
                    b.append("<tr><th>").append(esc(f.getKey())).append("</th><td>").append(esc(f.getValue().getAsString())).append("</td></tr>");
            b.append("</table>");
        }
        return Server.html("车辆检测报告", b.toString());
    }

    /** A new car (a model of the data file): its price range and a link to its configuration, or (config) the latter. */
    private static Object newCarPage(Store st, Req r, boolean config) {
        String id = ResourceApi.id(r);
        JsonObject m = models(st).stream().filter(x -> text(x, "Id").equals(id)).findFirst().orElse(null);
        if (m == null) return Server.html("新车详情", "<p>车型不存在</p>");
        StringBuilder b = new StringBuilder("<h2>" + esc(text(m, "ModelName")) + "</h2>");
        if (!config) return Server.html("新车详情", b + "<p>指导价 " + text(m, "MinPrice") + "-" + text(m, "MaxPrice") + " 万</p><p>"
                + esc(text(m, "Makers")) + " " + esc(text(m, "CarType")) + "</p><p><a href=\"ConfigList?id=" + id + "\">参数配置</a></p>");
        b.append("<table>");
        for (Map.Entry<String, JsonElement> f : m.entrySet())
            if (f.getValue().isJsonPrimitive()) b.append("<tr><th>").append(esc(f.getKey())).append("</th><td>").append(esc(f.getValue().getAsString())).append("</td></tr>");
        return Server.html("参数配置", b + "</table>");
    }

    // ---- helpers ----

    /** Whether a wanted text (none, or a "不限…" choice: any) equals the row's field. */
    private static boolean like(String want, JsonObject row, String field) {
        return want == null || want.isEmpty() || want.startsWith("不限") || want.equals(text(row, field));
    }

    /** A parent row's fields (brand) joined with a child's (series), without the parent's children. */
    private static JsonObject of(JsonObject parent, JsonObject child) {
        JsonObject o = parent.deepCopy();
        o.remove("series");
        o.remove("Id");
        for (Map.Entry<String, JsonElement> e : child.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof Number) o.addProperty(k, (Number) v);
        else o.addProperty(k, (String) v);
        return o;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
