package com.elteren;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class PayTest {
	private static int seq = (int) (System.nanoTime() % 1000000);
	private static final int[] DIGITS = {R.id.tv_dialog_pay_num00, R.id.tv_dialog_pay_num01, R.id.tv_dialog_pay_num02,
			R.id.tv_dialog_pay_num03, R.id.tv_dialog_pay_num04, R.id.tv_dialog_pay_num05, R.id.tv_dialog_pay_num06,
			R.id.tv_dialog_pay_num07, R.id.tv_dialog_pay_num08, R.id.tv_dialog_pay_num09};

	static Store store() {
		return Host.server().store;
	}

	static String phone(String prefix) {
		return String.format("%s%08d", prefix, seq++);
	}

	/** A fresh user logged in on top of the main screen; returns its id. */
	static int user(Host host) {
		host.launch(MainActivity.class, null);
		String phone = phone("136");
		Accounts.register(phone, "secret1", "王五");
		Accounts.login(host, phone, "secret1");
		host.current(MainActivity.class);
		return Accounts.userId();
	}

	/** Me → the given row. */
	static void openFromMe(Host host, int row) {
		host.click(R.id.main_tab_mine);
		host.click(row);
	}

	/** Calls the stand-in as the app does (RequestBaseData JSON); returns the ResponseBean. */
	static JsonObject call(String path, String body) throws Exception {
		JsonObject data = new JsonObject();
		data.add("RequestHead", new JsonObject());
		data.addProperty("RequestBody", body);
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:81/Api/" + path + "/").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(data.toString().getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	static JsonObject body(JsonObject response) {
		return JsonParser.parseString(response.getAsJsonObject("ResponseHead").get("Result").getAsBoolean()
				? response.get("ResponseBody").getAsString() : "{}").getAsJsonObject();
	}

	static String message(JsonObject response) {
		return response.getAsJsonObject("ResponseHead").get("Message").getAsString();
	}

	/** Sets the user's pay password in the stand-in as PostSetPayPwd does. */
	static void payPassword(int userId, String pwd) throws Exception {
		call("Bank/PostSetPayPwd", "{'LoginUserID':'" + userId + "','PassWord':'" + pwd + "'}");
	}

	/** Binds a card as AddBankCardAcrtivity does (verify code, then bind with the code sent); returns the bind reply. */
	static JsonObject bindCard(int userId, String cardNo, String phone, String code) throws Exception {
		String card = "'LoginUserID':" + userId + ",'CardNo':'" + cardNo + "','BankName':'招商银行','Name':'王五',"
				+ "'CredtNo':'110101199001011234','Phone':'" + phone + "'";
		JsonObject sent = call("Bank/PostBindCardVerifyCode", "{" + card + "}");
		if (!sent.getAsJsonObject("ResponseHead").get("Result").getAsBoolean()) return sent;
		String binding = body(sent).get("Data").getAsString();
		return call("Bank/PostBindCard", "{" + card + ",'BindingNo':'" + binding + "','VerifyCode':'"
				+ (code == null ? store().lastCode(phone) : code) + "'}");
	}

	/** The pay password dialog (PayPopWindow) while it shows (a progress dialog may have been shown after it). */
	static Dialog payDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.tv_dialog_pay_cishu) != null) return d;
		throw new AssertionError("no pay password dialog");
	}

	/** Clears the pay password dialog and taps a 6-digit password on it. */
	static void enterPassword(Host host, String pwd) {
		for (int i = 0; i < 6; i++) payDialog().findViewById(R.id.ll_dialog_pay_del).performClick();
		for (char c : pwd.toCharArray()) payDialog().findViewById(DIGITS[c - '0']).performClick();
		host.settle();
	}

	/** Waits until the pay password dialog shows the message (under the digits). */
	static void dialogShows(Host host, String message) {
		host.until(() -> message.equals(((TextView) payDialog().findViewById(R.id.tv_dialog_pay_cishu)).getText().toString()), 15000);
	}

	/** A user in the stand-in (as RegisterUserOfPhone stores it); returns its id. */
	static int registered() {
		return Accounts.register(phone("136"), "secret1", "赵六").get("ID").getAsInt();
	}

	/** Binds a card with the code sent to its phone; returns the card's id. */
	static int card(int userId, String cardNo, String phone) throws Exception {
		assertEquals(1, body(bindCard(userId, cardNo, phone, null)).get("Result").getAsInt());
		return store().where("cards", r -> r.get("CardNo").getAsString().equals(cardNo)).get(0).get("Id").getAsInt();
	}

	/** An order in OrderApi's "orders" format, in the given state, nothing paid yet. */
	static JsonObject order(int buyer, int seller, int state, double allPrice) {
		JsonObject o = new JsonObject();
		o.addProperty("TransactionNumber", "T" + seq++);
		o.addProperty("State", state);
		o.addProperty("CarPrice", allPrice / 10000);
		o.addProperty("AllPrice", allPrice);
		o.addProperty("PayPrice", 0);
		o.addProperty("BuyingUserID", String.valueOf(buyer));
		o.addProperty("SellingUserID", String.valueOf(seller));
		o.addProperty("BuyEnterpriseName", "买方车行");
		o.addProperty("ModelStyleName", "2016款 奥迪A4L 1.8T 自动");
		synchronized (store()) {
			return store().insert("orders", "TradeID", o);
		}
	}

	/** As PayNumTwoActivity: opens a payment (GetPaymentInfo), sends its code, pays it with the password and the code
	 *  (null: the one sent) at the amount given (null: the one offered); returns the pay reply's body. */
	static JsonObject pay(int userId, JsonObject order, int cardId, String cardPhone, String pwd, String code, String price)
			throws Exception {
		String no = order.get("TransactionNumber").getAsString();
		JsonObject info = body(call("Payment/GetPaymentInfo", "{'LoginUserID':'" + userId + "','BankCardID':'" + cardId
				+ "','TransactionNumber':'" + no + "'}"));
		String payNo = info.get("PayNo").getAsString(), amount = price == null ? info.get("ThisPayAmount").getAsString() : price;
		call("Payment/TransactionSendPayCodeAction", "{'UserID':" + userId + ",'PayNumber':'" + payNo + "'}");
		return body(call("Payment/TransactionPayAction", "{'UserID':'" + userId + "','BankCardID':'" + cardId
				+ "','TransactionNumber':'" + no + "','PassWord':'" + pwd + "','PayPrice':'" + amount + "','PayNumber':'"
				+ payNo + "','BankVerificationCode':'" + (code == null ? store().lastCode(cardPhone) : code) + "'}"));
	}

	static double paid(JsonObject order) {
		return order.get("PayPrice").getAsDouble();
	}

	/** Me → bank cards → add two cards (a wrong code refused, a phone changed after the code checked again) → masked
	 *  on the screen → unbind the first with the pay password (a wrong one refused; a tap past the sixth digit ignored). */
	@Test
	public void bindAndUnbindCards() throws Exception {
		Host host = new Host();
		int userId = user(host);
		payPassword(userId, "246810");
		openFromMe(host, R.id.mine_bandcard);
		host.current(MyBankCardActivity.class);
		host.click(R.id.rl_byhk_time1);
		addCard(host, "6222020000000001111", true);
		host.current(MyBankCardActivity.class);
		host.waitForText("**** **** **** 1111");
		host.click(R.id.rl_byhk_time2);
		addCard(host, "4367420000002222", false);
		host.current(MyBankCardActivity.class);
		host.waitForText("**** **** **** 2222");
		assertTrue(host.shows("中国建设银行 | 储蓄卡") && host.shows("中国建设银行 | 信用卡"));

		host.click(R.id.img_byhk_deleteimg1);
		host.click(R.id.btn_dialog_rc_remove);
		enterPassword(host, "135790");
		dialogShows(host, "支付密码错误");
		enterPassword(host, "2468100");
		host.until(() -> store().where("cards", "UserID", userId).size() == 1, 15000);
		host.settle();
		assertFalse(host.shows("解绑失败") || ShadowToast.showedToast("银行卡不存在"));
		host.waitForText("解绑成功");
		assertFalse(host.shows("1111"));
		assertEquals(1, store().where("cards", "UserID", userId).size());
	}

	/** AddBankCardAcrtivity: fills the card, picks a bank, gets a code (when asked: a phone changed since refused, a wrong
	 *  code refused), binds. */
	private void addCard(Host host, String cardNo, boolean tryWrongCode) {
		host.current(AddBankCardAcrtivity.class);
		String phone = phone("158");
		host.type(R.id.et_abc_kahao, cardNo);
		host.type(R.id.et_abc_name, "王五");
		host.type(R.id.et_abc_shenfennum, "110101199001011234");
		host.type(R.id.et_abc_shoujinum, phone);
		host.click(R.id.rl2);
		host.click(R.id.tv_select);
		host.click(R.id.btn_abc_yanzhengma);
		host.waitForText("验证码已发送");
		if (tryWrongCode) {
			host.type(R.id.et_abc_yanzhengnum, "000000".equals(store().lastCode(phone)) ? "111111" : "000000");
			host.type(R.id.et_abc_shoujinum, "12345");
			host.click(R.id.btn_abc_tijiao);
			assertEquals("请输入正确的手机号~", ShadowToast.getTextOfLatestToast());
			assertTrue(host.current() instanceof AddBankCardAcrtivity);
			host.type(R.id.et_abc_shoujinum, phone);
			host.click(R.id.btn_abc_tijiao);
			host.waitForText("验证码错误");
			assertTrue(host.current() instanceof AddBankCardAcrtivity);
		}
		host.type(R.id.et_abc_yanzhengnum, store().lastCode(phone));
		host.click(R.id.btn_abc_tijiao);
	}

	/** Me → bank cards → the first slot asks for a pay password (a mismatch refused), then sets it; afterwards the
	 *  slot adds a card; with a card the button changes the password (a wrong current one refused). */
	@Test
	public void setAndChangePayPassword() throws Exception {
		Host host = new Host();
		int userId = user(host);
		openFromMe(host, R.id.mine_bandcard);
		host.current(MyBankCardActivity.class);
		host.click(R.id.rl_byhk_time1);
		host.current(SetPayPosswordActivity.class);
		host.type(R.id.newPwd, "123456");
		host.type(R.id.confirmPassword, "123465");
		host.click(R.id.change_next);
		host.waitForText("输入的密码不一致");
		host.type(R.id.confirmPassword, "123456");
		host.click(R.id.change_next);
		host.current(MyBankCardActivity.class);
		host.click(R.id.rl_byhk_time1);
		host.current(AddBankCardAcrtivity.class);
		card(userId, "6222020000000003333", phone("158"));
		host.click(R.id.back);
		host.current(MyBankCardActivity.class);
		host.waitForText("修改支付密码");
		host.click(R.id.btn_mbc_shezhimima);
		host.current(SetPayPosswordActivity.class);
		host.type(R.id.currentPwd, "654321");
		host.type(R.id.newPwd, "112233");
		host.type(R.id.confirmPassword, "112233");
		host.click(R.id.change_next);
		host.waitForText("原支付密码错误");
		host.type(R.id.currentPwd, "123456");
		host.click(R.id.change_next);
		host.waitForText("修改成功");
		assertEquals(1, body(call("Bank/PostVerifyPayPwd", "{'LoginUserID':" + userId + ",'PassWord':'112233'}"))
				.get("Result").getAsInt());
	}

	/** Order detail → pay → the preselected card tapped off, next asks for a card → pick the second card → code → a
	 *  wrong password refused, the right one pays the card's limit → continue → the rest of the first stage → the order
	 *  is paid (3); its payments list both. */
	@Test
	public void payAnOrderInTwoPayments() throws Exception {
		Host host = new Host();
		int userId = user(host);
		payPassword(userId, "112233");
		String phone1 = phone("158"), phone = phone("158");
		card(userId, "6222020000000004444", phone1);
		card(userId, "6222020000000005555", phone);
		JsonObject order = order(userId, registered(), 2, 200000);
		host.launch(DingDanXiangQingActivity.class, new android.content.Intent()
				.putExtra("tId", order.get("TradeID").getAsInt()).putExtra("tag", 2));
		host.waitForText("付款");
		host.click(R.id.tv_ddxxq_num2);
		host.current(PayActivity.class);
		host.waitForText("¥：60000.0元");
		host.clickItem(R.id.lv_pay_cards, 0);
		host.click(R.id.btn_pay_next);
		assertEquals(PayActivity.class, host.current().getClass());
		assertTrue(host.shows("请选择银行卡~"));
		host.clickItem(R.id.lv_pay_cards, 1);
		host.click(R.id.btn_pay_next);
		host.current(PayNumTwoActivity.class);
		host.waitForText("¥50000.0元");
		host.click(R.id.btn_pay_num2_yanzhengma);
		host.until(() -> store().lastCode(phone) != null, 15000);
		host.type(R.id.et_pay_num2_yanzhengnum, store().lastCode(phone));
		host.click(R.id.btn_pay_num2_zhifu);
		enterPassword(host, "332211");
		dialogShows(host, "支付密码错误");
		assertEquals(0.0, paid(order), 0);
		enterPassword(host, "112233");
		host.current(PayResultActivity.class);
		assertTrue(host.shows("支付成功") && host.shows("继续支付") && host.shows("¥：50000.0"));
		assertEquals(2, order.get("State").getAsInt());

		host.click(R.id.btn_zfwc_wancheng);
		host.current(PayActivity.class);
		host.waitForText("已支付：¥50000.0");
		host.click(R.id.btn_pay_next);
		host.current(PayNumTwoActivity.class);
		host.waitForText("¥10000.0元");
		host.click(R.id.btn_pay_num2_yanzhengma);
		host.until(() -> store().lastCode(phone1) != null, 15000);
		host.type(R.id.et_pay_num2_yanzhengnum, store().lastCode(phone1));
		host.click(R.id.btn_pay_num2_zhifu);
		enterPassword(host, "112233");
		host.current(PayResultActivity.class);
		assertTrue(host.shows("完成支付"));
		assertEquals(60000.0, paid(order), 0);
		assertEquals(3, order.get("State").getAsInt());

		host.click(R.id.btn_zfwc_wancheng);
		host.current(DingDanXiangQingActivity.class);
		host.waitForText("60000.0");
		host.click(R.id.rl_ddxq_yizhifu);
		host.current(MyBillActivity.class);
		host.waitForText("付款记录");
		host.waitForText("-10000.0元");
		assertTrue(host.shows("-50000.0元"));
	}

	/** Me → bills: the user's payments, newest first → one opens its details. */
	@Test
	public void billsListPaymentsAndOpenOne() throws Exception {
		Host host = new Host();
		int userId = user(host);
		payPassword(userId, "112233");
		String phone = phone("158");
		int cardId = card(userId, "6222020000000006666", phone);
		JsonObject order = order(userId, registered(), 2, 100000);
		pay(userId, order, cardId, phone, "112233", null, null);
		order.addProperty("State", 5);
		pay(userId, order, cardId, phone, "112233", null, null);
		String last = store().where("payments", "TransactionNumber", order.get("TransactionNumber").getAsString()).get(1)
				.get("PaymentNumber").getAsString();
		openFromMe(host, R.id.mine_bill);
		host.current(MyBillActivity.class);
		host.waitForText("-50000.0元");
		assertTrue(host.shows("-30000.0元"));
		ListView list = host.<com.handmark.pulltorefresh.library.PullToRefreshListView>view(R.id.mybill_lv).getRefreshableView();
		list.performItemClick(null, 1, 0);
		host.current(MyBillDetalsActivity.class);
		assertTrue(host.shows(last) && host.shows("￥50000.0") && host.shows("线上支付") && host.shows("奥迪A4L"));
	}

	/** Binding: the card holder's data is checked when the code is asked for; the bind must carry the code sent and
	 *  the same card; a card once per user; at most three cards. Unbinding needs the pay password. */
	@Test
	public void cardRules() throws Exception {
		new Host();
		int userId = registered();
		String phone = phone("158");
		assertEquals("卡号输入不正确", message(bindCard(userId, "6222 0200", phone, null)));
		assertEquals("请输入正确的手机号", message(bindCard(userId, "6222020000000007777", "12345", null)));
		assertEquals("验证码错误", body(bindCard(userId, "6222020000000007777", phone, "abcdef")).get("Message").getAsString());
		String card = "'LoginUserID':" + userId + ",'BankName':'招商银行','Name':'王五','CredtNo':'110101199001011234','Phone':'" + phone + "'";
		String binding = body(call("Bank/PostBindCardVerifyCode", "{" + card + ",'CardNo':'6222020000000007777'}")).get("Data").getAsString();
		assertEquals("银行卡信息与获取验证码时不一致", body(call("Bank/PostBindCard", "{" + card + ",'CardNo':'6222020000000008888',"
				+ "'BindingNo':'" + binding + "','VerifyCode':'" + store().lastCode(phone) + "'}")).get("Message").getAsString());
		card(userId, "6222020000000007777", phone);
		assertEquals("该银行卡已绑定", message(bindCard(userId, "6222020000000007777", phone, null)));
		card(userId, "6222020000000008888", phone);
		card(userId, "6222020000000009999", phone);
		assertEquals("最多绑定3张银行卡", message(bindCard(userId, "6222020000000001234", phone, null)));

		payPassword(userId, "102938");
		String unbind = "{'LoginUserID':'" + userId + "','CardNo':'6222020000000007777','PassWord':'";
		assertEquals(0, body(call("Bank/PostUnBindCard", unbind + "111111'}")).get("Result").getAsInt());
		assertEquals(1, body(call("Bank/PostUnBindCard", unbind + "102938'}")).get("Result").getAsInt());
		assertEquals(2, store().where("cards", "UserID", userId).size());
	}

	/** Pay password: six digits, set once, changed only with the current one. */
	@Test
	public void payPasswordRules() throws Exception {
		new Host();
		int userId = registered();
		assertEquals("支付密码必须为6位数字", message(call("Bank/PostSetPayPwd", "{'LoginUserID':" + userId + ",'PassWord':'12ab56'}")));
		assertEquals("尚未设置支付密码", message(call("Bank/PostModifyPayPwd", "{'LoginUserID':" + userId + ",'OldPassWord':'','PassWord':'123456'}")));
		payPassword(userId, "123456");
		assertEquals("已设置过支付密码", message(call("Bank/PostSetPayPwd", "{'LoginUserID':" + userId + ",'PassWord':'654321'}")));
		assertEquals("原支付密码错误", message(call("Bank/PostModifyPayPwd", "{'LoginUserID':" + userId + ",'OldPassWord':'654321','PassWord':'111111'}")));
		assertEquals("修改成功", message(call("Bank/PostModifyPayPwd", "{'LoginUserID':" + userId + ",'OldPassWord':'123456','PassWord':'111111'}")));
		assertEquals(0, body(call("Bank/PostVerifyPayPwd", "{'LoginUserID':" + userId + ",'PassWord':'123456'}")).get("Result").getAsInt());
	}

	/** Payments: only the buyer pays, in state 2 (30% of the total) or 5 (the rest), each payment at most the card's
	 *  limit; a wrong code, a changed amount or a used payment number pays nothing; the paid first stage moves the
	 *  order (2 → 3), the paid rest leaves it arrived (5) for the buyer's dealer to inspect. Bills: the payer sees −, the seller +, others nothing; per order only its payments. */
	@Test
	public void paymentRules() throws Exception {
		new Host();
		int buyer = registered(), seller = registered(), other = registered();
		payPassword(buyer, "112233");
		String phone = phone("158");
		int cardId = card(buyer, "6222020000000002468", phone);
		JsonObject order = order(buyer, seller, 1, 100000), other0 = order(buyer, seller, 2, 10000);
		String detail = "{'TradeID':" + order.get("TradeID") + ",'UserID':" + buyer + "}";
		assertEquals("当前订单状态不能付款", message(call("Payment/GetTransactionPayDetaile", detail)));
		order.addProperty("State", 2);
		assertEquals("只有买家可以付款", message(call("Payment/GetTransactionPayDetaile", detail.replace("'UserID':" + buyer, "'UserID':" + seller))));
		JsonObject d = body(call("Payment/GetTransactionPayDetaile", detail));
		assertEquals(30000.0, d.get("PayPrice").getAsDouble(), 0);
		assertEquals(1, d.get("PayStage").getAsInt());

		JsonObject wrong = pay(buyer, order, cardId, phone, "112233", "x", null);
		assertEquals(1, wrong.getAsJsonObject("ReturnResult").get("Result").getAsInt());
		assertEquals("验证码错误", wrong.get("PayErrorMessage").getAsString());
		assertEquals("支付金额不符", pay(buyer, order, cardId, phone, "112233", null, "1.0").get("PayErrorMessage").getAsString());
		assertEquals("支付密码错误", pay(buyer, order, cardId, phone, "221133", null, null)
				.getAsJsonObject("ReturnResult").get("Message").getAsString());
		assertEquals(0.0, paid(order), 0);
		JsonObject ok = pay(buyer, order, cardId, phone, "112233", null, null);
		assertTrue(ok.get("PayResult").getAsBoolean() && ok.get("PayState").getAsBoolean());
		assertEquals(3, order.get("State").getAsInt());
		assertEquals("当前订单状态不能付款", message(call("Payment/GetTransactionPayDetaile", detail)));

		order.addProperty("State", 5);
		assertEquals(50000.0, pay(buyer, order, cardId, phone, "112233", null, null).get("PayPrice").getAsDouble(), 0);
		assertEquals(5, order.get("State").getAsInt());
		assertEquals(20000.0, pay(buyer, order, cardId, phone, "112233", null, null).get("PayPrice").getAsDouble(), 0);
		assertEquals(5, order.get("State").getAsInt());
		assertEquals(100000.0, paid(order), 0);
		assertEquals("当前订单状态不能付款", message(call("Payment/GetTransactionPayDetaile", detail)));
		pay(buyer, other0, cardId, phone, "112233", null, null);

		String bills = "{'UserID':%d,'PageIndex':1,'PageSize':10%s}";
		com.google.gson.JsonArray mine = JsonParser.parseString(call("Transaction/GetTransactionPayment", String.format(bills, buyer, ""))
				.get("ResponseBody").getAsString()).getAsJsonArray();
		assertEquals(4, mine.size());
		assertEquals(3000.0, mine.get(0).getAsJsonObject().get("PaymentPrice").getAsDouble(), 0);
		assertEquals(1, mine.get(0).getAsJsonObject().get("TransactionType").getAsInt());
		String sold = call("Transaction/GetTransactionPaymentByTransactionNumber", String.format(bills, seller,
				",'TransactionNumber':'" + order.get("TransactionNumber").getAsString() + "'")).get("ResponseBody").getAsString();
		assertEquals(3, JsonParser.parseString(sold).getAsJsonArray().size());
		assertTrue(sold.contains("\"TransactionType\":2") && !sold.contains("\"TransactionType\":1"));
		assertEquals("[]", call("Transaction/GetTransactionPayment", String.format(bills, other, "")).get("ResponseBody").getAsString());
	}
}
