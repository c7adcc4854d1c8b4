// Stand-in backend: carts, orders and their state changes, logistics, inspection records, price changes.
//
// Table "orders" (written here; PayApi moves PayPrice and State, DealerApi reads it): one row per order, the app's
// Transaction_Addres fields flat (TradeID, TransactionNumber, CarId, State, GenerateTime, LeaveMessage, CarPrice in 10k
// yuan, PlatformFee and AllPrice in yuan, PlatformFeeRate, FreightFee, InsuranceFee, PayPrice, the car's BrandName,
// SeriesName, ModelStyleName, GearBox, ThumbnailUrl; per side the party's user and enterprise BuyingUserID/SellingUserID
// (text), BuyingID/SellingID, BuyEnterpriseName/SellEnterpriseName, and its first-level dealer (the enterprise itself
// when top-level, else its HigherId) BuyingBID/SellingBID, BuyingBUserID/SellingBUserID (text, the dealer's owner),
// BuyingOnedealerEnterpriseAddress/SellingOnedealerEnterpriseAddress) plus TransactionAnnulmentState (the state an
// order was cancelled or annulled in, else 0). State as the app reads it: 1 ordered, 2 inspected/agreed, 3 paid,
// 4 shipped, 5 arrived, 6 confirmed, 7 done, 8 annulled, 9 cancelled. Who moves it: buyer or seller cancels in 1,
// the buyer in 2 (→9); the seller's dealer inspects (AddResultRecord) or agrees (SellerVerified) in 1 (→2) and ships
// in 3 (→4); the buyer pays (PayApi: 30% in 2 →3, the rest in 5); the buyer's dealer confirms arrival in 4 (→5), in 5
// inspects once all is paid (→6, confirmed) or annuls (→8), and hands the car over in 6 (→7); the price changes in 1
// (seller) and 5 (buyer's dealer).
// Histories, each row keyed by TransactionNumber: "orderPrices" (Car_Transaction_ModifyPricelistModel), "orderLogistics"
// (Logistics), "orderResults" (CarTestGet), "orderCancels" (Car_Transaction_CancelTradeViewModel).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class OrderApi implements Module {
    static final double FEE_RATE = 0.01;
    static final Map<Integer, String> REASONS = Map.of(1, "买家原因", 2, "卖家原因", 3, "运输原因",
            4, "其他原因", 5, "价格太贵，没有谈妥", 6, "车辆已出售", 7, "同城交易");

    @Override
    public void register(Server s) {
        Store st = s.store;
        s.on("GetShoppingCartInfo", r -> {
            JsonObject car = st.find("cars", "ID", r.num("CarId", 0));
            if (car == null) return Server.fail("车辆不存在");
            return Server.ok(cart(st, car, r.num("UserID", 0), r.num("EnterpriseID", 0)));
        });
        s.on("SubmitTransaction", r -> submit(st, r));
        s.on("GetMyBuyTransactionInfo", r -> list(st, r, o -> text(o, "BuyingUserID").equals(r.str("UserID"))));
        s.on("GetMySellTransactionInfo", r -> list(st, r, o -> text(o, "SellingUserID").equals(r.str("UserID"))));
        s.on("GetMyAgentBuyTransactionInfo", r -> list(st, r, o -> num(o, "BuyingBID") == ent(r)));
        s.on("GetMyAgentSellTransactionInfo", r -> list(st, r, o -> num(o, "SellingBID") == ent(r)));
        s.on("GetMyAgentBuyTransactionInfoForUntreated", r -> list(st, r, o -> untreatedBuy(o, ent(r))));
        s.on("GetMyAgentSellTransactionInfoForUntreated", r -> list(st, r, o -> untreatedSell(o, ent(r))));
        s.on("GetTransactionInfo", r -> detail(st, r));
        s.on("CancelTransaction", r -> {
            JsonObject o = order(st, r);
            String uid = r.str("UserID");
            boolean buyer = o != null && text(o, "BuyingUserID").equals(uid), seller = o != null && text(o, "SellingUserID").equals(uid);
            String no = refusal(o, buyer || seller, num(o, "State") == 1 || buyer && num(o, "State") == 2);
            return no != null ? Server.fail(no) : end(st, o, 9, uid, r.num("CancelType", 4), null, "订单已取消");
        });
        s.on("SellerVerified", r -> step(st, r, "SellingBID", 1, 2, "已达成交易"));
        s.on("BuyerReceived", r -> step(st, r, "BuyingBID", 4, 5, "已确认车辆到货"));
        s.on("BuyerFinished", r -> step(st, r, "BuyingBID", 6, 7, "交易完成"));
        s.on("AnnulmentTransaction", r -> {
            JsonObject o = order(st, r);
            String no = refusal(o, o != null && num(o, "BuyingBID") == ent(r), num(o, "State") == 5);
            if (no == null && (r.num("CancelType", 0) < 1 || r.num("CancelType", 0) > 3)) no = "请选择中止原因";
            return no != null ? Server.fail(no) : end(st, o, 8, r.str("UserID"), r.num("CancelType", 0), r.str("CancelReason"), "交易已中止");
        });
        s.on("AddModifyPriceList", r -> price(st, r));
        s.on("GetModifyPriceList", r -> history(st, r, "orderPrices", "ModifyPricelistID"));
        s.on("AddCar_Transaction_Logistics", r -> logistics(st, r));
        s.on("GetCar_Transaction_LogisticsByTransactionNumber", r -> {
            JsonObject l = latest(st, "orderLogistics", "LogisticsID", r.str("TransactionNumber"));
            if (l == null) return Server.fail("没有物流信息");
            JsonObject v = l.deepCopy();
            for (String k : new String[]{"StartTime", "ExpectArriveTime", "TimeOfArrival"}) v.add(k + "A", l.get(k));
            return Server.ok(v);
        });
        s.on("AddResultRecord", r -> inspect(st, r));
        s.on("GetResultRecord", r -> history(st, r, "orderResults", "ResultId"));
        s.on("GetSingleResultRecord", r -> {
            JsonObject res = st.find("orderResults", "ResultId", r.num("ResultId", 0));
            return res == null ? Server.fail("验车记录不存在") : Server.ok(res);
        });
    }

    /** Whether an order waits for its buyer's first-level dealer (enterprise eid): arrival, inspection, delivery. */
    public static boolean untreatedBuy(JsonObject o, int eid) {
        int s = num(o, "State");
        return eid > 0 && num(o, "BuyingBID") == eid && s >= 4 && s <= 6;
    }

    /** Whether an order waits for its seller's first-level dealer (enterprise eid): inspection or agreement, shipping. */
    public static boolean untreatedSell(JsonObject o, int eid) {
        int s = num(o, "State");
        return eid > 0 && num(o, "SellingBID") == eid && (s == 1 || s == 3);
    }

    /** The order as OrderActivity shows it before submitting (OderGet): car, prices and both sides' dealers. */
    private static JsonObject cart(Store st, JsonObject car, int buyer, int buyerEnt) {
        JsonObject c = new JsonObject();
        c.addProperty("CarId", num(car, "ID"));
        String[][] carFields = {{"BrandName", "Brand"}, {"SeriesName", "Series"}, {"ModelStyleName", "ModelStyle"},
                {"GearBox", "GearBox"}, {"ThumbnailUrl", "ThumbnailUrl"}, {"SalePrice", "SalePrice"}};
        for (String[] f : carFields) c.addProperty(f[0], text(car, f[1]));
        double price = parse(text(car, "SalePrice")), fee = round(price * 10000 * FEE_RATE);
        c.addProperty("CarPrice", String.valueOf(price));
        c.addProperty("PlatformFee", String.valueOf(fee));
        c.addProperty("AllPrice", String.valueOf(round(price * 10000 + fee)));
        side(st, c, "Buying", buyer, buyerEnt);
        side(st, c, "Selling", num(car, "UserId"), num(car, "EnterpriseId"));
        return c;
    }

    /** One side's user, enterprise and dealers, in OderGet's names (…Onedealer… the first-level dealer, …Twodealer…
     *  the enterprise itself when it is under one; Transaction…EnterpriseType 1 top-level, 2 under a dealer). */
    private static void side(Store st, JsonObject c, String side, int user, int entId) {
        JsonObject e = entId == 0 ? null : st.find("enterprises", "Id", entId);
        int higher = e == null ? 0 : num(e, "HigherId");
        JsonObject one = higher == 0 ? e : st.find("enterprises", "Id", higher);
        c.addProperty(side + "UserID", user);
        c.addProperty(side + "OnedealerEnterpriseID", one == null ? 0 : num(one, "Id"));
        c.addProperty(side + "OnedealerEnterpriseName", one == null ? "" : text(one, "EnterpriseName"));
        c.addProperty(side + "OnedealerEnterpriseAddress", one == null ? "" : text(one, "Address"));
        c.addProperty(side + "TwodealerEnterpriseID", higher == 0 ? 0 : entId);
        c.addProperty(side + "TwodealerEnterpriseName", higher == 0 ? "" : text(e, "EnterpriseName"));
        c.addProperty(side + "BUserID", one == null ? 0 : num(one, "UserId"));
        c.addProperty("Transaction" + side + "EnterpriseType", e == null ? 0 : higher == 0 ? 1 : 2);
        c.addProperty(side + "EnterpriseName", e == null ? "" : text(e, "EnterpriseName"));
    }

    private static String submit(Store st, Req r) {
        JsonObject car = st.find("cars", "ID", r.num("CarId", 0));
        int uid = r.num("UserID", 0);
        if (car == null) return Server.fail("车辆不存在");
        if (uid == 0 || st.find("users", "ID", uid) == null) return Server.fail("请先登录");
        if (num(car, "UserId") == uid) return Server.fail("不能购买自己的车辆");
        if (!st.where("orders", o -> num(o, "CarId") == num(car, "ID") && num(o, "State") < 8).isEmpty())
            return Server.fail("汽车正在交易中");
        JsonObject buyer = st.find("enterprises", "UserId", uid);
        JsonObject c = cart(st, car, uid, buyer == null ? 0 : num(buyer, "Id")), o = new JsonObject();
        String now = now();
        o.addProperty("TransactionNumber", now.replaceAll("\\D", "") + String.format("%04d", st.table("orders").size() + 1));
        o.addProperty("CarId", num(car, "ID"));
        o.addProperty("State", 1);
        o.addProperty("GenerateTime", now);
        o.addProperty("LeaveMessage", r.str("Message"));
        for (String k : new String[]{"BrandName", "SeriesName", "ModelStyleName", "GearBox", "ThumbnailUrl"}) o.add(k, c.get(k));
        o.addProperty("CarPrice", parse(text(c, "CarPrice")));
        o.addProperty("PlatformFeeRate", FEE_RATE);
        o.addProperty("PlatformFee", parse(text(c, "PlatformFee")));
        o.addProperty("AllPrice", parse(text(c, "AllPrice")));
        o.addProperty("FreightFee", 0);
        o.addProperty("InsuranceFee", 0);
        o.addProperty("PayPrice", 0);
        o.addProperty("TransactionAnnulmentState", 0);
        for (String side : new String[]{"Buying", "Selling"}) {
            o.addProperty(side + "UserID", text(c, side + "UserID"));
            o.addProperty(side + "ID", num(c, side + (num(c, side + "TwodealerEnterpriseID") == 0 ? "Onedealer" : "Twodealer") + "EnterpriseID"));
            o.addProperty(side.substring(0, side.length() - 3) + "EnterpriseName", text(c, side + "EnterpriseName"));
            o.addProperty(side + "BID", num(c, side + "OnedealerEnterpriseID"));
            o.addProperty(side + "BUserID", text(c, side + "BUserID"));
            o.addProperty(side + "OnedealerEnterpriseAddress", text(c, side + "OnedealerEnterpriseAddress"));
        }
        st.insert("orders", "TradeID", o);
        JsonObject res = new JsonObject();
        res.add("TradeID", o.get("TradeID"));
        res.add("TransactionNumber", o.get("TransactionNumber"));
        return Server.ok(res, "提交订单成功");
    }

    /** A page (PageIndex, PageSize) of the matching orders, newest first, as the list's JSON array. */
    static String list(Store st, Req r, Predicate<JsonObject> p) {
        List<JsonObject> rows = st.where("orders", p);
        rows.sort(Comparator.comparingInt((JsonObject o) -> num(o, "TradeID")).reversed());
        return Server.ok(Store.page(rows, r.num("PageIndex", 1), r.num("PageSize", 10), "Data").get("Data"));
    }

    /** TransactionDetailedViewModel: the order with its counts of price changes and inspections, its logistics and
     *  its cancellation; only for its parties and their dealers. */
    private static String detail(Store st, Req r) {
        JsonObject o = order(st, r);
        String uid = r.str("UserID");
        int eid = ent(r);
        if (o == null) return Server.fail("订单不存在");
        if (!text(o, "BuyingUserID").equals(uid) && !text(o, "SellingUserID").equals(uid)
                && (eid == 0 || eid != num(o, "BuyingBID") && eid != num(o, "SellingBID"))) return Server.fail("无权查看此订单");
        String no = text(o, "TransactionNumber");
        JsonObject d = new JsonObject();
        d.add("TransactionDetailed", o);
        d.add("TransactionAnnulmentState", o.get("TransactionAnnulmentState"));
        d.addProperty("Car_Transaction_ModifyPriceHistory", st.where("orderPrices", "TransactionNumber", no).size());
        d.addProperty("Car_Transaction_ResultHistory", st.where("orderResults", "TransactionNumber", no).size());
        d.add("Car_Transaction_Logistics", latest(st, "orderLogistics", "LogisticsID", no));
        d.add("Car_Transaction_CancelTrade", st.find("orderCancels", "TransactionNumber", no));
        return Server.ok(d);
    }

    /** A state change by one side's first-level dealer (the request's EnterpriseID in the order's dealerField). */
    private static String step(Store st, Req r, String dealerField, int from, int to, String message) {
        JsonObject o = order(st, r);
        String no = refusal(o, o != null && num(o, dealerField) == ent(r), num(o, "State") == from);
        if (no != null) return Server.fail(no);
        o.addProperty("State", to);
        return Server.ok("true", message);
    }

    /** Cancels (9) or annuls (8) an order, recording who, why and in which state. */
    private static String end(Store st, JsonObject o, int state, String uid, int type, String reason, String message) {
        JsonObject c = new JsonObject();
        c.add("TransactionNumber", o.get("TransactionNumber"));
        c.addProperty("CancelTradeID", (int) parse(uid));
        c.addProperty("CancelType", type);
        c.addProperty("CancelTypeMessage", REASONS.getOrDefault(type, REASONS.get(4)));
        c.addProperty("CancelReason", reason);
        st.table("orderCancels").add(c);
        o.add("TransactionAnnulmentState", o.get("State"));
        o.addProperty("State", state);
        return Server.ok("true", message);
    }

    /** A new car price (10k yuan, above 0 and not above the current one) from the seller in state 1 or the buyer's
     *  dealer in state 5; the fee and total follow; the change is kept in the price history. */
    private static String price(Store st, Req r) {
        JsonObject o = st.find("orders", "TransactionNumber", r.str("TransactionNumber"));
        JsonObject user = st.find("users", "ID", r.num("ModifyPeopleID", 0));
        JsonObject e = user == null ? null : st.find("enterprises", "UserId", num(user, "ID"));
        boolean seller = text(o, "SellingUserID").equals(r.str("ModifyPeopleID"));
        boolean dealer = o != null && e != null && num(e, "Id") == num(o, "BuyingBID");
        String no = refusal(o, seller || dealer, seller && num(o, "State") == 1 || dealer && num(o, "State") == 5);
        double p = parse(r.str("CarPrice"));
        if (no == null && (p <= 0 || p > parse(text(o, "CarPrice")))) no = "修改价格不得高于原价格！";
        if (no != null) return Server.fail(no);
        double fee = round(p * 10000 * parse(text(o, "PlatformFeeRate")));
        o.addProperty("CarPrice", p);
        o.addProperty("PlatformFee", fee);
        o.addProperty("AllPrice", round(p * 10000 + fee));
        JsonObject h = new JsonObject();
        h.add("TransactionNumber", o.get("TransactionNumber"));
        h.addProperty("ModifyPeopleID", num(user, "ID"));
        h.addProperty("ModifyEnterpriseName", seller ? text(o, "SellEnterpriseName") : text(e, "EnterpriseName"));
        h.addProperty("EditTime", now());
        for (String k : new String[]{"CarPrice", "FreightFee", "InsuranceFee", "PlatformFee"}) h.add(k, o.get(k));
        h.addProperty("AllPrice", parse(text(o, "AllPrice")) / 10000); // the history's total in 10k yuan, shown with 万
        return Server.ok(st.insert("orderPrices", "ModifyPricelistID", h), "修改价格成功");
    }

    /** The seller's dealer ships a paid order (3 → 4): LogisticsGet Result 1, or 0 with the reason. */
    private static String logistics(Store st, Req r) {
        JsonObject o = st.find("orders", "TransactionNumber", r.str("TransactionNumber"));
        JsonObject e = st.find("enterprises", "UserId", r.num("OPUserID", 0));
        String no = refusal(o, o != null && e != null && num(e, "Id") == num(o, "SellingBID"), num(o, "State") == 3);
        JsonObject res = new JsonObject();
        res.addProperty("Result", no == null ? 1 : 0);
        if (no != null) return Server.response(101, false, no, null, res);
        JsonObject l = r.obj().deepCopy();
        l.remove("LogisticsID");
        l.addProperty("UpdateTime", now());
        st.insert("orderLogistics", "LogisticsID", l);
        o.addProperty("State", 4);
        return Server.ok(res, "物流信息已提交");
    }

    /** An inspection record by the seller's dealer in state 1 (→ 2, agreed) or the buyer's dealer in state 5 once the
     *  buyer has paid all (→ 6, confirmed). */
    private static String inspect(Store st, Req r) {
        JsonObject o = st.find("orders", "TransactionNumber", r.str("TransactionNumber"));
        JsonObject e = st.find("enterprises", "UserId", r.num("CommentUserId", 0));
        int state = num(o, "State"), eid = e == null ? -1 : num(e, "Id");
        String no = refusal(o, o != null && eid == num(o, state == 5 ? "BuyingBID" : "SellingBID"), state == 1 || state == 5);
        if (no == null && state == 5 && PayApi.due(o) > 0.005) no = "买家尚未付清车款";
        if (no != null) return Server.fail(no);
        JsonObject res = new JsonObject();
        res.add("CarId", o.get("CarId"));
        res.addProperty("ResultDesc", r.str("ResultDesc"));
        res.addProperty("CommentUserId", r.str("CommentUserId"));
        res.add("TransactionNumber", o.get("TransactionNumber"));
        JsonArray imgs = new JsonArray();
        JsonElement sent = r.get("ImgList");
        if (sent != null && sent.isJsonArray()) for (JsonElement i : sent.getAsJsonArray()) {
            JsonObject img = new JsonObject();
            img.addProperty("ImgId", st.nextId("orderResultImages"));
            img.add("ImgUrl", i.isJsonObject() ? Req.field(i.getAsJsonObject(), "ImgUrl") : i);
            imgs.add(img);
        }
        res.add("ImgList", imgs);
        res.addProperty("CommentEnterpriseName", text(e, "EnterpriseName"));
        res.addProperty("ResultDate", now());
        st.insert("orderResults", "ResultId", res);
        o.addProperty("State", state == 1 ? 2 : 6);
        return Server.ok(res, "验车报告已提交");
    }

    /** A page of an order's history rows, newest first. */
    private static String history(Store st, Req r, String table, String idField) {
        List<JsonObject> rows = st.where(table, "TransactionNumber", r.str("TransactionNumber")).stream()
                .sorted(Comparator.comparingInt((JsonObject x) -> num(x, idField)).reversed()).collect(Collectors.toList());
        return Server.ok(Store.page(rows, r.num("PageIndex", 1), r.num("PageSize", 10), "Data").get("Data"));
    }

    private static JsonObject latest(Store st, String table, String idField, String no) {
        return st.where(table, "TransactionNumber", no).stream().max(Comparator.comparingInt(x -> num(x, idField))).orElse(null);
    }

    /** Why the action is refused (null if allowed). */
    private static String refusal(JsonObject o, boolean party, boolean stateOk) {
        return o == null ? "订单不存在" : !party ? "无权操作此订单" : !stateOk ? "当前订单状态不能进行此操作" : null;
    }

    private static JsonObject order(Store st, Req r) { return st.find("orders", "TradeID", r.num("TradeID", 0)); }

    private static int ent(Req r) { return r.num("EnterpriseID", 0); }

    static String text(JsonObject o, String k) { return o == null ? "" : PayApi.text(o, k); }

    static int num(JsonObject o, String k) { return o == null ? 0 : PayApi.num(o, k); }

    static double parse(String s) { return PayApi.parse(s); }

    static double round(double d) { return PayApi.round(d); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
