// Stand-in backend: dealer management, enterprises and their reviews.
// Works on AccountApi's "enterprises" rows: a first-level dealer is an approved one with HigherId 0; the enterprises
// registered under it (HigherId = its Id) wait for its review with AuditStatus 0; the review sets AuditStatus 1 (passed,
// and EnterpriseType 2, a dealer under a first-level one) or 2 (not passed). Reads OrderApi's "orders".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

public class DealerApi implements Module {
    @Override
    public void register(Server s) {
        Store st = s.store;
        s.on("GetPromptNumByHigher", r -> {
            JsonObject e = st.find("enterprises", "Id", r.num("Id", 0));
            if (e == null || OrderApi.num(e, "AuditStatus") != 1 || OrderApi.num(e, "HigherId") != 0)
                return Server.fail("您还不是一级经销商");
            int id = OrderApi.num(e, "Id");
            JsonObject o = new JsonObject();
            o.addProperty("UnUntreatedTradeNum", st.where("orders", x -> OrderApi.untreatedBuy(x, id) || OrderApi.untreatedSell(x, id)).size());
            o.addProperty("TwodealerEnterpriseForNum", under(st, id, 1).size());
            o.addProperty("RegisterApplyForNum", under(st, id, 0).size());
            return Server.ok(o);
        });
        s.on("GetEnterpriseByHigher", r -> {
            List<JsonObject> rows = under(st, r.num("Id", 0), 1);
            rows.replaceAll(e -> withUser(st, e, "FeaturesUrl"));
            return Server.ok(Store.page(rows, r.num("PageIndex", 1), r.num("PageSize", 10), "Data").get("Data"));
        });
        s.on("GetRegisterEnterpriseByHigher", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : under(st, r.num("Id", 0), 0)) out.add(withUser(st, e, "Name", "Phone"));
            return Server.ok(out);
        });
        s.on("UpdateEnterpriseAuditStatus_Passed", r -> review(st, r, 1, "审核通过"));
        s.on("UpdateEnterpriseAuditStatus_NotPassed", r -> review(st, r, 2, "审核不通过"));
        s.on("GetUserInfo", r -> {
            JsonObject u = SupplyApi.user(st, r.num("Id", 0));
            return u == null ? Server.fail("用户不存在") : Server.ok(u);
        });
        s.on("GetMyAgentBuyTransactionInfoByAgentID", r -> shopOrders(st, r, "BuyingID", "BuyingBID"));
        s.on("GetMyAgentSellTransactionInfoByAgentID", r -> shopOrders(st, r, "SellingID", "SellingBID"));
    }

    /** The enterprises registered under a first-level dealer with this audit state. */
    private static List<JsonObject> under(Store st, int higher, int audit) {
        return st.where("enterprises", e -> higher != 0 && OrderApi.num(e, "HigherId") == higher && OrderApi.num(e, "AuditStatus") == audit);
    }

    /** A copy of the enterprise with the named fields of its owner. */
    private static JsonObject withUser(Store st, JsonObject e, String... fields) {
        JsonObject o = e.deepCopy(), u = st.find("users", "ID", OrderApi.num(e, "UserId"));
        for (String f : fields) o.add(f, u == null ? null : u.get(f));
        return o;
    }

    /** A first-level dealer's review of a registration that waits for it (Id and UserId of the enterprise). */
    private static String review(Store st, Req r, int audit, String message) {
        JsonObject e = st.find("enterprises", "Id", r.num("Id", 0));
        if (e == null || OrderApi.num(e, "UserId") != r.num("UserId", -1)) return Server.fail("注册信息不存在");
        if (OrderApi.num(e, "AuditStatus") != 0) return Server.fail("该注册信息已审核");
        e.addProperty("AuditStatus", audit);
        if (audit == 1) e.addProperty("EnterpriseType", 2);
        return Server.ok("true", message);
    }

    /** ShopBuy: the orders a shop (TwodealerEnterpriseID) bought or sold, for the shop itself or its first-level dealer
     *  (EnterpriseID), paged as the order lists are. */
    private static String shopOrders(Store st, Req r, String partyField, String dealerField) {
        int shop = r.num("TwodealerEnterpriseID", 0), viewer = r.num("EnterpriseID", 0);
        Predicate<JsonObject> p = o -> shop != 0 && OrderApi.num(o, partyField) == shop
                && (viewer == shop || viewer == OrderApi.num(o, dealerField));
        return OrderApi.list(st, r, p);
    }
}
