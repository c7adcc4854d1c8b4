package com.elteren;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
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

	/** Taps a 6-digit password on the pay password dialog. */
	static void enterPassword(Host host, String pwd) {
		for (char c : pwd.toCharArray()) host.view(DIGITS[c - '0']).performClick();
		host.settle();
	}

	/** F8: me → bank cards → add two cards (a wrong code refused) → masked on the screen → unbind the first with the pay
	 *  password (a wrong one refused). */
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
		host.waitForText("支付密码错误");
		for (int i = 0; i < 6; i++) host.view(R.id.ll_dialog_pay_del).performClick();
		enterPassword(host, "246810");
		host.waitForText("解绑成功");
		assertFalse(host.shows("1111"));
		assertEquals(1, store().where("cards", "UserID", userId).size());
	}

	/** AddBankCardAcrtivity: fills the card, picks a bank, gets a code (a wrong one refused when asked), binds. */
	private String addCard(Host host, String cardNo, boolean tryWrongCode) {
		host.current(AddBankCardAcrtivity.class);
		String phone = phone("158");
		host.type(R.id.et_abc_kahao, cardNo);
		host.type(R.id.et_abc_name, "王五");
		host.type(R.id.et_abc_shenfennum, "110101199001011234");
		host.type(R.id.et_abc_shoujinum, phone);
		host.click(R.id.rl2);
		host.click(R.id.tv_select);
		host.click(R.id.btn_abc_yanzhengma);
		host.until(() -> store().lastCode(phone) != null, 15000);
		if (tryWrongCode) {
			host.type(R.id.et_abc_yanzhengnum, "000000".equals(store().lastCode(phone)) ? "111111" : "000000");
			host.click(R.id.btn_abc_tijiao);
			host.waitForText("验证码错误");
			assertTrue(host.current() instanceof AddBankCardAcrtivity);
		}
		host.type(R.id.et_abc_yanzhengnum, store().lastCode(phone));
		host.click(R.id.btn_abc_tijiao);
		return phone;
	}
}
