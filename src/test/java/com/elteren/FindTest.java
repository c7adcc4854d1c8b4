package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elteren.bean.CarxiGet;
import com.elteren.bean.NewCarRequestModel;
import com.elteren.bean.SeconCarDefault;
import com.elteren.bean.SecondCar;
import com.elteren.bean.SortModelNum2;
import com.elteren.chat.activity.ChatActivity;
import com.elteren.fragment.UserdCarBrandSelectFragment;
import com.elteren.tools.JavaScriptinterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class FindTest {
	private static int seq = (int) (System.nanoTime() % 1000000);

	/** A word no other test's car has, to tell this test's cars apart in the shared store. */
	static String tag() {
		return "T" + seq++ + "款";
	}

	static JsonObject seller() {
		return Accounts.register(String.format("135%08d", seq++), "secret1", "卖家" + seq);
	}

	/** Publishes a car of the user as PublishActivity does (AddCarSupplyAndDemandSellInfoAllModel), with a model name,
	 *  default fields and the given field/value pairs; returns its id. */
	static int car(JsonObject user, String model, String... fields) throws Exception {
		JsonObject m = new JsonObject();
		String[] base = {"Brand", "奥迪", "Series", "奥迪A4L", "SalePrice", "20", "City", "北京", "Mileage", "3", "CardTime",
				"2016-05-01", "ProductionYear", "2016-01-01", "GearBox", "自动", "Color", "黑色", "CarType", "轿车",
				"EmissionStandard", "1.8T", "EnvironmentalStandard", "国五", "EngineCode", "E" + seq++};
		for (String[] kv : new String[][]{base, fields})
			for (int i = 0; i < kv.length; i += 2) m.addProperty(kv[i], kv[i + 1]);
		m.addProperty("ModelStyle", model);
		m.add("UserId", user.get("ID"));
		JsonObject all = new JsonObject();
		all.add("CarSupplyAndDemandSellInfoModelA", m);
		post("Api/Car/AddCarSupplyAndDemandSellInfoAllModel", all);
		synchronized (Host.server().store) {
			List<JsonObject> cars = Host.server().store.table("cars");
			return cars.get(cars.size() - 1).get("ID").getAsInt();
		}
	}

	/** Sends a request body to the stand-in as the app does; returns the reply text. */
	static String post(String path, JsonObject body) throws Exception {
		JsonObject req = new JsonObject();
		req.add("RequestHead", new JsonObject());
		req.addProperty("RequestBody", body.toString());
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.server().getPort() + "/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(req.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The model names (ModelStyle) of the rows a list shows. */
	static List<String> models(AbsListView list) {
		List<String> out = new ArrayList<>();
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object item = a.getItem(i);
			try {
				if (item != null) out.add(String.valueOf(item.getClass().getField("ModelStyle").get(item)));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return out;
	}

	static ListView list(Host host, int id) {
		return ((PullToRefreshListView) host.view(id)).getRefreshableView();
	}

	/** Pulls a refresh list down (reload) or up (next page). */
	@SuppressWarnings("unchecked")
	static void pull(Host host, int id, boolean up) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(host.view(id));
		if (up) l.onPullUpToRefresh(host.view(id));
		else l.onPullDownToRefresh(host.view(id));
		host.settle();
	}

	static void waitRows(Host host, AbsListView lv, int n) {
		host.until(() -> models(lv).size() == n, 15000);
	}

	/** Taps a row of a list (a refresh list's rows count its header). */
	static void tap(Host host, AbsListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		host.settle();
	}

	/** The used-car list of the cars matching a search word, once it shows them. */
	static ListView open(Host host, String search) {
		host.launch(UsedCarActivity.class, new Intent().putExtra("search", search));
		ListView lv = list(host, R.id.userd_carlv);
		host.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 15000);
		return lv;
	}

	/** The content of the drop-down the current screen shows. */
	static View popup(Host host) throws Exception {
		Field f = host.current().getClass().getDeclaredField("mPopuWindow");
		f.setAccessible(true);
		return ((PopupWindow) f.get(host.current())).getContentView();
	}

	/** Android gives the window focus to the screen on top. */
	static void focus(Host host) {
		host.stack.get(host.stack.size() - 1).windowFocusChanged(true);
		host.settle();
	}

	/** Picks a city (its A-Z row) in the city chooser on top. */
	static void pickCity(Host host, String city) {
		host.current(XuanZeChengShiActivity.class);
		ListView lv = host.view(R.id.country_lvcountry);
		host.until(() -> lv.getAdapter() != null, 15000);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			SortModelNum2 c = (SortModelNum2) lv.getAdapter().getItem(i);
			if (c.getName().equals(city) && !c.getSortLetters().equals("#")) {
				tap(host, lv, i);
				return;
			}
		}
		throw new AssertionError("no city " + city);
	}

	static JsonObject login(Host host) {
		String phone = String.format("137%08d", seq++);
		JsonObject u = Accounts.register(phone, "secret1", "买家" + seq);
		Accounts.login(host, phone, "secret1");
		return u;
	}

	/** The cars or shops (type 1, 2) a user has among the favourites, or (browses) has opened, the latest first. */
	static List<Integer> ids(String table, int user, int type) {
		synchronized (Host.server().store) {
			return Host.server().store.where(table, r -> r.get("UserId").getAsInt() == user
					&& (!r.has("FavoriteFolderType") || r.get("FavoriteFolderType").getAsInt() == type)).stream()
					.sorted(Comparator.comparingInt(r -> -r.get("Id").getAsInt()))
					.map(r -> (r.has("CarId") ? r.get("CarId") : r.get("TypePid")).getAsInt()).collect(Collectors.toList());
		}
	}

	static void favourite(int user, int type, int of) throws Exception {
		JsonObject f = new JsonObject();
		f.addProperty("FavoriteFolderType", type);
		f.addProperty("TypePid", of);
		f.addProperty("UserId", user);
		post("Api/FavoriteFolder/AddFavoriteFolder", f);
	}

	/** A page the stand-in serves (through the proxy the app uses). */
	static String get(String url) throws Exception {
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The city picked from home shows there and is kept for the next start. */
	@Test
	public void homeCityIsPickedAndKept() throws Exception {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		host.click(R.id.location_iv);
		pickCity(host, "上海");
		host.current(MainActivity.class);
		assertEquals("上海", ((TextView) host.view(R.id.textView1)).getText().toString());
		Host again = new Host();
		again.launch(MainActivity.class, null);
		assertEquals("上海", ((TextView) again.view(R.id.textView1)).getText().toString());
	}

	/** Home's shortcuts open search, used cars, selling (log in first), new cars, supply and demand, the hotline. */
	@Test
	public void homeShortcutsOpenTheirScreens() throws Exception {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		Object[][] shortcuts = {{R.id.search_et, SearchActivity.class}, {R.id.secondcar_iv, UsedCarActivity.class},
				{R.id.sellcar_iv, LoginActivity.class}, {R.id.newcar_iv, NewCarActivity.class}};
		for (Object[] s : shortcuts) {
			host.click((Integer) s[0]);
			host.current((Class<? extends Activity>) s[1]);
			host.back();
		}
		host.until(() -> host.view(R.id.jigou_iv).hasOnClickListeners(), 15000);
		host.click(R.id.jigou_iv);
		host.current(SupplyAndDemandActivity.class);
		host.back();
		host.click(R.id.call_iv);
		assertEquals("tel:400-800-0000", host.external.get(host.external.size() - 1).getDataString());
		login(host);
		host.current(MainActivity.class);
		host.click(R.id.sellcar_iv);
		host.current(PublishActivity.class);
	}

	/** The used-car list shows the stored cars a page at a time; pulling up adds the next page until the end; a
	 *  car's favourite asks to log in first. */
	@Test
	public void usedCarListPagesThroughStoredCars() throws Exception {
		String tag = tag();
		JsonObject seller = seller();
		for (int i = 0; i < 12; i++) car(seller, tag + i);
		Host host = new Host();
		ListView lv = open(host, tag);
		assertEquals(tag + 11, models(lv).get(0));
		assertEquals(10, models(lv).size());
		pull(host, R.id.userd_carlv, true);
		waitRows(host, lv, 12);
		pull(host, R.id.userd_carlv, true);
		host.waitForText("刷新到底部");
		assertEquals(12, models(lv).size());
		tap(host, lv, 1);
		host.click(R.id.call_bu); // a favourite needs a login
		host.current(LoginActivity.class);
	}

	/** A sort order from the sort tab reorders the list. */
	@Test
	public void sortTabReordersTheList() throws Exception {
		String tag = tag();
		JsonObject seller = seller();
		car(seller, tag + "a", "SalePrice", "30", "Mileage", "1");
		car(seller, tag + "b", "SalePrice", "10", "Mileage", "9");
		car(seller, tag + "c", "SalePrice", "20", "Mileage", "5");
		Host host = new Host();
		ListView lv = open(host, tag);
		assertEquals(List.of(tag + "c", tag + "b", tag + "a"), models(lv));
		host.click(R.id.sort_rb);
		ListView sorts = popup(host).findViewById(R.id.popu_lv);
		sorts.getAdapter().getView(1, null, sorts).findViewById(R.id.popu_item_cb).performClick();
		host.settle();
		assertEquals(List.of(tag + "b", tag + "c", tag + "a"), models(lv));
		assertEquals("价格最低", ((TextView) host.view(R.id.sort_rb)).getText().toString());
		host.click(R.id.sort_rb);
		sorts = popup(host).findViewById(R.id.popu_lv);
		sorts.getAdapter().getView(0, null, sorts).findViewById(R.id.popu_item_cb).performClick();
		host.click(R.id.price_rb);
		GridView grid = popup(host).findViewById(R.id.price_gv);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // 不限, sent with the sort order
		host.settle();
		assertEquals(List.of(tag + "c", tag + "b", tag + "a"), models(lv));
	}

	/** Brand → series → model in the drawer narrows the list to that model (after the publish screen's brand
	 *  drawer was opened and left without a pick). */
	@Test
	public void brandDrawerNarrowsToAModel() throws Exception {
		String tag = tag();
		JsonObject seller = seller();
		car(seller, "2016款 宝马3系 1.8T 自动" + tag, "Brand", "宝马", "Series", "宝马3系");
		car(seller, "2017款 宝马3系 2.0T 手动" + tag, "Brand", "宝马", "Series", "宝马3系");
		car(seller, tag, "Brand", "奥迪");
		Host host = new Host();
		SellTest.home(host);
		login(host);
		host.click(R.id.sellcar_iv);
		host.current(PublishActivity.class);
		host.click(R.id.tv_publish_brand); // its brand list (no "不限品牌" row) loads; the screen is left
		SellTest.in(host, UserdCarBrandSelectFragment.class, R.id.navigation_lv);
		host.click(R.id.back);
		host.click(R.id.ok_bu);
		host.current(MainActivity.class);
		ListView lv = open(host, tag);
		host.click(R.id.brand_rb);
		ListView brands = host.view(R.id.navigation_lv);
		host.until(() -> brands.getAdapter() != null, 15000);
		host.clickItem(R.id.navigation_lv, 2); // header "不限品牌", 奥迪, 宝马
		ListView series = host.view(R.id.carxi_select_lv);
		host.until(() -> series.getAdapter() != null, 15000);
		assertEquals("宝马", ((CarxiGet) series.getItemAtPosition(1)).BrandName); // the picked brand's series, under "不限车系"
		series.getAdapter().getView(1, null, series).findViewById(R.id.title).performClick();
		host.settle();
		ListView styles = host.view(R.id.carStyle_select_lv);
		host.until(() -> styles.getAdapter() != null, 15000);
		host.clickItem(R.id.carStyle_select_lv, 1);
		host.until(() -> models(lv).size() == 1, 15000);
		assertEquals("2016款 宝马3系 1.8T 自动" + tag, models(lv).get(0));
		assertEquals("宝马宝马3系2016款 宝马3系 1.8T 自动", ((TextView) host.view(R.id.brand_rb)).getText().toString());
		host.stack.get(host.stack.size() - 1).recreate(); // as on rotation, with the drawer's pages added: the list starts anew
		host.click(R.id.brand_rb);
		host.until(() -> ((ListView) host.view(R.id.navigation_lv)).getAdapter() != null, 15000);
	}

	/** A price range from the price grid narrows the list (to none: the no-result view). */
	@Test
	public void priceGridNarrowsTheList() throws Exception {
		String tag = tag();
		JsonObject seller = seller();
		for (String price : new String[]{"2", "4", "12"}) car(seller, tag + price, "SalePrice", price);
		Host host = new Host();
		ListView lv = open(host, tag);
		host.click(R.id.price_rb);
		GridView grid = popup(host).findViewById(R.id.price_gv);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2); // 3-5万
		host.settle();
		assertEquals(List.of(tag + "4"), models(lv));
		host.click(R.id.price_rb);
		grid = popup(host).findViewById(R.id.price_gv);
		grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 8); // 50万以上
		host.until(() -> host.view(R.id.noresult_rl).getVisibility() == View.VISIBLE, 15000);
	}

	/** The filter panel counts the matching cars after each pick (city from the city chooser too) and applies. */
	@Test
	public void filterPanelCountsAndApplies() throws Exception {
		String tag = tag();
		JsonObject seller = seller();
		car(seller, tag + "1", "GearBox", "手动", "City", "上海");
		car(seller, tag + "2", "GearBox", "手动");
		car(seller, tag + "3");
		Host host = new Host();
		ListView lv = open(host, tag);
		host.click(R.id.shuaixuan_rb);
		View panel = popup(host);
		TextView count = panel.findViewById(R.id.searchData_tv);
		host.until(() -> "3".equals(count.getText().toString()), 15000);
		ListView rows = panel.findViewById(R.id.userdcar_shuaixuan_lv);
		GridView gears = rows.getAdapter().getView(5, null, rows).findViewById(R.id.userdcar_shuaixuan_lvgv);
		gears.performItemClick(gears.getAdapter().getView(1, null, gears), 1, 1); // 手动
		host.until(() -> "2".equals(count.getText().toString()), 15000);
		panel.findViewById(R.id.shaixuan_city_rl).performClick();
		host.settle();
		pickCity(host, "上海");
		host.until(() -> "1".equals(count.getText().toString()), 15000);
		panel.findViewById(R.id.search_find_tv).performClick();
		host.settle();
		assertEquals(List.of(tag + "1"), models(lv));
	}

	/** Search shows the hot words (a tap lists its cars), keeps what was searched and clears it. */
	@Test
	public void searchHotWordsAndHistory() throws Exception {
		String tag = tag();
		car(seller(), tag);
		Host host = new Host();
		host.launch(SearchActivity.class, null);
		focus(host);
		LinearLayout words = host.view(R.id.userdcar_search_ll);
		host.until(() -> words.getChildCount() > 0, 15000);
		assertTrue(host.shows("雅阁"));
		host.type(R.id.userdcar_search_et, tag);
		((TextView) host.view(R.id.userdcar_search_et)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		host.current(UsedCarActivity.class);
		ListView lv = list(host, R.id.userd_carlv);
		host.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 15000);
		assertEquals(List.of(tag), models(lv));
		host.launch(SearchActivity.class, null);
		assertTrue(host.shows(tag));
		host.click(R.id.delete_id1);
		host.click(R.id.ok_bu);
		assertEquals(View.GONE, host.view(R.id.hostory_rl).getVisibility());
	}

	/** New cars are listed a page at a time, narrowed by price, and open their page. */
	@Test
	public void newCarsPageFilterAndOpen() throws Exception {
		Host host = new Host();
		host.launch(NewCarActivity.class, new Intent().putExtra("newCar", true));
		ListView lv = list(host, R.id.userd_carlv);
		waitRows(host, lv, 10);
		pull(host, R.id.userd_carlv, true);
		waitRows(host, lv, 20);
		((CheckBox) host.view(R.id.price_rb)).setChecked(true);
		ListView prices = popup(host).findViewById(R.id.popu_lv);
		prices.performItemClick(null, 3, 3); // 5-10万
		host.settle();
		assertEquals(List.of("2016款 飞度 1.8T 自动", "2017款 飞度 2.0T 手动"), models(lv));
		tap(host, lv, 1);
		String url = shadowOf((WebView) host.current(UserdCarWeb.class).findViewById(R.id.userdcar_web)).getLastLoadedUrl();
		assertTrue(get(url).contains("7.38-8.98 万"));
	}

	/** The car page shows the stored car, is recorded as browsed, favourites on and off, and leads to chat, the
	 *  dialer, the reservation, the shop, the report and the pictures. */
	@Test
	public void carPageActions() throws Exception {
		String tag = tag();
		JsonObject seller = seller();
		int id = car(seller, tag);
		Host host = new Host();
		int me = login(host).get("ID").getAsInt();
		ListView lv = open(host, tag);
		tap(host, lv, 1);
		UserdCarWeb page = host.current(UserdCarWeb.class);
		WebView web = page.findViewById(R.id.userdcar_web);
		assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains(tag));
		host.until(() -> ids("browses", me, 0).contains(id), 15000);
		host.click(R.id.call_bu);
		host.until(() -> ids("favorites", me, 1).contains(id), 15000);
		host.click(R.id.call_bu);
		host.until(() -> !ids("favorites", me, 1).contains(id), 15000);
		host.click(R.id.call);
		assertEquals("tel:" + seller.get("Phone").getAsString(), host.external.get(host.external.size() - 1).getDataString());
		Object[][] links = {{R.id.chat, ChatActivity.class}, {R.id.buy_bu, OrderActivity.class}, {R.id.seeShop_bu, ShopActivityNew.class}};
		for (Object[] l : links) {
			host.click((Integer) l[0]);
			host.current((Class<? extends Activity>) l[1]);
			if (l[1] == ChatActivity.class) assertTrue(host.shows(seller.get("Name").getAsString())); // a seller without a nickname
			host.back();
		}
		JavaScriptinterface bridge = (JavaScriptinterface) shadowOf(web).getJavascriptInterface("Android");
		bridge.showActivity();
		host.settle();
		String report = shadowOf((WebView) host.current(UserdCarReportDetails.class).findViewById(R.id.jump_web)).getLastLoadedUrl();
		assertTrue(report.endsWith("report?id=" + id));
		host.back();
		bridge.showInfo();
		host.current(ShopActivity.class);
		ListView shopCars = list(host, R.id.shop_lv);
		host.until(() -> shopCars.getAdapter() != null, 15000);
		host.back();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl().replace("carinfo", "ImageList"));
		host.current(NewCarPictureActivity.class);
	}

	/** The browsing record lists the cars opened, the latest first, with when they were seen; a row opens the car. */
	@Test
	public void browsingRecordListsOpenedCars() throws Exception {
		String tag = tag();
		JsonObject seller = seller();
		int first = car(seller, tag + "1"), second = car(seller, tag + "2");
		Host host = new Host();
		int me = login(host).get("ID").getAsInt();
		for (int car : new int[]{first, second, first}) {
			host.launch(UserdCarWeb.class, new Intent().putExtra("id", car));
			host.until(() -> ids("browses", me, 0).indexOf(car) == 0, 15000);
			host.back();
		}
		host.launch(BrowsingRecordActivity.class, null);
		ListView lv = list(host, R.id.browsingList);
		waitRows(host, lv, 2);
		assertEquals(List.of(tag + "1", tag + "2"), models(lv));
		assertEquals(List.of(first, second), ids("browses", me, 0));
		String seen = Host.server().store.find("browses", "CarId", first).get("BrowseTime").getAsString();
		assertTrue(host.shows(seen));
		tap(host, lv, 2);
		assertEquals(second, host.current(UserdCarWeb.class).getIntent().getIntExtra("id", 0));
	}

	/** My favourites list the favourite cars and shops; clear all cars (nothing left to clear), remove one shop,
	 *  open a shop. */
	@Test
	public void favouritesListClearAndRemove() throws Exception {
		String tag = tag();
		JsonObject seller = seller(), other = seller();
		int id = car(seller, tag);
		Host host = new Host();
		int me = login(host).get("ID").getAsInt();
		favourite(me, 1, id);
		favourite(me, 2, seller.get("ID").getAsInt());
		favourite(me, 2, other.get("ID").getAsInt());
		host.launch(MineFavoriteActivity.class, null);
		ListView cars = list(host, R.id.second_collection), shops = list(host, R.id.supply_collection);
		host.until(() -> cars.getAdapter() != null && shops.getAdapter() != null, 15000);
		assertEquals(List.of(tag), models(cars));
		assertTrue(host.shows(other.get("Name").getAsString()));
		host.click(R.id.commit);
		host.click(R.id.ok_bu);
		host.until(() -> !ids("favorites", me, 1).contains(id), 15000);
		host.click(R.id.commit);
		host.waitForText("暂无收藏的二手车");
		shops.getAdapter().getView(1, null, shops).findViewById(R.id.iv_iscollection).performClick();
		host.until(() -> ids("favorites", me, 2).size() == 1 && !host.shows(other.get("Name").getAsString()), 15000);
		tap(host, shops, 1);
		assertEquals(seller.get("ID").getAsInt(), host.current(ShopActivityNew.class).getIntent().getIntExtra("userid", 0));
	}

	/** A dealer's shop shows its name and the cars it sells (not the viewer's), its details with the phone. */
	@Test
	public void dealerShopShowsItsOwnCars() throws Exception {
		String tag = tag();
		JsonObject seller = seller();
		JsonObject e = new JsonObject();
		for (String[] kv : new String[][]{{"EnterpriseName", "车行" + tag}, {"LegalPerson", "王五"}, {"BusinesslicenseCode", "B1"},
				{"BusinessLicenseUrl", "u"}, {"Address", "北京路1号"}, {"MarketId", "1"}, {"CreateDate", "2012-08-08 00:00:00"}})
			e.addProperty(kv[0], kv[1]);
		e.add("UserId", seller.get("ID"));
		post("api/Enterprise/RegisterEnterprise", e);
		int ent = Host.server().store.find("enterprises", "UserId", seller.get("ID").getAsString()).get("Id").getAsInt();
		car(seller, tag + "shop", "EnterpriseId", "" + ent);
		Host host = new Host();
		car(login(host), tag + "mine");
		host.launch(ShopActivity.class, new Intent().putExtra("enterpId", ent).putExtra("userID", seller.get("ID").getAsInt()));
		host.waitForText("车行" + tag);
		ListView lv = list(host, R.id.shop_lv);
		waitRows(host, lv, 1);
		assertEquals(List.of(tag + "shop"), models(lv));
		SellTest.pullDownThenUp(host.view(R.id.shop_lv)); // the reload replaces the list
		host.settle();
		host.settle();
		assertEquals(List.of(tag + "shop"), models(lv));
		assertTrue(host.shows("北京路1号"));
		TextView phone = host.view(R.id.phoneNumber2);
		host.until(() -> phone.getText().toString().equals(seller.get("Phone").getAsString()), 15000);
		assertEquals("2012-08-08", host.<TextView>view(R.id.name2).getText().toString());
		assertEquals("北京花乡二手车市场", host.<TextView>view(R.id.market).getText().toString());
		host.launch(ShopActivity.class, new Intent().putExtra("userID", seller.get("ID").getAsInt()));
		ListView own = list(host, R.id.shop_lv);
		waitRows(host, own, 1);
		assertEquals(List.of(tag + "shop"), models(own));
	}

	/** A seller's shop shows the seller and the cars on sale; favourite the shop, chat, call, open a car (whose
	 *  favourite, changed on its page, shows in the used-car list below). */
	@Test
	public void sellerShopFavouriteAndCars() throws Exception {
		String tag = tag();
		JsonObject seller = seller();
		int id = car(seller, tag);
		Host host = new Host();
		int me = login(host).get("ID").getAsInt();
		ListView used = open(host, tag);
		host.launch(ShopActivityNew.class, new Intent().putExtra("userid", seller.get("ID").getAsInt()));
		host.waitForText(seller.get("Name").getAsString());
		assertTrue(host.shows(tag));
		host.click(R.id.shop_select1_rb);
		host.until(() -> ids("favorites", me, 2).contains(seller.get("ID").getAsInt()), 15000);
		host.click(R.id.shop_select3_rb);
		assertEquals("tel:" + seller.get("Phone").getAsString(), host.external.get(host.external.size() - 1).getDataString());
		host.click(R.id.shop_select2_rb);
		host.current(ChatActivity.class);
		host.back();
		ListView cars = list(host, R.id.shop_info_lv);
		tap(host, cars, 1);
		assertEquals(id, host.current(UserdCarWeb.class).getIntent().getIntExtra("id", 0));
		host.click(R.id.call_bu);
		host.until(() -> ((SeconCarDefault) used.getAdapter().getItem(1)).WhetherCollection, 15000);
	}

	/** The city chooser groups the cities (hot ones apart), narrows them by pinyin and returns the pick. */
	@Test
	public void cityChooserGroupsFiltersAndPicks() throws Exception {
		Host host = new Host();
		host.launch(XuanZeChengShiActivity.class, null);
		ListView lv = host.view(R.id.country_lvcountry);
		host.until(() -> lv.getAdapter() != null, 15000);
		List<String> letters = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) letters.add(((SortModelNum2) lv.getAdapter().getItem(i)).getSortLetters());
		List<String> sorted = new ArrayList<>(letters);
		sorted.sort(Comparator.comparing(a -> a.equals("#") ? "" : a));
		assertEquals(sorted, letters);
		assertTrue(host.shows("热门城市"));
		host.type(R.id.filter_edit, "sh");
		host.settle();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) names.add(((SortModelNum2) lv.getAdapter().getItem(i)).getName());
		assertEquals(List.of("上海", "深圳", "上海", "深圳"), names);
		Activity chooser = host.current();
		tap(host, lv, 1);
		assertEquals("深圳", shadowOf(chooser).getResultIntent().getStringExtra("city"));
	}

	// ---- the rules the lists rest on, asked of the stand-in with the app's own request beans ----

	/** The head (Result, Message, Reconds) and body of a reply. */
	static JsonObject reply(String path, Object bean) throws Exception {
		JsonObject r = JsonParser.parseString(post(path, new Gson().toJsonTree(bean).getAsJsonObject())).getAsJsonObject();
		JsonObject out = r.getAsJsonObject("ResponseHead");
		JsonElement body = r.get("ResponseBody");
		out.add("Body", body.isJsonNull() ? null : JsonParser.parseString(body.getAsString()));
		return out;
	}

	/** The model names of a list reply (its Data, or the body itself when it is a list). */
	static List<String> names(JsonObject reply) {
		JsonElement b = reply.get("Body");
		List<String> out = new ArrayList<>();
		for (JsonElement e : (b.isJsonArray() ? b : b.getAsJsonObject().get("Data")).getAsJsonArray()) out.add(e.getAsJsonObject().get("ModelStyle").getAsString());
		return out;
	}

	/** A used-car query for the cars of a search word, set up as the list screen sends it. */
	static SecondCar query(String search, int page, int size, String order) {
		return new SecondCar(0, null, null, null, null, null, null, null, null, null, null, page, size, true, order, search, null);
	}

	static String ago(int days) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - days * 86400000L));
	}

	/** Three cars apart in every field the filters and sorts look at; returns the word that finds them. */
	static String threeCars() throws Exception {
		String tag = tag();
		JsonObject verified = seller();
		synchronized (Host.server().store) {
			verified.addProperty("UserType", "1"); // a personally verified seller
		}
		car(seller(), tag + "0", "ProductionYear", ago(3 * 365));
		car(verified, tag + "1", "City", "上海", "Brand", "宝马", "Series", "宝马X1", "SalePrice", "4", "Mileage", "0.5",
				"ProductionYear", ago(100), "GearBox", "手动", "Color", "红色", "CarType", "SUV", "EmissionStandard", "1.4T", "EnvironmentalStandard", "国四");
		car(seller(), tag + "2", "SalePrice", "60", "Mileage", "9", "ProductionYear", ago(10 * 365), "GearBox", "DSG", "Color", "白色",
				"EmissionStandard", "3.0", "EnvironmentalStandard", "欧三");
		return tag;
	}

	/** Each filter of the list (alone) selects its cars: city (a known one), brand text, price and every panel list,
	 *  source and search; "不限" and unknown values select all; the count follows. */
	@Test
	public void listFiltersSelectTheirCars() throws Exception {
		String t = threeCars();
		Object[][] cases = {{"City", "上海", "1"}, {"City", "城市", "210"}, {"Brand", "宝马宝马X1不限款式", "1"}, {"Brand", "不限品牌", "210"},
				{"Price", "3-5万", "1"}, {"Price", "15-20万", ""}, {"Price", "20-30万", "0"}, {"Price", "50万以上", "2"},
				{"ModelStyle", new String[]{"SUV"}, "1"}, {"ModelStyle", new String[]{"不限"}, "210"}, {"Mileage", new String[]{"1万公里以内", "8万公里以上"}, "21"},
				{"Color", new String[]{"红色", "白色"}, "21"}, {"ProductionYear", new String[]{"1年以内"}, "1"}, {"ProductionYear", new String[]{"8年以上"}, "2"},
				{"GearBox", new String[]{"手动"}, "1"}, {"OilConsumption", new String[]{"1.0-1.6"}, "1"}, {"OilConsumption", new String[]{"3.0以上"}, "2"},
				{"EmissionStandard", new String[]{"国四 "}, "1"}, {"Authentication", "个人认证", "1"}, {"Search", t + "2", "2"}};
		for (Object[] c : cases) {
			SecondCar q = query(t, 1, 10, "默认排序");
			SecondCar.class.getField((String) c[0]).set(q, c[1]);
			List<String> want = new ArrayList<>();
			for (char i : ((String) c[2]).toCharArray()) want.add(t + i);
			assertEquals(c[0] + " " + c[1], want, names(reply("Api/Car/GetPageCarSupplyAndDemandSellInfoModels", q)));
			assertEquals(String.valueOf(want.size()), reply("Api/Car/GetPageCarSupplyAndDemandSellInfoModelsTotalItemCount", q).get("Reconds").getAsString());
		}
	}

	/** The six sort orders; pages end (an empty page past the last); a car taken off the shelves leaves the list. */
	@Test
	public void listSortsPagesAndShowsOnlyCarsOnSale() throws Exception {
		String t = threeCars();
		String[][] orders = {{"默认排序", "210"}, {"最新发布", "210"}, {"价格最低", "102"}, {"价格最高", "201"}, {"车龄最短", "102"}, {"里程最少", "102"}};
		for (String[] o : orders)
			assertEquals(o[0], List.of(t + o[1].charAt(0), t + o[1].charAt(1), t + o[1].charAt(2)),
					names(reply("Api/Car/GetPageCarSupplyAndDemandSellInfoModels", query(t, 1, 10, o[0]))));
		String list = "Api/Car/GetPageCarSupplyAndDemandSellInfoModels";
		assertEquals(List.of(t + 2, t + 1), names(reply(list, query(t, 1, 2, "默认排序"))));
		assertEquals(List.of(t + 0), names(reply(list, query(t, 2, 2, "默认排序"))));
		JsonObject past = reply(list, query(t, 3, 2, "默认排序"));
		assertEquals(List.of(), names(past));
		assertEquals(3, past.getAsJsonObject("Body").get("TotalItemCount").getAsInt());
		JsonObject car = Host.server().store.find("cars", "ModelStyle", t + 1), off = new JsonObject();
		off.add("CarId", car.get("ID"));
		off.add("UserId", car.get("UserId"));
		reply("Api/Car/TakenOffShelvesCarSupplyAndDemandSellInfo", off);
		assertEquals(List.of(t + 2, t + 0), names(reply(list, query(t, 1, 10, "默认排序"))));
	}

	/** Favourites and browses need a known user and an existing car or shop, are kept once, and clearing the
	 *  favourite cars leaves the favourite shops; the car lists mark the viewer's favourites. */
	@Test
	public void favouritesAndBrowsesBelongToTheirUser() throws Exception {
		String t = tag();
		JsonObject seller = seller();
		int car = car(seller, t), me = seller().get("ID").getAsInt(), shop = seller.get("ID").getAsInt();
		String add = "Api/FavoriteFolder/AddFavoriteFolder", remove = "Api/FavoriteFolder/RemoveFavoriteFolder";
		assertEquals("请先登录", reply(add, new com.elteren.bean.Colleaction(1, car, 0)).get("Message").getAsString());
		assertEquals("车辆不存在", reply(add, new com.elteren.bean.Colleaction(1, 999999, me)).get("Message").getAsString());
		assertEquals("未收藏", reply(remove, new com.elteren.bean.Colleaction(1, car, me)).get("Message").getAsString());
		for (int i = 0; i < 2; i++) reply(add, new com.elteren.bean.Colleaction(1, car, me));
		reply(add, new com.elteren.bean.Colleaction(2, shop, me));
		assertEquals(List.of(car), ids("favorites", me, 1));
		SecondCar q = query(t, 1, 10, "默认排序");
		q.UserId = me;
		assertTrue(((JsonObject) reply("Api/Car/GetPageCarSupplyAndDemandSellInfoModels", q).getAsJsonObject("Body")
				.getAsJsonArray("Data").get(0)).get("WhetherCollection").getAsBoolean());
		com.elteren.bean.BeanClear clear = new com.elteren.bean.BeanClear();
		clear.UserId = "" + me;
		reply("Api/FavoriteFolder/RemoveCarFavoriteFolder", clear);
		assertEquals(List.of(), ids("favorites", me, 1));
		assertEquals(List.of(shop), ids("favorites", me, 2));
		com.elteren.bean.AddBrowsingRequest browse = new com.elteren.bean.AddBrowsingRequest();
		browse.CarId = car;
		assertFalse(reply("Api/Car/AppBrowseHistoryAdd", browse).get("Result").getAsBoolean());
		browse.UserId = me;
		for (int i = 0; i < 2; i++) reply("Api/Car/AppBrowseHistoryAdd", browse);
		assertEquals(List.of(car), ids("browses", me, 0));
	}

	/** The new cars: each model of the data file once, 10 a page, narrowed by type, brand and series, and price. */
	@Test
	public void newCarsFilterAndPage() throws Exception {
		NewCarRequestModel q = new NewCarRequestModel();
		q.PageIndex = 3;
		assertEquals(List.of(), names(reply("Api/CarInfo/GetCarInfoList", q)));
		q.PageIndex = 1;
		q.CarType = "SUV";
		assertEquals(6, names(reply("Api/CarInfo/GetCarInfoList", q)).size());
		q.CarType = null;
		q.Brand = "本田";
		q.Series = "雅阁";
		assertEquals(List.of("2016款 雅阁 1.8T 自动", "2017款 雅阁 2.0T 手动"), names(reply("Api/CarInfo/GetCarInfoList", q)));
		q.Series = "不限车系";
		q.MinPrice = 50;
		assertEquals(List.of(), names(reply("Api/CarInfo/GetCarInfoList", q)));
	}
}
