package com.elteren;

import android.content.Context;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import server.AccountApi;
import server.Store;

/** Test fixtures for accounts: a user stored in the stand-in server, and a login through LoginActivity's screen. */
public class Accounts {
	/** Stores a user as RegisterUserOfPhone does (phone and password), with a name; returns its row in "users". */
	static JsonObject register(String phone, String password, String name) {
		Store store = Host.server().store;
		synchronized (store) {
			JsonObject u = AccountApi.newUser(store, phone, password);
			u.addProperty("Name", name);
			return u;
		}
	}

	/** Logs in through LoginActivity (opened on top of the current screen, which pauses as when the app opens it) and
	 *  waits until the user is stored and the screen has closed; the screen below then resumes. */
	static void login(Host host, String phone, String password) {
		if (!host.stack.isEmpty() && !host.current().isFinishing()) host.stack.get(host.stack.size() - 1).pause().stop();
		host.launch(LoginActivity.class, null);
		host.type(R.id.login_phoneNumber, phone);
		host.type(R.id.login_password, password);
		host.click(R.id.login_submit);
		host.until(() -> userId() != 0 && !(host.current() instanceof LoginActivity), 15000);
	}

	/** The logged-in user's id as the app keeps it (0 when logged out). */
	static int userId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("elteRen", Context.MODE_PRIVATE).getInt("userId", 0);
	}
}
