// Stand-in backend: bank cards, pay passwords, payments and bills. No bank is called: binding a card and paying each
// send a verification code (store.newCode) to the card's reserved phone; a payment is this stand-in's own record that
// moves the order's paid amount (PayPrice in the "orders" row of OrderApi) and state: 2 (inspected) → 3 (paid) once
// the first stage (30% of AllPrice) is paid; in 5 (arrived) the rest is paid and the state stays (the buyer's dealer
// then inspects, → 6, OrderApi). One payment is at most a card's limit (QUOTA), so a stage may take several payments.
// Tables: "cards" (Id, UserID, BankName, CardNo, CardType 1 debit / 2 credit, CardTypeName, Name, CredtNo, Phone),
// "payPasswords" (UserID, PassWord), "bindings" (a card waiting for its code, under BindingNo), "payNumbers" (an opened
// payment: PayNo, UserID, BankCardID, TransactionNumber, ThisPayAmount, PaidAmount, CodeSent) and "payments" (the
// MyBillGet fields, TPaymentID the id, plus PayerUserID and the order's SellingUserID).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class PayApi implements Module {
    static final double QUOTA = 50000, FIRST_STAGE = 0.3;
    static final int MAX_CARDS = 3;

    @Override
    public void register(Server s) {
        Store st = s.store;
        s.on("GetAllBank", r -> Server.ok(st.ref("banks")));
        s.on("GetMyCards", r -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            st.where("cards", "UserID", uid(r)).forEach(list::add);
            o.add("ListCards", list);
            o.addProperty("IsSetPassWord", pwd(st, uid(r)) != null);
            return Server.ok(o);
        });
        s.on("PostBindCardVerifyCode", r -> bindCode(st, r));
        s.on("PostBindCard", r -> bind(st, r));
        s.on("PostUnBindCard", r -> {
            if (!pwdOk(st, uid(r), r.str("PassWord"))) return reply(0, "支付密码错误");
            JsonObject card = card(st, uid(r), "CardNo", r.str("CardNo"));
            if (card == null) return reply(0, "银行卡不存在");
            st.table("cards").remove(card);
            return reply(1, "解绑成功");
        });
        s.on("PostSetPayPwd", r -> {
            if (uid(r) == 0) return Server.fail("请先登录");
            if (pwd(st, uid(r)) != null) return Server.fail("已设置过支付密码");
            if (!sixDigits(r.str("PassWord"))) return Server.fail("支付密码必须为6位数字");
            JsonObject row = new JsonObject();
            row.addProperty("UserID", uid(r));
            row.addProperty("PassWord", r.str("PassWord"));
            st.table("payPasswords").add(row);
            return Server.ok(null, "设置成功");
        });
        s.on("PostModifyPayPwd", r -> {
            JsonObject row = pwd(st, uid(r));
            if (row == null) return Server.fail("尚未设置支付密码");
            if (!pwdOk(st, uid(r), r.str("OldPassWord"))) return Server.fail("原支付密码错误");
            if (!sixDigits(r.str("PassWord"))) return Server.fail("支付密码必须为6位数字");
            row.addProperty("PassWord", r.str("PassWord"));
            return Server.ok(null, "修改成功");
        });
        s.on("PostVerifyPayPwd", r -> pwdOk(st, uid(r), r.str("PassWord")) ? reply(1, "验证成功") : reply(0, "支付密码错误"));
        s.on("GetTransactionPayDetaile", r -> payDetail(st, r));
        s.on("GetPaymentInfo", r -> paymentInfo(st, r));
        s.on("TransactionSendPayCodeAction", r -> {
            JsonObject p = st.where("payNumbers", "PayNo", r.str("PayNumber")).stream()
                    .filter(x -> num(x, "UserID") == uid(r)).findFirst().orElse(null);
            JsonObject card = p == null ? null : card(st, uid(r), "Id", text(p, "BankCardID"));
            if (card == null) return Server.fail("付款单不存在");
            st.newCode(text(card, "Phone"));
            p.addProperty("CodeSent", true);
            return Server.ok(null, "验证码已发送");
        });
        s.on("TransactionPayAction", r -> pay(st, r));
        s.on("GetTransactionPayment", r -> bills(st, r, st.table("payments")));
        s.on("GetTransactionPaymentByTransactionNumber", r -> bills(st, r, st.where("payments", "TransactionNumber", r.str("TransactionNumber"))));
    }

    /** Checks the card holder's data, keeps it under a new BindingNo and sends a code to the reserved phone. */
    private static String bindCode(Store st, Req r) {
        int uid = uid(r);
        String no = String.valueOf(r.str("CardNo")), phone = String.valueOf(r.str("Phone"));
        if (uid == 0) return Server.fail("请先登录");
        if (!no.matches("\\d{16,19}")) return Server.fail("卡号输入不正确");
        boolean known = false;
        for (JsonElement b : st.ref("banks")) known |= b.getAsString().equals(r.str("BankName"));
        if (!known) return Server.fail("请选择银行");
        if (r.str("Name") == null || r.str("Name").isBlank() || r.str("CredtNo") == null) return Server.fail("请填写持卡人信息");
        if (!phone.matches("1\\d{10}")) return Server.fail("请输入正确的手机号");
        if (card(st, uid, "CardNo", no) != null) return Server.fail("该银行卡已绑定");
        if (st.where("cards", "UserID", uid).size() >= MAX_CARDS) return Server.fail("最多绑定" + MAX_CARDS + "张银行卡");
        JsonObject b = r.obj().deepCopy();
        b.addProperty("UserID", uid);
        b.addProperty("BindingNo", "B" + System.currentTimeMillis() + st.nextId("bindings"));
        st.table("bindings").add(b);
        st.newCode(phone);
        JsonObject o = new JsonObject();
        o.addProperty("Data", text(b, "BindingNo"));
        o.addProperty("Message", "验证码已发送");
        return Server.ok(o, "验证码已发送");
    }

    /** Binds the card kept under BindingNo when the code sent to its phone is given and the data is the same. */
    private static String bind(Store st, Req r) {
        int uid = uid(r);
        JsonObject b = st.where("bindings", "BindingNo", r.str("BindingNo")).stream()
                .filter(x -> num(x, "UserID") == uid).findFirst().orElse(null);
        if (b == null) return reply(0, "请先获取验证码");
        if (!text(b, "CardNo").equals(r.str("CardNo")) || !text(b, "Phone").equals(r.str("Phone")))
            return reply(0, "银行卡信息与获取验证码时不一致");
        if (!st.checkCode(text(b, "Phone"), r.str("VerifyCode"))) return reply(0, "验证码错误");
        if (card(st, uid, "CardNo", r.str("CardNo")) != null) return reply(0, "该银行卡已绑定");
        if (st.where("cards", "UserID", uid).size() >= MAX_CARDS) return reply(0, "最多绑定" + MAX_CARDS + "张银行卡");
        st.table("bindings").remove(b);
        JsonObject c = new JsonObject();
        c.addProperty("UserID", uid);
        for (String k : new String[]{"BankName", "CardNo", "Name", "CredtNo", "Phone"}) c.addProperty(k, text(b, k));
        boolean credit = text(b, "CardNo").length() == 16;
        c.addProperty("CardType", credit ? 2 : 1);
        c.addProperty("CardTypeName", credit ? "信用卡" : "储蓄卡");
        st.insert("cards", "Id", c);
        return reply(1, "绑定成功");
    }

    private static String payDetail(Store st, Req r) {
        JsonObject order = st.find("orders", "TradeID", r.str("TradeID"));
        String refusal = payable(order, uid(r));
        if (refusal != null) return Server.fail(refusal);
        JsonArray cards = new JsonArray();
        for (JsonObject c : st.where("cards", "UserID", uid(r))) {
            JsonObject v = new JsonObject();
            v.addProperty("Id", num(c, "Id"));
            v.addProperty("BankName", text(c, "BankName"));
            v.addProperty("CardType", num(c, "CardType"));
            v.addProperty("CardNumber", text(c, "CardNo"));
            v.addProperty("QuotaDescription", "单笔限额" + (int) QUOTA + "元");
            cards.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("Transaction_UserBankCards", cards);
        o.addProperty("IsSetPayPassword", pwd(st, uid(r)) != null);
        o.addProperty("AllPrice", money(order, "AllPrice"));
        o.addProperty("AlreadyPayPrice", money(order, "PayPrice"));
        o.addProperty("PayPrice", due(order));
        o.addProperty("PayStage", num(order, "State") == 2 ? 1 : 2);
        o.addProperty("TransactionNumber", text(order, "TransactionNumber"));
        return Server.ok(o);
    }

    /** Opens a payment (PayNo) of the stage's remaining amount, at most the card's limit. */
    private static String paymentInfo(Store st, Req r) {
        JsonObject order = st.find("orders", "TransactionNumber", r.str("TransactionNumber"));
        String refusal = payable(order, uid(r));
        if (refusal != null) return Server.fail(refusal);
        JsonObject card = card(st, uid(r), "Id", r.str("BankCardID"));
        if (card == null) return Server.fail("请选择银行卡");
        JsonObject p = new JsonObject();
        p.addProperty("PayNo", "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.nextId("payNumbers"));
        p.addProperty("UserID", uid(r));
        p.addProperty("BankCardID", num(card, "Id"));
        p.addProperty("TransactionNumber", text(order, "TransactionNumber"));
        p.addProperty("ThisPayAmount", Math.min(due(order), QUOTA));
        p.addProperty("PaidAmount", money(order, "PayPrice"));
        st.table("payNumbers").add(p);
        return Server.ok(p);
    }

    /** Pays an opened PayNo: the platform checks the order and the pay password (ReturnResult), the "bank" checks the
     *  code sent for this PayNo and the amount (PayResult); a payment is recorded and moves the order. */
    private static String pay(Store st, Req r) {
        int uid = uid(r);
        JsonObject res = new JsonObject(), order = st.find("orders", "TransactionNumber", r.str("TransactionNumber"));
        JsonObject p = st.where("payNumbers", "PayNo", r.str("PayNumber")).stream()
                .filter(x -> num(x, "UserID") == uid && text(x, "TransactionNumber").equals(r.str("TransactionNumber")))
                .findFirst().orElse(null);
        String refusal = payable(order, uid);
        if (refusal == null && p == null) refusal = "付款单不存在";
        if (refusal == null && !pwdOk(st, uid, r.str("PassWord"))) refusal = "支付密码错误";
        res.add("ReturnResult", refusal == null ? result(1, "") : result(0, refusal));
        if (refusal != null) return Server.ok(res, refusal);
        JsonObject card = card(st, uid, "Id", text(p, "BankCardID"));
        double amount = money(p, "ThisPayAmount");
        String error = card == null ? "银行卡不存在"
                : !p.has("CodeSent") ? "请先获取验证码"
                : !st.checkCode(text(card, "Phone"), r.str("BankVerificationCode")) ? "验证码错误"
                : Math.abs(amount - parse(r.str("PayPrice"))) > 0.005 || amount > due(order) + 0.005 ? "支付金额不符" : null;
        res.addProperty("TransactionNumber", text(order, "TransactionNumber"));
        res.addProperty("TradeID", num(order, "TradeID"));
        res.addProperty("PaymentType", 1);
        res.addProperty("PayResult", error == null);
        res.addProperty("PayErrorMessage", error);
        if (error != null) return Server.ok(res, error);
        st.table("payNumbers").remove(p);
        double paid = round(money(order, "PayPrice") + amount);
        order.addProperty("PayPrice", paid);
        boolean stageDone = due(order) <= 0.005;
        if (stageDone && num(order, "State") == 2) order.addProperty("State", 3);
        JsonObject bill = new JsonObject();
        bill.addProperty("TransactionNumber", text(order, "TransactionNumber"));
        bill.addProperty("PaymentNumber", text(p, "PayNo"));
        bill.addProperty("PaymentPrice", amount);
        bill.addProperty("CardNumber", text(card, "CardNo"));
        bill.addProperty("PaymentType", 1);
        bill.addProperty("PaymentDetailed", text(order, "ModelStyleName"));
        bill.addProperty("CompleteDataTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        bill.addProperty("EnterpriseName", text(order, "BuyEnterpriseName"));
        JsonObject payer = st.find("users", "ID", uid);
        bill.addProperty("FeaturesUrl", payer == null ? "" : text(payer, "FeaturesUrl"));
        bill.addProperty("PayerUserID", uid);
        bill.addProperty("SellingUserID", text(order, "SellingUserID"));
        st.insert("payments", "TPaymentID", bill);
        res.addProperty("PayPrice", amount);
        res.addProperty("BankName", text(card, "BankName"));
        res.addProperty("PayState", stageDone);
        return Server.ok(res, "支付成功");
    }

    /** A page of the given payments that the user paid (TransactionType 1) or received as seller (2), newest first. */
    private static String bills(Store st, Req r, List<JsonObject> rows) {
        String uid = String.valueOf(uid(r));
        List<JsonObject> mine = rows.stream()
                .filter(b -> text(b, "PayerUserID").equals(uid) || text(b, "SellingUserID").equals(uid))
                .sorted(Comparator.comparingInt((JsonObject b) -> num(b, "TPaymentID")).reversed())
                .map(b -> {
                    JsonObject v = b.deepCopy();
                    v.addProperty("TransactionType", text(b, "PayerUserID").equals(uid) ? 1 : 2);
                    return v;
                }).collect(Collectors.toList());
        return Server.ok(Store.page(mine, r.num("PageIndex", 1), r.num("PageSize", 10), "Data").get("Data"));
    }

    /** Why the user may not pay the order now (null if they may): only its buyer, in state 2 or 5, with an amount due. */
    private static String payable(JsonObject order, int uid) {
        if (order == null) return "订单不存在";
        if (!text(order, "BuyingUserID").equals(String.valueOf(uid))) return "只有买家可以付款";
        int state = num(order, "State");
        if ((state != 2 && state != 5) || due(order) <= 0.005) return "当前订单状态不能付款";
        return null;
    }

    /** What remains to pay in the order's current stage: 30% of AllPrice while inspected (state 2), then the rest. */
    static double due(JsonObject order) {
        double all = money(order, "AllPrice");
        return round(Math.max(0, (num(order, "State") == 2 ? round(all * FIRST_STAGE) : all) - money(order, "PayPrice")));
    }

    private static String reply(int result, String message) { return Server.ok(result(result, message), message); }

    private static JsonObject result(int result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", result == 1 ? 0 : 1);
        o.addProperty("Message", message);
        o.addProperty("Result", result);
        return o;
    }

    private static int uid(Req r) { return r.num("LoginUserID", r.num("UserID", 0)); }

    private static JsonObject pwd(Store st, int uid) { return uid == 0 ? null : st.find("payPasswords", "UserID", uid); }

    private static boolean pwdOk(Store st, int uid, String given) {
        JsonObject row = pwd(st, uid);
        return row != null && text(row, "PassWord").equals(given);
    }

    private static boolean sixDigits(String s) { return s != null && s.matches("\\d{6}"); }

    private static JsonObject card(Store st, int uid, String field, String value) {
        return st.where("cards", c -> num(c, "UserID") == uid && text(c, field).equals(String.valueOf(value))).stream()
                .findFirst().orElse(null);
    }

    static String text(JsonObject o, String k) {
        JsonElement e = Req.field(o, k);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) { return (int) parse(text(o, k)); }

    static double money(JsonObject o, String k) { return round(parse(text(o, k))); }

    static double parse(String s) {
        try { return Double.parseDouble(s); } catch (Exception e) { return 0; }
    }

    static double round(double d) { return Math.round(d * 100) / 100.0; }
}
