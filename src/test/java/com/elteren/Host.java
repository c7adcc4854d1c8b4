package com.elteren;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part around the app under Robolectric (run by AppRunner): uses the stand-in server that AppRunner
 * started before the app was created (routed to by the proxy properties), launches activities, follows every activity the app starts, delivers results, runs the main
 * looper while background requests finish, and reads or draws the screen.
 */
public class Host {
	public static Server server;
	/** the activity stack, top last */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** intents for activities outside the app (dialer, camera, gallery) */
	public final List<Intent> external = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();

	public static synchronized Server server() {
		if (server == null) {
			try {
				server = Server.shared();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	public Host() {
		server();
	}

	/** Starts the app the way the launcher does and follows it until the predicate holds. */
	public Activity launch(Class<? extends Activity> cls, Intent intent) {
		intent = intent == null ? new Intent() : intent;
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		push(intent, -1);
		settle();
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T current(Class<T> cls) {
		until(() -> cls.isInstance(current()), 15000);
		return (T) current();
	}

	/** Runs the looper until cond holds (or fails after four times timeoutMs of real time, as slower machines need),
	 *  following started activities. */
	public void until(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + 4 * timeoutMs;
		while (true) {
			step();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; screen: " + screenText());
			sleep(5);
		}
	}

	/** Runs the looper for a little while (pending requests, short delays). */
	public void settle() {
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			step();
			sleep(5);
		}
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		follow();
	}

	private void follow() {
		Activity top = current();
		if (top != null) {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				int code = -1;
				org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(top)
						.peekNextStartedActivityForResult();
				if (forResult != null && forResult.intent == next) {
					shadowOf(top).getNextStartedActivityForResult();
					code = forResult.requestCode;
				}
				ComponentName cn = next.getComponent();
				if (cn == null || !cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
					external.add(next);
					continue;
				}
				if (!top.isFinishing()) stack.get(stack.size() - 1).pause().stop();
				push(next, code);
			}
		}
		// destroy finished activities; deliver results to the one below
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (!c.get().isFinishing()) continue;
			Activity done = c.get();
			int code = requestCodes.get(i);
			stack.remove(i);
			requestCodes.remove(i);
			c.pause().stop().destroy();
			if (i == stack.size() && i > 0) {
				ActivityController<? extends Activity> below = stack.get(i - 1);
				if (code >= 0)
					shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
							parcelled(shadowOf(done).getResultIntent()));
				if (!below.get().isFinishing()) below.restart().resume();
			}
		}
	}

	private void push(Intent intent, int code) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			requestCodes.add(code);
			c.setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public void back() {
		current().onBackPressed();
		settle();
	}

	// ---- screen ----

	public View root() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) return d.getWindow().getDecorView();
		return current().getWindow().getDecorView();
	}

	/** The texts the screen shows (visible TextViews, hints of empty fields), top to bottom, plus the last toast. */
	public String screenText() {
		StringBuilder sb = new StringBuilder();
		if (current() != null) texts(current().getWindow().getDecorView(), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("[dialog]");
			texts(d.getWindow().getDecorView(), sb);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) sb.append("[toast] ").append(toast);
		return sb.toString().trim();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0 && v instanceof EditText) t = ((EditText) v).getHint();
			if (t != null && t.toString().trim().length() > 0) sb.append(t.toString().trim()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
		}
	}

	public boolean shows(String text) {
		return screenText().contains(text);
	}

	public void waitForText(String text) {
		until(() -> shows(text), 15000);
	}

	/** Draws the current screen into a PNG (needs Robolectric's native graphics mode). */
	public void screenshot(File file) throws Exception {
		View v = root();
		int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// ---- input ----

	public <V extends View> V view(int id) {
		V v = root().findViewById(id);
		if (v == null) v = current().findViewById(id);
		if (v == null) throw new AssertionError("no view " + id + " on " + current());
		return v;
	}

	public void click(int id) {
		view(id).performClick();
		settle();
	}

	public void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	public void clickItem(int listId, int position) {
		AbsListView list = view(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		settle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ignored) {
		}
	}

	/** A result as Android hands it over: parcelled, so the receiver gets copies of the extras, not the sender's objects. */
	static Intent parcelled(Intent i) {
		if (i == null) return null;
		android.os.Parcel p = android.os.Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}
}
