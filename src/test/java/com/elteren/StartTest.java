package com.elteren;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.elteren.adapter.AutoScrollViewPager;
import com.elteren.application.BaseApplication;
import com.elteren.fragment.CarQuanFrg;
import com.elteren.fragment.MineFrg;
import com.elteren.fragment.ShouyeFrg;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class StartTest {
	/** Splash → guide on the first run (recorded) → main screen; the next start goes straight to the main screen. */
	@Test
	public void firstRunShowsGuideThenMain() {
		main();
		assertTrue(com.elteren.application.BaseApplication.publicUrl.CarInfoURL.contains("{0}"));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.getBoolean("isFirstIn", true));

		Host again = new Host();
		again.launch(WelcomeActivity.class, null);
		again.until(() -> again.current() instanceof MainActivity, 15000);
		assertTrue(again.stack.size() == 1);

		// tapping the splash goes home at once and leaves no start pending
		Robolectric.setupActivity(WelcomeActivity.class).findViewById(R.id.image).performClick();
		for (int i = 0; i < 100; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The tabs switch by show/hide, each keeping its fragment; a chat message waiting for the user reaches the
	 *  shown "me" tab as the unread count when the main screen returns from logging in. */
	@Test
	public void mainTabsAndUnreadCount() {
		String phone = String.format("137%08d", System.nanoTime() % 100000000L);
		JsonObject me = Accounts.register(phone, "secret1", "张三");
		chat("peer" + phone, me.get("ID").getAsString());
		Host host = main();
		MainActivity main = host.current(MainActivity.class);
		ShouyeFrg home = fragment(main, ShouyeFrg.class);
		host.click(R.id.main_tab_carquan);
		assertTrue(home.isHidden() && fragment(main, CarQuanFrg.class).isVisible());
		host.click(R.id.main_tab_shouye);
		assertTrue(home.isVisible() && fragment(main, CarQuanFrg.class).isHidden());
		assertSame(home, fragment(main, ShouyeFrg.class));
		host.click(R.id.main_tab_mine);
		assertTrue(home.isHidden() && fragment(main, MineFrg.class).isVisible());
		TextView unread = host.view(R.id.unread_msg_number);
		assertEquals(View.INVISIBLE, unread.getVisibility());

		Accounts.login(host, phone, "secret1");
		host.current(MainActivity.class);
		assertEquals(View.VISIBLE, unread.getVisibility());
		assertEquals("1", unread.getText().toString());
	}

	/** The stored ads fill the carousel (type 1), the marquee (type 2) and the encyclopedia gallery (type 3);
	 *  tapping a gallery entry opens ShouYeWeb with its URL and name. */
	@Test
	public void homeShowsStoredAds() {
		Host host = main();
		AutoScrollViewPager carousel = host.view(R.id.shouye_vp);
		RecyclerView gallery = host.view(R.id.horizatal_id);
		TextView marquee = host.view(R.id.hot_tv);
		host.until(() -> carousel.getAdapter() != null && gallery.getChildCount() > 1 && marquee.length() > 0, 15000);
		assertEquals(ads(1).size(), ((LinearLayout) host.view(R.id.dotnum_ll)).getChildCount());
		assertTrue(names(ads(2)).contains(marquee.getText().toString()));
		assertEquals(ads(3).size(), gallery.getAdapter().getItemCount());
		JsonObject second = ads(3).get(1);
		assertEquals(str(second, "ADName"), ((TextView) gallery.getChildAt(1).findViewById(R.id.galleryitem_tv)).getText());

		gallery.getChildAt(1).performClick();
		host.settle();
		opened(host, second);
		assertTrue(host.shows(str(second, "ADName")));

		// With no carousel ad stored, the home screen still shows the others.
		JsonArray stored = Host.server().store.ref("ads"), all = stored.deepCopy();
		stored.asList().removeIf(e -> e.getAsJsonObject().get("ADlocationType").getAsInt() == 1);
		try {
			host.launch(MainActivity.class, null);
			host.until(() -> host.<TextView>view(R.id.hot_tv).length() > 0, 15000);
		} finally {
			stored.asList().clear();
			stored.addAll(all);
		}
	}

	/** The carousel and the marquee open the ad they show: each carousel picture its own ad (not ad 0), the marquee
	 *  the ad whose name it shows. */
	@Test
	public void carouselAndMarqueeOpenTheAdShown() {
		Host host = main();
		AutoScrollViewPager carousel = host.view(R.id.shouye_vp);
		TextView marquee = host.view(R.id.hot_tv);
		host.until(() -> carousel.getAdapter() != null && marquee.length() > 0, 15000);
		List<JsonObject> pictures = ads(1);
		for (int i = pictures.size() - 1; i >= 0; i--) {
			((View) carousel.getAdapter().instantiateItem(carousel, i)).performClick();
			host.settle();
			opened(host, pictures.get(i));
			host.back();
			host.current(MainActivity.class);
		}
		String second = names(ads(2)).get(1); // the marquee shows the type-2 ads in turn
		host.until(() -> second.equals(marquee.getText().toString()), 8000);
		String shown = marquee.getText().toString();
		host.click(R.id.hot_tv);
		JsonObject ad = ads(2).get(names(ads(2)).indexOf(shown));
		opened(host, ad);
		host.back();
		long marquees = marquees();
		host.current(MainActivity.class).finish(); // the marquee's thread ends with the home screen
		host.until(() -> marquees() == marquees - 1, 5000);
	}

	static long marquees() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith(ShouyeFrg.class.getName() + "$")).count();
	}

	/** The car-circle tab loads publicUrl's news page; a headline calls the script bridge as the page is written
	 *  (name and method taken from the served page) and the article page opens in ShouYeWeb, whose links stay in it. */
	@Test
	public void carCircleArticleOpensThroughBridge() throws Exception {
		Host host = main();
		host.click(R.id.main_tab_carquan);
		WebView news = host.view(R.id.carquan_web);
		assertEquals(BaseApplication.publicUrl.NewsURL, shadowOf(news).getLastLoadedUrl());
		Matcher call = Pattern.compile("javascript:(\\w+)\\.(\\w+)\\(\\)\">([^<]+)<").matcher(fetch(BaseApplication.publicUrl.NewsURL));
		assertTrue(call.find());
		Object bridge = shadowOf(news).getJavascriptInterface(call.group(1));
		Method method = bridge.getClass().getMethod(call.group(2));
		assertNotNull(method.getAnnotation(JavascriptInterface.class));
		method.invoke(bridge);
		host.settle();

		host.current(ShouYeWeb.class);
		WebView article = host.view(R.id.jump_web);
		String url = shadowOf(article).getLastLoadedUrl();
		assertTrue(fetch(url).contains(call.group(3)));
		String link = url + "#more";
		assertTrue(shadowOf(article).getWebViewClient().shouldOverrideUrlLoading(article, link));
		host.settle();
		assertTrue(host.current() instanceof ShouYeWeb);
		assertEquals(link, shadowOf(article).getLastLoadedUrl());
	}

	/** ShouYeWeb of type 5 (new-car recommendations): a text link stays in the page; a picture link opens CarQuanWeb
	 *  once (a repeated tap of the same link does not), whose call button dials publicUrl's phone. */
	@Test
	public void type5PictureLinkOpensCarQuanWeb() {
		Host host = main();
		String page = str(ads(1).get(0), "ADUrl");
		host.launch(ShouYeWeb.class, new Intent().putExtra("url", page).putExtra("type", 5).putExtra("name", "新车推荐"));
		WebView web = host.view(R.id.jump_web);
		WebViewClient client = shadowOf(web).getWebViewClient();
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, page));
		assertFalse(client.shouldOverrideUrlLoading(web, page + "&a"));
		String car = page + "&car=1";
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, car));
		assertTrue(client.shouldOverrideUrlLoading(web, car));
		assertTrue(client.shouldOverrideUrlLoading(web, car));
		host.settle();
		host.current(CarQuanWeb.class);
		assertEquals(car, shadowOf((WebView) host.view(R.id.jump_web)).getLastLoadedUrl());
		assertTrue(host.shows("新车推荐"));
		assertEquals(3, host.stack.size());
		host.click(R.id.publish);
		assertEquals("tel:" + BaseApplication.publicUrl.Phone, host.external.get(0).getDataString());
	}

	// ---- helpers ----

	/** The app from its start (first run: through the guide) to the main screen. */
	static Host main() {
		Host host = new Host();
		host.launch(WelcomeActivity.class, null);
		host.current(GuideActivity.class);
		host.click(R.id.guide_enter);
		host.current(MainActivity.class);
		return host;
	}

	static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** The data file's ads of one location type, in order. */
	static List<JsonObject> ads(int type) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Host.server().store.ref("ads"))
			if (e.getAsJsonObject().get("ADlocationType").getAsInt() == type) out.add(e.getAsJsonObject());
		return out;
	}

	static List<String> names(List<JsonObject> ads) {
		List<String> out = new ArrayList<>();
		for (JsonObject a : ads) out.add(str(a, "ADName"));
		return out;
	}

	static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	/** ShouYeWeb is on top, showing the ad's page. */
	static void opened(Host host, JsonObject ad) {
		host.current(ShouYeWeb.class);
		assertEquals(str(ad, "ADUrl"), shadowOf((WebView) host.view(R.id.jump_web)).getLastLoadedUrl());
	}

	/** Another chat user sends a message to the chat user named to. */
	static void chat(String from, String to) {
		EMCallBack done = new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
				throw new AssertionError(message);
			}

			public void onProgress(int progress, String status) {
			}
		};
		EMChatManager.getInstance().login(from, "x", done);
		EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("还在卖吗", to), done);
		EMChatManager.getInstance().logout(null);
	}

	/** A page as the WebView would load it (through the stand-in server). */
	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
