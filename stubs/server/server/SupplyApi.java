// Stand-in backend: supply-and-demand posts (table "supply": {Content, Picutres} as the app publishes them), their
// collection by users (table "supplyCollects": {ID, SupplyAndDemandID, UserID}) and deletion; users' public details by id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SupplyApi implements Module {
    @Override
    public void register(Server s) {
        Store st = s.store;
        s.on("GetPageableListView", r -> list(st, r));
        s.on("PublishInfromation", r -> publish(st, r));
        s.on("AddCollect", r -> {
            if (post(st, r.num("SupplyAndDemandID", 0)) == null) return Server.fail("信息不存在");
            if (collected(st, r.num("SupplyAndDemandID", 0), r.num("UserID", 0))) return Server.ok(null, "已收藏");
            JsonObject row = new JsonObject();
            row.addProperty("SupplyAndDemandID", r.num("SupplyAndDemandID", 0));
            row.addProperty("UserID", r.num("UserID", 0));
            return Server.ok(st.insert("supplyCollects", "ID", row));
        });
        s.on("DeleteCollect", r -> st.table("supplyCollects").removeIf(c -> num(c, "SupplyAndDemandID") == r.num("SupplyAndDemandID", 0)
                && num(c, "UserID") == r.num("UserID", 0)) ? Server.ok(null) : Server.fail("未收藏此信息"));
        s.on("DeleteInfromation", r -> {
            JsonObject post = post(st, r.num("ID", 0));
            if (post == null) return Server.fail("信息不存在");
            st.table("supply").remove(post);
            st.table("supplyCollects").removeIf(c -> num(c, "SupplyAndDemandID") == r.num("ID", 0));
            return Server.ok(null, "删除成功");
        });
        s.on("GetUserInfoList", r -> {
            JsonArray out = new JsonArray();
            JsonElement ids = r.get("UserIds");
            if (ids != null && ids.isJsonArray()) for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject u = user(st, id.getAsInt());
                if (u != null) out.add(u);
            }
            return Server.ok(out);
        });
    }

    /** A page (PageIndex, PageSize) of posts, newest first: all (UserSearchType 2), the user's own (1) or the ones the
     *  user collected (0), of one Type if given, whose Title contains the given text; each with IsCollect for UserID. */
    private static String list(Store st, Req r) {
        int user = r.num("UserID", 0), mode = r.num("UserSearchType", 2);
        String title = r.str("Title"), type = r.str("Type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.table("supply")) {
            JsonObject c = p.getAsJsonObject("Content");
            int id = num(c, "Id");
            if (mode == 1 && num(c, "PublishUserID") != user || mode == 0 && !collected(st, id, user)
                    || type != null && !type.equals(Req.field(c, "Type").getAsString())
                    || title != null && !Req.field(c, "Title").getAsString().contains(title)) continue;
            JsonObject o = p.deepCopy();
            o.addProperty("IsCollect", collected(st, id, user));
            JsonObject u = user(st, num(c, "PublishUserID"));
            if (u == null) (u = new JsonObject()).addProperty("ID", num(c, "PublishUserID"));
            o.add("User", u);
            o.add("Enterprise", st.find("enterprises", "Id", num(c, "EnterpriseID")));
            rows.add(o);
        }
        if (!String.valueOf(r.str("OrderByString")).toLowerCase().endsWith("asc")) Collections.reverse(rows);
        JsonObject page = Store.page(rows, r.num("PageIndex", 1), r.num("PageSize", 10), "Data");
        return Server.response(100, true, "操作成功", page.get("TotalItemCount").getAsString(), page.get("Data"));
    }

    /** Stores a post (its Content with a new Id and the publish time, its pictures) from a known user. */
    private static String publish(Store st, Req r) {
        JsonElement content = r.get("Content");
        if (content == null || !content.isJsonObject()) return Server.fail("请输入内容");
        JsonObject c = content.getAsJsonObject();
        JsonElement title = Req.field(c, "Title"), text = Req.field(c, "Content"), type = Req.field(c, "Type");
        if (title == null || title.getAsString().trim().isEmpty()) return Server.fail("请输入标题");
        if (text == null || text.getAsString().trim().isEmpty()) return Server.fail("请输入内容");
        if (type == null) return Server.fail("请选择供车信息 or 需求信息");
        if (user(st, num(c, "PublishUserID")) == null) return Server.fail("请先登录");
        int id = st.nextId("supply");
        c.addProperty("Id", id);
        c.addProperty("PublishTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonArray pictures = new JsonArray();
        JsonElement pics = r.get("Picutres");
        if (pics != null && pics.isJsonArray()) for (JsonElement e : pics.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("ID", st.nextId("supplyPictures"));
            p.addProperty("CRM_SupplyAndDemand_ContentID", id);
            pictures.add(p);
        }
        JsonObject row = new JsonObject();
        row.add("Content", c);
        row.add("Picutres", pictures);
        st.table("supply").add(row);
        return Server.ok(null, "发布成功");
    }

    private static JsonObject post(Store st, int id) {
        return st.where("supply", p -> num(p.getAsJsonObject("Content"), "Id") == id).stream().findFirst().orElse(null);
    }

    private static boolean collected(Store st, int post, int user) {
        return user != 0 && st.table("supplyCollects").stream()
                .anyMatch(c -> num(c, "SupplyAndDemandID") == post && num(c, "UserID") == user);
    }

    /** A user's details as others may see them (UserInfoDetail without the chat password; a NickName that is not set
     *  shows the Name, else the login name), or null. */
    static JsonObject user(Store st, int id) {
        JsonObject u = id == 0 ? null : st.find("users", "ID", id);
        if (u == null) return null;
        JsonObject o = AccountApi.view(u);
        o.remove("EasemobPassword");
        o.add("NickName", nickName(u));
        return o;
    }

    /** The name others see: the NickName that is set, else the Name, else the login name. */
    static JsonElement nickName(JsonObject u) {
        JsonElement nick = Req.field(u, "NickName"), name = Req.field(u, "Name");
        return nick != null ? nick : name != null ? name : Req.field(u, "UserName");
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = Req.field(o, key);
        try { return e == null ? 0 : (int) Double.parseDouble(e.getAsString()); } catch (NumberFormatException x) { return 0; }
    }
}
