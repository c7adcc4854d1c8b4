package com.elteren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private static long seq = System.nanoTime() % 10000000;

	static String phone() {
		return String.format("135%08d", seq++);
	}

	static SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("elteRen", Context.MODE_PRIVATE);
	}

	static JsonObject user(String phone) {
		Store st = Host.server().store;
		synchronized (st) {
			return st.find("users", "Phone", phone);
		}
	}

	/** The app from its start to the "me" tab. */
	static Host startOnMe() {
		Host host = new Host();
		host.launch(WelcomeActivity.class, null);
		host.current(GuideActivity.class);
		host.click(R.id.guide_enter);
		host.current(MainActivity.class);
		host.click(R.id.main_tab_mine);
		return host;
	}

	static void clickText(Host host, String text) {
		View v = find(host.root(), text);
		if (v == null) throw new AssertionError("no " + text + " on " + host.screenText());
		v.performClick();
		host.settle();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** Taps a picture field, chooses the gallery in the app's sheet and answers with a picture, as the gallery would. */
	static void pick(Host host, int id) throws Exception {
		host.click(id);
		host.click(R.id.photozoom);
		File f = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		Intent request = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		shadowOf(host.current()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		host.settle();
	}

	/** Login screen → register → code from the stand-in → the account; the app goes on to the dealer registration. */
	static String register(Host host, String password) {
		host.click(R.id.register);
		host.current(VerifyIdentityActivity.class);
		String phone = phone();
		host.type(R.id.forget_phone_number, phone);
		host.click(R.id.forget_btn_code);
		host.until(() -> Host.server().store.lastCode(phone) != null, 5000);
		host.type(R.id.forget_code, Host.server().store.lastCode(phone));
		host.type(R.id.et_set_pass, password);
		host.type(R.id.et_sure_pass, password);
		host.click(R.id.forget_next);
		host.current(RegisterActivity.class);
		assertTrue(host.shows("注册成功，请登陆"));
		return phone;
	}

	/** A7, B1, B2: me (logged out) → login → register → back → log in with the new account → me shows it. */
	@Test
	public void registerThenLogIn() {
		Host host = startOnMe();
		assertTrue(host.view(R.id.loginFalse).getVisibility() == View.VISIBLE);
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
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), host.<TextView>view(R.id.mine_userName).getText().toString());
		assertEquals(user(phone).get("ID").getAsInt(), sp().getInt("userId", 0));
	}
}
