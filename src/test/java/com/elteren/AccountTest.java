/*
 * End-to-end Robolectric tests of the account screens: registration, login, password reset, dealer
 * sign-up, profile edits, verification requests, settings and the rows of the me tab. Each test
 * drives the screens through a Host, reads verification codes and records from the server's store,
 * and checks the login that the app keeps in the "elteRen" preferences. The helpers build on each
 * other: phone() gives fresh numbers, code() fetches a code after tapping its button, register()
 * runs the sign-up screens with both, and pick() answers a gallery request with a generated
 * picture.
 */
package com.elteren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class AccountTest {
	/**
	 * The seed is taken from the clock modulo 10^7, so numbers differ between runs; it is static,
	 * so every test in the class draws from the same counter.
	 */
	private static long seq = System.nanoTime() % 10000000;

	static String phone() {
		// "135" plus the counter padded to eight digits gives an 11-digit number, for example seq
		// 42 gives 13500000042.
		return String.format("135%08d", seq++);
	}

	static SharedPreferences sp() {
		// This is the same file and key space that Accounts.userId reads, where the app stores the
		// logged-in user.
		return RuntimeEnvironment.getApplication().getSharedPreferences("elteRen", Context.MODE_PRIVATE);
	}

	static JsonObject user(String phone) {
		Store st = Host.server().store;
		// The lookup holds the store's lock, as the enterprise insert below does, so it cannot run
		// in the middle of another synchronized use of the store.
		synchronized (st) {
			return st.find("users", "Phone", phone);
		}
	}

	/** The app from its start to the "me" tab. */
	static Host startOnMe() {
		Host host = new Host();
		// The current() calls expect the welcome, guide and main screens in that order, so a
		// changed start-up path fails here rather than later.
		host.launch(WelcomeActivity.class, null);
		host.current(GuideActivity.class);
		host.click(R.id.guide_enter);
		host.current(MainActivity.class);
		host.click(R.id.main_tab_mine);
		return host;
	}

	static void clickText(Host host, String text) {
		// Does a depth-first search of the whole view tree for a TextView with exactly this text;
		// if none is found it fails and reports what the screen shows.
		View v = find(host.root(), text);
		if (v == null) throw new AssertionError("no " + text + " on " + host.screenText());
		v.performClick();
		// Lets the work posted by the click run before the caller's next step.
		host.settle();
	}

	private static View find(View v, String text) {
		// Buttons are TextViews too, so keys and buttons match; the first match in child order
		// wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** Taps "get code" and reads the code the stand-in made for the phone. */
	static String code(Host host, String phone) {
		host.click(R.id.forget_btn_code);
		// The code only appears in the store once the app's request has reached the server, so the
		// code is read after this wait and not straight after the click.
		host.until(() -> Host.server().store.lastCode(phone) != null, 5000);
		return Host.server().store.lastCode(phone);
	}

	static String text(Host host, int id) {
		return host.<TextView>view(id).getText().toString();
	}

	static int list(Host host, int id) {
		ListAdapter a = host.<ListView>view(id).getAdapter();
		// A list with no adapter yet counts as empty.
		return a == null ? 0 : a.getCount();
	}

	/** Taps a picture field, chooses the gallery in the app's sheet and answers with a picture, as the gallery would. */
	static void pick(Host host, int id) throws Exception {
		host.click(id);
		host.click(R.id.photozoom);
		File f = File.createTempFile("pic", ".png");
		// A blank 40×30 PNG in a temporary file serves as the picture the user chose.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		// The last intent the host recorded must be the gallery request; the assert checks that it
		// is a GET_CONTENT request before it is answered.
		Intent request = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		// Delivers RESULT_OK with the file's uri to the current activity, as the gallery's reply
		// to that request.
		shadowOf(host.current()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		host.settle();
	}

	/** Login screen → register → code from the stand-in → the account; the app goes on to the dealer registration. */
	static String register(Host host, String password) {
		host.click(R.id.register);
		host.current(VerifyIdentityActivity.class);
		String phone = phone();
		// The registration screen reuses the password-reset screen's forget_* ids for phone, code
		// and next.
		host.type(R.id.forget_phone_number, phone);
		host.type(R.id.forget_code, code(host, phone));
		host.type(R.id.et_set_pass, password);
		host.type(R.id.et_sure_pass, password);
		host.click(R.id.forget_next);
		host.current(RegisterActivity.class);
		// After the success message the app stays on RegisterActivity for the dealer details,
		// which dealerRegistersAndAwaitsReview goes on to fill.
		assertTrue(host.shows("注册成功，请登陆"));
		return phone;
	}

	/** Me (logged out) → login → register → back → log in with the new account → me shows it. */
	@Test
	public void registerThenLogIn() {
		Host host = startOnMe();
		// A fresh start is logged out, so the me tab shows the loginFalse block.
		assertEquals(View.VISIBLE, host.view(R.id.loginFalse).getVisibility());
		host.click(R.id.mine_userInfo);
		host.current(LoginActivity.class);
		String phone = register(host, "secret1");
		host.back();
		host.current(LoginActivity.class);
		host.type(R.id.login_phoneNumber, phone);
		host.type(R.id.login_password, "secret1");
		host.click(R.id.login_submit);
		host.current(MainActivity.class);
		host.until(() -> host.view(R.id.loginTrue).getVisibility() == View.VISIBLE, 5000);
		// The name shown masks the middle four digits: 13500000042 appears as 135****0042.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(host, R.id.mine_userName));
		assertEquals(user(phone).get("ID").getAsInt(), sp().getInt("userId", 0));
		// Exactly one row means the registration created no duplicate user.
		assertEquals(1, Host.server().store.where("users", "Phone", phone).size());
		assertEquals("", sp().getString("EnterpriseName", ""));
	}

	/** The checks the register and login screens rest on, each with the code's or the server's message. */
	@Test
	public void registerAndLoginRefuseMistakes() {
		Host host = new Host();
		String taken = phone();
		// The taken number is written straight into the store, without the screens.
		Accounts.register(taken, "secret1", "李四");
		host.launch(LoginActivity.class, null);
		host.type(R.id.login_phoneNumber, taken);
		host.type(R.id.login_password, "wrong-1");
		host.click(R.id.login_submit);
		host.waitForText("用户名或密码错误");
		// A refused login leaves no user id in the preferences.
		assertEquals(0, Accounts.userId());

		host.click(R.id.register);
		host.current(VerifyIdentityActivity.class);
		host.type(R.id.forget_phone_number, taken);
		host.click(R.id.forget_btn_code);
		host.waitForText("用户已存在");
		// No code is created for a number that already has an account.
		assertNull(Host.server().store.lastCode(taken));

		String phone = phone();
		host.type(R.id.forget_phone_number, phone);
		String code = code(host, phone);
		host.type(R.id.forget_code, code);
		host.type(R.id.et_set_pass, "secret1");
		host.type(R.id.et_sure_pass, "secret2");
		host.click(R.id.forget_next);
		// The code here is the correct one, so this refusal comes from the password check alone.
		host.waitForText("两次输入密码不一致，请重新输入");
		// Any code different from the real one will do: 111111 if the real one is 000000,
		// otherwise 000000.
		host.type(R.id.forget_code, code.equals("000000") ? "111111" : "000000");
		host.type(R.id.et_set_pass, "secret1");
		host.type(R.id.et_sure_pass, "secret1");
		host.click(R.id.forget_next);
		host.waitForText("验证码错误");
		// Neither refusal creates a user or leaves the verification screen.
		assertNull(user(phone));
		assertTrue(host.current() instanceof VerifyIdentityActivity);
	}

	/** Login → forgot → code → new password; the old password no longer logs in, the new one does. */
	@Test
	public void forgottenPasswordIsReplaced() {
		Host host = new Host();
		String phone = phone();
		Accounts.register(phone, "secret1", "王五");
		host.launch(LoginActivity.class, null);
		host.click(R.id.login_forget_password);
		host.current(VerifyIdentityActivity.class);
		host.type(R.id.forget_phone_number, phone);
		String code = code(host, phone);
		// On the reset path a wrong code gets the expired-code message instead of the wrong-code
		// message that registration gives.
		host.type(R.id.forget_code, code.equals("000000") ? "111111" : "000000");
		host.click(R.id.forget_next);
		host.waitForText("验证码失效，请重新获取");
		host.type(R.id.forget_code, code);
		host.click(R.id.forget_next);
		host.current(ChangePasswordActivity.class);
		host.type(R.id.change_newPassword, "better1");
		host.type(R.id.change_again, "better2");
		host.click(R.id.change_next);
		host.waitForText("您输入的密码不一致");
		host.type(R.id.change_again, "better1");
		host.click(R.id.change_next);
		host.waitForText("修改密码成功");
		host.current(LoginActivity.class);
		host.type(R.id.login_phoneNumber, phone);
		host.type(R.id.login_password, "secret1");
		host.click(R.id.login_submit);
		// After the reset the old password is refused, and the new one must reach the same user
		// id.
		host.waitForText("用户名或密码错误");
		host.type(R.id.login_password, "better1");
		host.click(R.id.login_submit);
		host.until(() -> Accounts.userId() == user(phone).get("ID").getAsInt(), 5000);
	}

	/** Register → personal data with ID photos (one sheet reopened and cancelled) → company with city, market,
	 *  date and licence → awaiting review → main screen; the enterprise waits under its market's approved dealer, and
	 *  the login carries its id and type. */
	@Test
	public void dealerRegistersAndAwaitsReview() throws Exception {
		// Adds an approved top-level dealer (AuditStatus 1, HigherId 0) in market 1 before
		// registering, so the new enterprise has one to wait under.
		JsonObject higher = new JsonObject();
		higher.addProperty("EnterpriseName", "花乡一级经销商");
		higher.addProperty("MarketId", 1);
		higher.addProperty("AuditStatus", 1);
		higher.addProperty("HigherId", 0);
		higher.addProperty("EnterpriseType", 1);
		synchronized (Host.server().store) {
			Host.server().store.insert("enterprises", "Id", higher);
		}
		Host host = new Host();
		host.launch(LoginActivity.class, null);
		String phone = register(host, "secret1");
		host.type(R.id.register_name, "赵六");
		host.type(R.id.register_idCard, "110101199001011234");
		host.type(R.id.register_passWord, "secret1");
		host.type(R.id.register_passWordAgain, "secret1");
		// The three ID photos are each added through the gallery.
		for (int id : new int[] {R.id.register_id_front, R.id.register_id_back, R.id.register_id_with}) pick(host, id);
		host.click(R.id.register_id_front); // a photo's sheet opened again and cancelled keeps the photo
		host.click(R.id.pop_cancel);
		host.click(R.id.register_next);
		host.current(CompanyVerifyActivity.class);
		assertEquals("赵六", user(phone).get("Name").getAsString());
		// At least three, because the store is shared with the other tests and may already hold
		// files.
		assertTrue(Host.server().store.files.size() >= 3);

		host.click(R.id.company_market);
		// The city list has to hold more than one row before it is used; row 1 is tapped later.
		host.until(() -> list(host, R.id.city_list) > 1, 5000);
		host.stack.get(host.stack.size() - 1).recreate(); // with the city drawer open, as on rotation: the form starts anew
		// Because recreate starts the form anew, the company name is typed only after it.
		host.type(R.id.et_companyName, "六六车行");
		host.click(R.id.company_market);
		host.until(() -> list(host, R.id.city_list) > 1, 5000);
		host.clickItem(R.id.city_list, 1);
		host.until(() -> list(host, R.id.market_list) > 0, 5000);
		// Taking the first market is what the MarketId of 1 asserted below relies on.
		host.clickItem(R.id.market_list, 0);
		host.click(R.id.company_foundTime);
		// The date picker is confirmed with whatever date it opens on.
		host.click(R.id.time_confirm);
		host.type(R.id.et_legalPersonName, "赵六");
		host.type(R.id.et_companyAddress, "丰台区一号");
		host.type(R.id.et_companyRegisterAddress, "丰台区二号");
		host.type(R.id.company_BusinesslicenseCode, "91110000123456789X");
		host.click(R.id.commit);
		// A commit without the licence photo is refused with a request for ID photos.
		host.waitForText("请上传证件照片");
		pick(host, R.id.company_id_front);
		host.click(R.id.commit);
		// The success dialog is a PopupWindow, so it is found through the application's latest
		// popup and not through the activity's views.
		host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
		PopupWindow done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(((TextView) done.getContentView().findViewById(R.id.none_modify_tv)).getText().toString().contains("等待审核"));
		done.getContentView().findViewById(R.id.wosee_bu).performClick();
		host.current(MainActivity.class);

		// The enterprise is found by its owner's id, given as a string.
		JsonObject e = Host.server().store.find("enterprises", "UserId", user(phone).get("ID").getAsString());
		assertEquals("六六车行", e.get("EnterpriseName").getAsString());
		assertEquals(1, e.get("MarketId").getAsInt());
		assertEquals(0, e.get("AuditStatus").getAsInt());
		// HigherId must lead to an approved top-level enterprise in the same market.
		JsonObject above = Host.server().store.find("enterprises", "Id", e.get("HigherId").getAsString());
		assertEquals(1, above.get("MarketId").getAsInt());
		assertEquals(1, above.get("AuditStatus").getAsInt());
		assertEquals(0, above.get("HigherId").getAsInt());
		assertTrue(e.get("BusinessLicenseUrl").getAsString().startsWith(Store.FILES));
		// The stored enterprise's type is changed directly, and the login that follows must carry
		// type 2 into the preferences along with its id.
		e.addProperty("EnterpriseType", 2);
		Accounts.login(host, phone, "secret1");
		assertEquals(e.get("Id").getAsInt(), sp().getInt("enterpriseId", 0));
		assertEquals(2, sp().getInt("enterpriseType", 0));
	}

	/** Me → profile (verification state) → signature, phone (own keyboard) and login password are changed. */
	@Test
	public void profileEdits() {
		Host host = startOnMe();
		String phone = phone(), other = phone();
		Accounts.register(phone, "secret1", "孙七");
		Accounts.register(other, "secret1", "周八");
		Accounts.login(host, phone, "secret1");
		host.click(R.id.mine_userInfo);
		host.current(UserInfoActivity2.class);
		// A newly stored user shows as not verified.
		host.until(() -> "未认证".equals(text(host, R.id.tv_ui_gr)), 5000);

		host.click(R.id.lin_ui_gxqm);
		host.current(ChangeSignatureActivity.class);
		host.type(R.id.newSingnatrue, "诚信经营");
		// The keyboard's done action submits the signature and returns to the profile.
		host.<TextView>view(R.id.newSingnatrue).onEditorAction(EditorInfo.IME_ACTION_DONE);
		host.current(UserInfoActivity2.class);
		host.until(() -> "诚信经营".equals(text(host, R.id.tv_ui_uAutograph)), 5000);
		assertEquals("诚信经营", user(phone).get("Autograph").getAsString());

		host.click(R.id.lin_ui_phone_num);
		host.current(ChangePhoneActivity.class);
		// deletBox clears the current number before typing.
		host.click(R.id.deletBox);
		View field = host.view(R.id.newPhoneNumber);
		// A touch-down on the field opens the app's own number keyboard, whose keys are then
		// tapped by their text through clickText.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The number entered belongs to the second user, so the change is refused as already
		// registered.
		for (char c : other.toCharArray()) clickText(host, String.valueOf(c));
		clickText(host, "完成");
		host.waitForText("该手机号已被注册");
		host.click(R.id.deletBox);
		String next = phone();
		for (char c : next.toCharArray()) clickText(host, String.valueOf(c));
		clickText(host, "完成");
		host.current(UserInfoActivity2.class);
		host.until(() -> (next.substring(0, 3) + "****" + next.substring(7)).equals(text(host, R.id.tv_ui_uPhone)), 5000);
		// The user row is now found under the new number.
		assertEquals(next, user(next).get("Phone").getAsString());

		host.click(R.id.lin_ui_login_pass);
		host.current(UserChangePwdActivity.class);
		// A wrong current password is refused before the two new entries are compared.
		host.type(R.id.currentPwd, "nosuch1");
		host.type(R.id.newPwd, "better1");
		host.type(R.id.confirmPassword, "better1");
		host.click(R.id.change_next);
		host.waitForText("原密码错误");
		host.type(R.id.currentPwd, "secret1");
		// Only the confirmation changes here; the current and new passwords keep the values typed
		// earlier.
		host.type(R.id.confirmPassword, "better2");
		host.click(R.id.change_next);
		host.waitForText("您输入的密码不一致");
		host.type(R.id.confirmPassword, "better1");
		host.click(R.id.change_next);
		host.current(UserInfoActivity2.class);
		// The store holds the password exactly as it was typed.
		assertEquals("better1", user(next).get("Password").getAsString());

		host.back();
		host.current(MainActivity.class);
		// Back on the me tab, the signature set earlier is shown.
		host.until(() -> "诚信经营".equals(text(host, R.id.mine_signature)), 5000);
	}

	/** Personal verification with three ID photos → pending; once passed it shows read-only; enterprise
	 *  verification with four photos → pending. */
	@Test
	public void verificationRequests() throws Exception {
		Host host = startOnMe();
		String phone = phone();
		Accounts.register(phone, "secret1", "吴九");
		Accounts.login(host, phone, "secret1");
		host.click(R.id.mine_userInfo);
		host.current(UserInfoActivity2.class);
		host.until(() -> "未认证".equals(text(host, R.id.tv_ui_gr)), 5000);
		host.click(R.id.lin_ui_grrz);
		host.current(GrrzActivity.class);
		host.type(R.id.register_name, "吴九");
		host.type(R.id.register_idCard, "110101199001011234");
		pick(host, R.id.register_id_front);
		pick(host, R.id.register_id_back);
		host.click(R.id.register_next);
		// With two photos the request is refused; all three are needed.
		host.waitForText("请上传三张照片");
		pick(host, R.id.register_id_with);
		host.click(R.id.register_next);
		host.current(UserInfoActivity2.class);
		host.until(() -> "审核中".equals(text(host, R.id.tv_ui_gr)), 5000);
		JsonObject info = user(phone).getAsJsonObject("PersonalAuthenticationUserInfo");
		assertEquals("吴九", info.get("Name").getAsString());
		assertTrue(info.get("IDCardUrlOfHandToTake").getAsString().startsWith(Store.FILES));

		// Marks the personal verification as passed directly in the store, then logs in again so
		// that the app reads the new status.
		JsonObject u = user(phone);
		u.addProperty("AuthenticationStatus", "2");
		u.addProperty("UserType", "1");
		host.back();
		Accounts.login(host, phone, "secret1");
		host.current(MainActivity.class);
		assertEquals("吴九", text(host, R.id.mine_userName));
		host.click(R.id.mine_userInfo);
		assertEquals("已认证", text(host, R.id.tv_ui_gr));
		host.click(R.id.lin_ui_grrz);
		host.current(GrrzActivity.class);
		// Once the verification has passed, the screen is read-only: the submit button is gone and
		// the stored name is shown.
		assertEquals(View.GONE, host.view(R.id.register_next).getVisibility());
		assertEquals("吴九", text(host, R.id.register_name));

		String boss = phone();
		Accounts.register(boss, "secret1", "郑十");
		host.back();
		// Two backs leave the verification and profile screens, so the login opens above the main
		// screen.
		host.back();
		Accounts.login(host, boss, "secret1");
		host.click(R.id.mine_userInfo);
		host.current(UserInfoActivity2.class);
		host.until(() -> "未认证".equals(text(host, R.id.tv_ui_qy)), 5000);
		host.click(R.id.lin_ui_qyrz);
		host.current(QyrzActivity.class);
		host.type(R.id.account_number, "十全车行");
		host.type(R.id.officeAddress, "朝阳区三号");
		host.type(R.id.identifyCode, "郑十");
		host.type(R.id.businessLicenseNum, "110101199001011234");
		host.type(R.id.taxRegistrationCode, "91110000987654321X");
		// The enterprise request takes four photos, one more than the personal one.
		for (int id : new int[] {R.id.register_id_front, R.id.register_id_back, R.id.register_id_with, R.id.register_id_yyh})
			pick(host, id);
		host.click(R.id.register_next);
		host.current(UserInfoActivity2.class);
		host.until(() -> "审核中".equals(text(host, R.id.tv_ui_qy)), 5000);
		JsonObject ent = user(boss).getAsJsonObject("EnterpriseAuthenticationUserInfo");
		assertEquals("十全车行", ent.get("EnterpriseName").getAsString());
		assertTrue(ent.get("BusinessLicenseUrl").getAsString().startsWith(Store.FILES));
	}

	/** Avatar upload; settings: push switch, feedback (bad title refused), about and version check, agreement,
	 *  contact, log out. */
	@Test
	public void avatarAndSettings() throws Exception {
		Host host = startOnMe();
		String phone = phone();
		Accounts.register(phone, "secret1", "钱一");
		Accounts.login(host, phone, "secret1");
		pick(host, R.id.mine_header);
		host.waitForText("修改头像成功");
		String url = user(phone).get("FeaturesUrl").getAsString();
		// The avatar url is Store.FILES followed by the key of the uploaded file in the store's
		// files map.
		assertTrue(Host.server().store.files.containsKey(url.substring(Store.FILES.length())));
		assertEquals(url, sp().getString("FeaturesUrl", null));

		host.click(R.id.mine_setting);
		host.current(SettingActivity.class);
		host.click(R.id.setting_switch);
		// The switch turns push off, and both the preferences and the user row keep it as the
		// string "false".
		host.until(() -> "false".equals(sp().getString("IsReceivePush", null)), 5000);
		assertEquals("false", user(phone).get("IsReceivePush").getAsString());

		host.click(R.id.setting_suggestion);
		host.current(SuggestionActivity.class);
		// A 23-character title is refused, while the 4-character title below is accepted.
		host.type(R.id.suggestion_title, "这是一个明显超过了二十个字的意见反馈的标题文字");
		host.type(R.id.suggestion_content, "列表加载慢");
		host.click(R.id.suggestion_submit);
		host.waitForText("您输入的标题不符合规范，请重新输入");
		host.type(R.id.suggestion_title, "加载速度");
		host.click(R.id.suggestion_submit);
		host.current(SettingActivity.class);
		assertEquals("列表加载慢", Host.server().store.find("feedback", "Title", "加载速度").get("Content").getAsString());

		host.click(R.id.setting_about);
		host.current(SoftworeAboutActivity.class);
		// The tap on setting_cleanCache answers with the already-latest-version message.
		host.click(R.id.setting_cleanCache);
		host.waitForText("您当前已经是最新版本");
		host.click(R.id.setting_d);
		host.current(XieYiActivity.class);
		host.back();
		host.back();
		host.click(R.id.setting_connection);
		// The contact row asks to call, which the host records instead of starting, and the
		// manifest must request CALL_PHONE for that call.
		assertEquals(Intent.ACTION_CALL, host.external.get(host.external.size() - 1).getAction());
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(java.util.Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains(android.Manifest.permission.CALL_PHONE));

		host.click(R.id.log_out);
		host.current(MainActivity.class);
		host.until(() -> host.view(R.id.loginFalse).getVisibility() == View.VISIBLE, 5000);
		assertEquals(0, Accounts.userId());
		// Logging out clears the kept user id and marks the user row as logged out.
		assertFalse(user(phone).get("LoggedIn").getAsBoolean());
	}

	/** Each row of me opens its screen (the login screen while logged out). */
	@Test
	public void meRowsOpenTheirScreens() {
		Host host = startOnMe();
		// Each row's view id paired with the screen it opens for a logged-in user.
		Object[][] rows = {{R.id.mine_carManagement, CarManagerActivity.class}, {R.id.mine_orderManagement, DingDanGuanLiActivity.class},
				{R.id.mine_favorite, MineFavoriteActivity.class}, {R.id.mine_draftBox, CaoGaoXiangActivity.class},
				{R.id.mine_browsingRecord, BrowsingRecordActivity.class}, {R.id.mine_bandcard, MyBankCardActivity.class},
				{R.id.mine_bill, MyBillActivity.class}, {R.id.mine_suplyInfo, SupplyAndDemandActivity.class},
				{R.id.mine_chat, MyChatActivity.class}, {R.id.mine_primaryAgent, YiJIJingXiaoShangGuanLiYe.class},
				{R.id.mine_userInfo, UserInfoActivity2.class}, {R.id.mine_setting, SettingActivity.class}};
		for (Object[] r : rows)
			assertEquals((r[1] == SettingActivity.class ? SettingActivity.class : LoginActivity.class).getName(), opened(host, (int) r[0]));
		String phone = phone();
		Accounts.register(phone, "secret1", "冯二");
		Accounts.login(host, phone, "secret1");
		for (Object[] r : rows) assertEquals(((Class<?>) r[1]).getName(), opened(host, (int) r[0]));
		// The supply row tells its screen where it was opened from through the "name" extra.
		host.view(R.id.mine_suplyInfo).performClick();
		assertEquals("mine", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("name"));
	}

	/** Taps a row; the activity the app asks for, not started (other tests cover those screens). */
	private static String opened(Host host, int id) {
		host.view(id).performClick();
		// Idling the main looper lets the click's start request be recorded; it is read back
		// without starting the activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// With no request recorded this returns null, which fails the caller's comparison with the
		// expected class name.
		return next == null ? null : next.getComponent().getClassName();
	}
}
