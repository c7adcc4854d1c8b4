/*
 * Drives the app's sell-car flows end to end under AppRunner, against the server that Host
 * exposes, whose data store the tests read and write directly. Low-level helpers register users,
 * make small JPEGs, answer the camera and gallery intents the app sent, pick dialog items and
 * dates, and find fragment views once their lists fill. Higher helpers build on these to fill step
 * one and the photo slots. seed posts a complete car through the server API so a test starts from
 * known cars, and store reads taken under the store's lock check what the app sent. The static
 * counter seq keeps phone numbers, file names and engine codes distinct across calls, and Media
 * serves fixed media rows to the album picker.
 */
package com.elteren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;
import android.widget.TextView;

import com.elteren.adapter.CarManagerAdapter;
import com.elteren.bean.SeconCarDefault;
import com.elteren.fragment.AlbumListFragment;
import com.elteren.fragment.AlbumPhotoFragment;
import com.elteren.view.HorizontalListView;
import com.elteren.fragment.CarManageronSaleFrg;
import com.elteren.fragment.UserdCarBrandSelectFragment;
import com.elteren.fragment.UserdCarStyleFrg;
import com.elteren.fragment.UserdCarXiSelectFragment;
import com.elteren.tools.KeepData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class SellTest {
	/**
	 * Starts at a run-dependent value below 1,000,000 and is incremented on each use, so every
	 * user, picture file and engine code built from it differs within one run.
	 */
	private static int seq = (int) (System.nanoTime() % 1000000);
	/**
	 * publishCar asserts that the stored car and the used-car list carry this style, so it must
	 * equal the style that row 0 of the style drawer yields in fillBasics.
	 */
	static final String MODEL = "2016款 奥迪A4L 1.8T 自动";

	static JsonObject user(Host host, String name) {
		// The phone number is "136" plus seq padded to eight digits; for example, seq 42 gives
		// 13600000042.
		String phone = String.format("136%08d", seq++);
		JsonObject u = Accounts.register(phone, "secret1", name);
		// A null host only registers the account. publishCar uses this for a second seller who
		// never uses the UI.
		if (host != null) Accounts.login(host, phone, "secret1");
		return u;
	}

	static byte[] jpeg(int n) throws Exception {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		// Green comes from n*40 + x*3 shifted left by 8 and blue from y*5, so pictures with
		// different n differ in their bytes. For n=1, x=0 and y=0 the pixel is 40<<8 = 10240. Sums
		// above 255 spill into the red byte.
		for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, (n * 40 + x * 3) << 8 | y * 5);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** A small real JPEG in the app's cache dir, as a camera or the gallery leaves it. */
	static File picture(int n) throws Exception {
		// The fresh seq keeps two pictures with the same n apart; for example, n=3 and seq 17 give
		// pic3_17.jpg.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + n + "_" + seq++ + ".jpg");
		Files.write(f.toPath(), jpeg(n));
		return f;
	}

	static Intent lastExternal(Host host, String action) {
		// Walks host.external from its newest entry back, so the latest request for the action is
		// the one answered.
		for (int i = host.external.size() - 1; i >= 0; i--)
			if (action.equals(host.external.get(i).getAction())) return host.external.get(i);
		throw new AssertionError("no " + action);
	}

	/** The camera writes the picture where the app asked and answers OK. */
	static void camera(Host host, File pic) throws Exception {
		Intent i = lastExternal(host, MediaStore.ACTION_IMAGE_CAPTURE);
		// Files.copy without options throws if the target exists, so each capture needs an output
		// path that has not been written yet.
		Files.copy(pic.toPath(), new File(((Uri) i.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
		// The result goes to the current activity paired with the request intent, as a real
		// activity result would. settle then lets the app handle it before the caller goes on.
		shadowOf(host.current()).receiveResult(i, Activity.RESULT_OK, new Intent());
		host.settle();
	}

	/** The gallery answers with the picked picture. */
	static void gallery(Host host, File pic) {
		Intent i = lastExternal(host, Intent.ACTION_GET_CONTENT);
		// The picked file's file: URI is the result's data, which is how a gallery pick reports
		// its choice.
		shadowOf(host.current()).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		host.settle();
	}

	/** Takes the camera (even n) or the gallery in the open photo sheet. */
	static void shoot(Host host, int n) throws Exception {
		// Parity picks the source: even n takes a photo with the camera, odd n picks one from the
		// gallery. For example, photos(0, 11) uses the camera six times and the gallery five
		// times.
		host.click(n % 2 == 0 ? R.id.takephoto : R.id.photozoom);
		if (n % 2 == 0) camera(host, picture(n));
		else gallery(host, picture(n));
	}

	static void choose(Host host, int id, int item) {
		host.click(id);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
		host.settle();
	}

	static void date(Host host, int id) {
		host.click(id);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
	}

	/** The view of the newest fragment of a class (the brand drawer stacks its pages) once its list has rows. */
	static <V extends View> V in(Host host, Class<?> frg, int id) {
		// A one-element array because the lambda cannot assign a local variable.
		Object[] found = new Object[1];
		host.until(() -> {
			for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments())
				if (frg.isInstance(f) && f.getView() != null) found[0] = f.getView().findViewById(id);
			View v = (View) found[0];
			// A pull-to-refresh list counts as ready at once, while a plain list must have at
			// least one row.
			return v instanceof PullToRefreshListView || v instanceof AbsListView && ((AbsListView) v).getCount() > 0;
		}, 15000);
		// The cast is unchecked; a wrong V only fails where the caller assigns the result.
		@SuppressWarnings("unchecked") V v = (V) found[0];
		return v;
	}

	static void tap(AbsListView list, int pos) {
		// Builds the row from the adapter instead of the laid-out children, so the row need not be
		// on screen. pos serves as both position and id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	static View clickable(View v) {
		// Depth-first search that returns v itself first, then the first descendant with a click
		// listener, and null if none has one.
		if (v.hasOnClickListeners()) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View c = clickable(((ViewGroup) v).getChildAt(i));
			if (c != null) return c;
		}
		return null;
	}

	/** Step one of PublishActivity filled in: brand, series and model from the drawer, city from the chooser, the rest. */
	static void fillBasics(Host host, String engine) {
		host.click(R.id.tv_publish_brand);
		// The order is fixed: each tap opens the next drawer page, and in() waits for that page's
		// list to get rows before the next pick.
		tap(in(host, UserdCarBrandSelectFragment.class, R.id.navigation_lv), 0);
		host.settle();
		ListView series = in(host, UserdCarXiSelectFragment.class, R.id.carxi_select_lv);
		// A series row is handled by a listener on one of its child views, not by the list's item
		// click, so the clickable child is clicked directly.
		clickable(series.getAdapter().getView(0, null, series)).performClick();
		host.settle();
		tap(in(host, UserdCarStyleFrg.class, R.id.carStyle_select_lv), 0);
		host.settle();
		choose(host, R.id.tv_publish_cartype, 0);
		choose(host, R.id.tv_publish_gearbox, 1);
		host.type(R.id.et_publish_mileage, "3.5");
		choose(host, R.id.tv_publish_color, 0);
		host.click(R.id.tv_publish_address);
		// The city is picked in a separate activity, which returns to PublishActivity once a row
		// is clicked.
		host.current(XuanZeChengShiActivity.class);
		host.until(() -> host.<ListView>view(R.id.country_lvcountry).getCount() > 0, 15000);
		host.clickItem(R.id.country_lvcountry, 0);
		host.current(PublishActivity.class);
		date(host, R.id.tv_publish_cardtime);
		date(host, R.id.tv_publish_productionyear);
		host.type(R.id.et_publish_emission, "1.8");
		choose(host, R.id.tv_publish_environmental, 2);
		choose(host, R.id.tv_publish_drivingmode, 1);
		// The engine code is a parameter so that publishCar can reuse a seeded car's code and
		// provoke a refusal.
		host.type(R.id.et_publish_enginecode, engine);
		host.type(R.id.et_publish_carnumber, "京A12345");
		host.type(R.id.et_publish_vin, "LBV12345678901234");
		choose(host, R.id.tv_publish_maintenance, 0);
		host.type(R.id.et_publish_saleprice, "12.5");
	}

	/** Photos for slots [from, to) of the 12 named car photos. */
	static void photos(Host host, int from, int to) throws Exception {
		GridView grid = host.view(R.id.car_photo_gridview);
		for (int i = from; i < to; i++) {
			// Grid child i is slot i, so every slot up to to-1 must already be laid out. The same
			// i then picks the photo source by parity inside shoot.
			grid.performItemClick(grid.getChildAt(i), i, i);
			host.settle();
			shoot(host, i);
		}
	}

	/** The first defect photo. */
	static void defect(Host host) throws Exception {
		((ViewGroup) host.<ViewGroup>view(R.id.layout_container).getChildAt(0)).getChildAt(0).performClick();
		// Odd n, so the defect photo always comes from the gallery.
		shoot(host, 1);
	}

	static void home(Host host) {
		host.launch(MainActivity.class, null);
		// The sell button gets its listener only once the home screen is wired up, so waiting for
		// it avoids clicks before that.
		host.until(() -> host.view(R.id.sellcar_iv).hasOnClickListeners(), 15000);
	}

	/** Me → one of its rows. */
	static void me(Host host, int row) {
		host.current(MainActivity.class);
		host.click(R.id.main_tab_mine);
		host.click(row);
	}

	static JsonObject car(int id) {
		// Reads under the store's monitor, the same lock seed holds around saveFile. Whatever find
		// returns for a missing id is passed on, and manageCars expects null after a delete.
		synchronized (Host.server().store) {
			return Host.server().store.find("cars", "ID", id);
		}
	}

	static int lastCarId() {
		synchronized (Host.server().store) {
			List<JsonObject> cars = Host.server().store.table("cars");
			// Takes the last row of the cars table, so it assumes the newest car is appended last
			// and the table is not empty.
			return cars.get(cars.size() - 1).get("ID").getAsInt();
		}
	}

	/** A car of the user sent to the stand-in as PublishActivity sends one, with every field step one asks for and
	 *  the given number of stored car photos (plus the thumbnail); returns its id. */
	static int seed(JsonObject user, String engine, String model, int photos) throws Exception {
		JsonObject m = new JsonObject();
		String[] kv = {"Brand", "宝马", "Series", "宝马3系", "ModelStyle", model, "CarType", "轿车", "GearBox", "自动",
				"Mileage", "2", "Color", "白色", "CarAddress", "北京", "City", "北京", "CardTime", "2015-05-01",
				"ProductionYear", "2015-01-01", "EmissionStandard", "2.0", "EnvironmentalStandard", "国五", "DrivingMode",
				"4缸", "EngineCode", engine, "CarNumber", "京B54321", "VinCode", "WBA12345678901234", "Maintenance",
				"全程4S店保养", "SalePrice", "20"};
		// Even entries of kv are keys and odd entries their values, so the array must keep an even
		// length.
		for (int i = 0; i < kv.length; i += 2) m.addProperty(kv[i], kv[i + 1]);
		m.add("UserId", user.get("ID"));
		JsonArray imgs = new JsonArray();
		// Runs photos + 1 times: entry 0 is the thumbnail and entries 1..photos are carPhoto1
		// onward. With 12 this gives 13 images, the count editListedCar expects to stay unchanged.
		for (int i = 0; i <= photos; i++) {
			JsonObject img = new JsonObject();
			img.addProperty("ImgName", i == 0 ? "Thumbnail" : "carPhoto" + i);
			synchronized (Host.server().store) {
				// saveFile's return value becomes the image URL, so each image points at a stored
				// file.
				img.addProperty("ImgUrl", Host.server().store.saveFile("seed.jpg", jpeg(i)));
			}
			imgs.add(img);
		}
		JsonObject all = new JsonObject();
		all.add("CarSupplyAndDemandSellInfoModelA", m);
		all.add("CarSupplyAndDemandSellImgsA", imgs);
		FindTest.post("Api/Car/AddCarSupplyAndDemandSellInfoAllModel", all);
		// Returns the id of the last stored car, which is right only if nothing else adds a car
		// between the post and this read.
		return lastCarId();
	}

	/** Home → sell car → basics (a missing brand refused) → photos (11 refused at publishing) → evaluation (the
	 *  audio options CD and VCD kept apart) → publish; the stand-in refuses a car already on the market → failure
	 *  screen, a draft kept; once the other seller's car is gone, retry → only the success screen; the car is in the
	 *  used-car list. */
	@Test
	public void publishCar() throws Exception {
		Host host = new Host();
		home(host);
		user(host, "王五");
		String engine = "EN" + seq++;
		JsonObject other = user(null, "赵六");
		// This car has the same engine code as the one published below, so the first publish is
		// refused.
		int blocking = seed(other, engine, "别人的车", 12);
		host.click(R.id.sellcar_iv);
		PublishActivity publish = host.current(PublishActivity.class);
		// Pressing next with nothing filled in must show the missing-brand message.
		host.click(R.id.publish_next);
		assertTrue(host.shows("请选择品牌"));
		fillBasics(host, engine);
		host.click(R.id.publish_next);
		// Only 11 of the 12 slots are filled, so the later publish is refused with the
		// twelve-picture message.
		photos(host, 0, 11);
		defect(host);
		host.click(R.id.publish_next);
		host.click(R.id.tv_fg_publish_car_config);
		ExpandableListView config = host.view(R.id.elv_publish_bottom);
		config.expandGroup(5); // 影音系统: 导航,CD,VCD,DVD,MP3,屏幕数,后改
		// Indexes into group 5's children. Tapping CD a second time after unticking it opens its
		// sheet again, and clickItem below picks item 1 there.
		int[] taps = {0, 2, 1, 1, 1}; // 导航; VCD and CD, their sheets closed (单碟); CD unticked; CD again, 2碟 picked
		for (int i = 0; i < taps.length; i++) {
			// Only group 5 is expanded, so group headers 0 to 5 come first and child k sits at
			// flat position 6 + k; for example, VCD (child 2) is at 8.
			config.performItemClick(config.getExpandableListAdapter().getChildView(5, taps[i], false, null, config), 6 + taps[i], 0);
			host.settle();
			// The second and third taps (VCD, then CD) open a sheet. Back closes it, leaving the
			// default choice the expected string records.
			if (i == 1 || i == 2) ShadowDialog.getLatestDialog().onBackPressed();
		}
		host.clickItem(R.id.lv_mydialog, 1);
		host.click(R.id.tv_fg_publish_car_static);
		ExpandableListView checks = host.view(R.id.elv_publish_bottom);
		checks.expandGroup(0);
		// With group 0 expanded, its first child follows the header at flat position 1.
		checks.performItemClick(checks.getExpandableListAdapter().getChildView(0, 0, false, null, checks), 1, 0);
		host.click(R.id.publish_next);
		host.waitForText("请上传12张图片");
		// Back returns from the refusal to the photos step, where the twelfth slot is filled.
		host.click(R.id.back);
		photos(host, 11, 12);
		host.click(R.id.publish_next);
		// Two clicks are needed: one moves from photos to evaluation and one publishes.
		host.click(R.id.publish_next);
		host.waitForText("发布失败");
		// The failed publish must leave a draft whose engine code is listed in the saved engine
		// numbers.
		host.until(() -> KeepData.getDataFromData(publish, "enginenumbers").contains(engine), 5000);

		JsonObject gone = new JsonObject();
		gone.add("UserId", other.get("ID"));
		gone.addProperty("CarId", blocking);
		// Deleting the blocking car removes the duplicate, so the retry can succeed.
		FindTest.post("Api/Car/DeleteCarSupplyAndDemandSellInfo", gone);
		host.click(R.id.tv_frg_chongxinfabu);
		host.waitForText("发布成功");
		// The fragment at index 4 must be hidden after success, so only the success screen is
		// shown.
		assertTrue(publish.getFrgs()[4].isHidden());
		JsonObject car = car(lastCarId());
		assertEquals(engine, car.get("EngineCode").getAsString());
		assertEquals(MODEL, car.get("ModelStyle").getAsString());
		List<String> names = new ArrayList<>();
		car.getAsJsonArray("CarSupplyAndDemandSellImgsA").forEach(i -> names.add(i.getAsJsonObject().get("ImgName").getAsString()));
		// 14 = the thumbnail, 12 car photos and 1 defect photo.
		assertEquals(14, names.size());
		assertTrue(names.contains("Thumbnail") && names.contains("carPhoto12") && names.contains("defectivePicture1"));
		assertEquals(",延时超过两秒", car.getAsJsonObject("CarEvaluateModelA").getAsJsonObject("CarEvaluateStaticConditionModelA")
				.get("StartingPerformance").getAsString());
		// The expected value starts with a comma and keeps the order of the ticks, with each sheet
		// choice written after its option's name.
		assertEquals(",导航,VCD: 单碟,CD: 2碟", car.getAsJsonObject("CarEvaluateModelA").getAsJsonObject("CarEvaluateConfigModelA")
				.get("AudioVideo").getAsString());

		host.click(R.id.tv_frg_lijifanhuichenggong_success);
		host.current(MainActivity.class);
		host.click(R.id.secondcar_iv);
		host.current(UsedCarActivity.class);
		host.waitForText(MODEL);
	}

	/** The draft rules: two drafts saved (engine numbers where one starts with the other), both listed; one opened
	 *  continues with its fields and photos; deleting it keeps the other; clearing empties the box. */
	@Test
	public void drafts() throws Exception {
		Host host = new Host();
		home(host);
		user(host, "孙七");
		// b is a with its last character dropped, so it is a prefix of a; for example, seq 50
		// gives a = DR5012 and b = DR501. This checks that drafts keyed by engine code stay apart.
		String a = "DR" + seq++ + "12", b = a.substring(0, a.length() - 1);
		for (String engine : new String[]{a, b}) {
			host.click(R.id.sellcar_iv);
			host.current(PublishActivity.class);
			// Draft a holds only an engine code; draft b has full basics, one car photo and a
			// defect photo.
			if (engine.equals(a)) host.type(R.id.et_publish_enginecode, engine);
			else {
				fillBasics(host, engine);
				host.click(R.id.publish_next);
				photos(host, 0, 1);
				defect(host);
			}
			host.click(R.id.commit);
			host.waitForText("已保存到草稿箱");
			host.click(R.id.back);
			// Draft b was saved on the photos step, so it needs one extra back to leave
			// PublishActivity before the confirm button.
			if (engine.equals(b)) host.click(R.id.back);
			host.click(R.id.ok_bu);
			host.current(MainActivity.class);
		}
		me(host, R.id.mine_draftBox);
		host.current(CaoGaoXiangActivity.class);
		host.until(() -> host.<ListView>view(R.id.lv_caogaoxiang).getCount() == 2, 5000);
		// Row 1 must be b; which draft lands in which row is fixed by the app's list order.
		assertEquals(b, engineOf(host, 1));
		host.clickItem(R.id.lv_caogaoxiang, 1);
		host.current(PublishActivity.class);
		assertEquals(b, host.<TextView>view(R.id.et_publish_enginecode).getText().toString());
		host.click(R.id.publish_next);
		ViewGroup slots = (ViewGroup) host.<ViewGroup>view(R.id.layout_container).getChildAt(0);
		// Waits until the second defect slot is enabled, which the test takes as the first slot's
		// photo being restored.
		host.until(() -> slots.getChildAt(1).isEnabled(), 5000);
		assertTrue(((ImageView) slots.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		host.until(() -> ((ImageView) host.<GridView>view(R.id.car_photo_gridview).getChildAt(0).findViewById(R.id.photo_image))
				.getDrawable() instanceof BitmapDrawable, 5000);
		host.click(R.id.back);
		// Leaving the reopened draft without saving must still leave exactly two drafts.
		host.click(R.id.back);
		host.click(R.id.ok_bu);
		host.current(CaoGaoXiangActivity.class);
		host.until(() -> host.<ListView>view(R.id.lv_caogaoxiang).getCount() == 2, 5000);
		ListView box = host.view(R.id.lv_caogaoxiang);
		// The delete button of row 1 (draft b) is clicked on a freshly built row view.
		box.getAdapter().getView(1, null, box).findViewById(R.id.tv_caogaoxiang_delete).performClick();
		host.settle();
		// Goes back and reopens the box so the count is read from a new load.
		host.back();
		me(host, R.id.mine_draftBox);
		host.current(CaoGaoXiangActivity.class);
		host.until(() -> host.<ListView>view(R.id.lv_caogaoxiang).getCount() == 1, 5000);
		assertEquals(a, engineOf(host, 0));
		host.click(R.id.tv_caogaoxiang_qingkong);
		host.back();
		me(host, R.id.mine_draftBox);
		host.waitForText("草稿箱中没有内容");
	}

	static String engineOf(Host host, int row) {
		// Reads the engine code from the row's bean, not from its text, so the check does not
		// depend on how the row is laid out.
		return ((com.elteren.bean.CarSupplyAndDemandSellInfoModel) host.<ListView>view(R.id.lv_caogaoxiang).getItemAtPosition(row)).EngineCode;
	}

	/** A car-management list (0 on sale, 1 off the shelves) and its rows. */
	@SuppressWarnings("unchecked")
	static void pullDownThenUp(PullToRefreshListView pulled) throws Exception {
		// The listener sits in a private field of PullToRefreshBase, so reflection is the only way
		// to call it.
		java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> l = (com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pulled);
		l.onPullDownToRefresh(pulled);
		// Both handlers run back to back without settling, so the pull-up starts before the
		// reload's reply arrives.
		l.onPullUpToRefresh(pulled);
	}

	static ListView managed(Host host, int tab) {
		List<CarManageronSaleFrg> frgs = new ArrayList<>();
		// Collects the list fragments in manager order, so tab 0 and tab 1 depend on the order in
		// which they were added.
		for (Fragment f : host.current(CarManagerActivity.class).getSupportFragmentManager().getFragments())
			if (f instanceof CarManageronSaleFrg) frgs.add((CarManageronSaleFrg) f);
		return ((PullToRefreshListView) frgs.get(tab).getView().findViewById(R.id.carmana_onsale_lv)).getRefreshableView();
	}

	static CarManagerAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		// The pull-to-refresh list wraps the adapter. Without a wrapper, for example before data
		// arrives, this returns null and ids treats the list as empty.
		return a instanceof WrapperListAdapter ? (CarManagerAdapter) ((WrapperListAdapter) a).getWrappedAdapter() : null;
	}

	static List<Integer> ids(ListView list) {
		List<Integer> out = new ArrayList<>();
		CarManagerAdapter a = adapter(list);
		// A hidden list or a missing adapter yields an empty list, so a waiting condition matches
		// a tab with no visible rows.
		for (int i = 0; a != null && list.getVisibility() == View.VISIBLE && i < a.getCount(); i++)
			out.add(((SeconCarDefault) a.getItem(i)).ID);
		return out;
	}

	/** Taps a button of a row, confirms its dialog if one opens. */
	static void act(Host host, ListView list, int row, int button, String question) {
		adapter(list).getView(row, null, list).findViewById(button).performClick();
		host.settle();
		// Null means the button opens no confirmation, as for a row tap or the price popup.
		if (question == null) return;
		assertTrue(host.shows(question));
		host.click(R.id.ok_bu);
	}

	/** Car management lists the seller's cars on sale; one taken off moves to the other list, put back returns;
	 *  one taken off and deleted is gone; a row opens the car page. */
	@Test
	public void manageCars() throws Exception {
		Host host = new Host();
		home(host);
		JsonObject me = user(host, "周八");
		// b is seeded after a, so the expected order [b, a] puts the newest car first.
		int a = seed(me, "MA" + seq++, "宝马320Li 甲", 12), b = seed(me, "MB" + seq++, "宝马320Li 乙", 12);
		me(host, R.id.mine_carManagement);
		// After recreation, the lists are looked up anew from the recreated activity's fragments.
		host.stack.get(host.stack.size() - 1).recreate(); // as on rotation: each tab keeps its list
		ListView on = managed(host, 0), off = managed(host, 1);
		host.until(() -> ids(on).equals(List.of(b, a)) && ids(off).isEmpty(), 5000);
		// Pulled down, then up before the reload's reply: the reload still replaces the list.
		pullDownThenUp((PullToRefreshListView) on.getParent().getParent());
		host.waitForText("刷新到底部");
		host.settle();
		assertEquals(List.of(b, a), ids(on));
		// Row 0 is b, so b moves to the second tab.
		act(host, on, 0, R.id.stop_bu, "确定要停止出售此车辆吗？");
		host.waitForText("停止出售操作成功");
		host.until(() -> ids(on).equals(List.of(a)) && ids(off).equals(List.of(b)), 5000);
		act(host, off, 0, R.id.sale_bu, "确定要重新出售此车辆吗？");
		host.until(() -> ids(on).equals(List.of(b, a)) && ids(off).isEmpty(), 5000);
		// After b returns to the top, a is at row 1.
		act(host, on, 1, R.id.stop_bu, "确定要停止出售此车辆吗？");
		host.until(() -> ids(off).equals(List.of(a)), 5000);
		act(host, off, 0, R.id.delete_bu, "确定要删除车辆吗？");
		host.waitForText("删除车辆操作成功");
		assertNull(car(a));
		// A row tap opens the car page, whose intent must carry b's id.
		act(host, on, 0, R.id.activity_carinfo_rl, null);
		assertEquals(b, host.current(UserdCarWeb.class).getIntent().getIntExtra("id", 0));
	}

	/** The price popup: a car with fewer than 12 photos gets only the new price (refused once the car is off
	 *  the shelves); a car with all photos opens EditPublishCarActivity prefilled → new price and a new photo → the
	 *  stand-in keeps one photo per name and the list shows the change; a later edit sends no photo again. */
	@Test
	public void editListedCar() throws Exception {
		Host host = new Host();
		home(host);
		JsonObject me = user(host, "郑十");
		// few has 3 photos, so it gets only the price popup, while full opens the editor.
		int full = seed(me, "EA" + seq++, "宝马320Li 丙", 12), few = seed(me, "EB" + seq++, "宝马320Li 丁", 3);
		me(host, R.id.mine_carManagement);
		ListView on = managed(host, 0);
		host.until(() -> ids(on).equals(List.of(few, full)), 5000);
		// The popup is opened once per price. After "7" the car is taken off the shelves through
		// the API, so the popup for "6" shows the refusal and SalePrice stays "7".
		for (String price : new String[]{".", "7", "6"}) {
			act(host, on, 0, R.id.modify_price_bu, null);
			host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 5000);
			View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			((TextView) pop.findViewById(R.id.userdcar_search_et)).setText(price);
			pop.findViewById(R.id.sub_bu).performClick();
			host.settle();
			if (price.equals("7")) {
				assertEquals("7万", ((TextView) adapter(on).getView(0, null, on).findViewById(R.id.price_tv)).getText().toString());
				JsonObject taken = new JsonObject();
				taken.add("UserId", me.get("ID"));
				taken.addProperty("CarId", few);
				FindTest.post("Api/Car/TakenOffShelvesCarSupplyAndDemandSellInfo", taken);
			}
		}
		View see = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("该车辆已下架，不能修改价格", ((TextView) see.findViewById(R.id.none_modify_tv)).getText().toString());
		see.findViewById(R.id.wosee_bu).performClick();
		assertEquals("7", car(few).get("SalePrice").getAsString());

		act(host, on, 1, R.id.modify_price_bu, null);
		host.current(EditPublishCarActivity.class);
		// Prefilled with the price seed stored ("20").
		assertEquals("20", host.<TextView>view(R.id.et_publish_saleprice).getText().toString());
		host.type(R.id.et_publish_saleprice, "18.8");
		host.click(R.id.publish_next);
		// The test expects the photo shot for this slot to be stored under the name carPhoto3.
		host.click(R.id.photo_image2);
		shoot(host, 1);
		// Read before publishing, so it can be compared with the URL stored afterwards.
		String old = photo(full, "carPhoto3");
		host.click(R.id.publish_next);
		host.current(CarManagerActivity.class);
		assertEquals("18.8", car(full).get("SalePrice").getAsString());
		assertFalse(old.equals(photo(full, "carPhoto3")));
		// Still 13 images: the new photo replaces the entry with the same name instead of adding
		// one.
		assertEquals(13, car(full).getAsJsonArray("CarSupplyAndDemandSellImgsA").size());
		// Waits until only full is listed (few is off the shelves) and its row shows the new
		// price.
		host.until(() -> adapter(on) != null && adapter(on).getCount() == 1 && "18.8".equals(adapter(on).lists.get(0).SalePrice), 5000);
		String kept = photo(full, "carPhoto3");
		act(host, on, 0, R.id.modify_price_bu, null);
		host.current(EditPublishCarActivity.class);
		host.click(R.id.publish_next);
		// Recreating the activity on the photos step restarts the edit, so the price is typed
		// again and two nexts publish it.
		host.stack.get(host.stack.size() - 1).recreate(); // on the photos, as on rotation: the edit starts again
		host.type(R.id.et_publish_saleprice, "18");
		host.click(R.id.publish_next);
		host.click(R.id.publish_next);
		host.current(CarManagerActivity.class);
		assertEquals("18", car(full).get("SalePrice").getAsString());
		// Publishing with no new photo must keep the stored URL unchanged.
		assertEquals(kept, photo(full, "carPhoto3"));
	}

	static String photo(int car, String name) {
		for (com.google.gson.JsonElement e : car(car).getAsJsonArray("CarSupplyAndDemandSellImgsA"))
			if (name.equals(e.getAsJsonObject().get("ImgName").getAsString())) return e.getAsJsonObject().get("ImgUrl").getAsString();
		return null;
	}

	/** The device's pictures as the media store lists them: _id, _data, bucket_id, bucket_display_name. */
	public static class Media extends ContentProvider {
		/**
		 * Static and shared with albumPicker, which clears and refills it before registering the
		 * provider.
		 */
		static final List<Object[]> rows = new ArrayList<>();
		static final List<String> COLUMNS = List.of("_id", "_data", "bucket_id", "bucket_display_name");

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// The column name is whatever precedes the first '=', with surrounding spaces dropped;
			// for example, "bucket_id = ?" gives index 2. A null selection or an unknown name
			// gives -1, and then every row passes.
			int key = selection == null ? -1 : COLUMNS.indexOf(selection.replaceAll("\\s*=.*", ""));
			for (Object[] r : rows) {
				// Compares the row's value as a string with the first argument, so a long id
				// matches its decimal text.
				if (key >= 0 && !String.valueOf(r[key]).equals(args[0])) continue;
				Object[] out = new Object[projection.length];
				// Each projected column is mapped to its position in COLUMNS, so the cursor
				// returns the columns in the caller's order.
				for (int i = 0; i < projection.length; i++) out[i] = r[COLUMNS.indexOf(projection[i])];
				c.addRow(out);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A post's add-picture cell → "从相册选择" → LocalAlbumActivity lists the albums → one album's photos → a sixth
	 *  pick refused at the limit of 5 → done → the five paths are the post's pictures. */
	@Test
	public void albumPicker() throws Exception {
		Media.rows.clear();
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			paths.add(picture(i).getPath());
			// Ids 100 to 106: the first six pictures go in one album and the seventh in another,
			// giving the counts 6 and 1 checked below.
			Media.rows.add(new Object[]{100L + i, paths.get(i), i < 6 ? "camera" : "shots", i < 6 ? "相机" : "截图"});
		}
		// Registering under the media store's authority routes the app's media queries to Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Host host = new Host();
		home(host);
		user(host, "钱一");
		SupplyTest.openFromHome(host);
		host.click(R.id.supply_plus);
		host.current(SupplyAndDemandPublishActivity.class);
		HorizontalListView hlv = host.view(R.id.hlv_elteren);
		hlv.getAdapter().getView(0, null, hlv).findViewById(R.id.square_image_iv).performClick();
		host.settle();
		clickText(host.root(), "从相册选择");
		host.settle();
		host.current(LocalAlbumActivity.class);
		ListView albums = in(host, AlbumListFragment.class, R.id.album_list);
		assertEquals(2, albums.getCount());
		assertTrue(host.shows("相机(6)") && host.shows("截图(1)"));
		tap(albums, 0);
		GridView grid = in(host, AlbumPhotoFragment.class, R.id.album_photos);
		// Six selections are made; the sixth must be refused at the limit of five.
		for (int i = 0; i < 6; i++) grid.getAdapter().getView(i, null, grid).findViewById(R.id.select_sign).performClick();
		assertTrue(host.shows("图片不得超过5张"));
		host.click(R.id.select_done);
		host.current(SupplyAndDemandPublishActivity.class);
		List<String> picked = new ArrayList<>();
		// The last item of the strip is the add-picture cell, so it is left out by stopping at
		// count - 1.
		for (int i = 0; i < hlv.getAdapter().getCount() - 1; i++) picked.add((String) hlv.getAdapter().getItem(i));
		assertEquals(paths.subList(0, 5), picked);
	}

	static void clickText(View v, String text) {
		// Clicks every matching TextView, not just the first, and keeps descending into its
		// children.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
	}
}
