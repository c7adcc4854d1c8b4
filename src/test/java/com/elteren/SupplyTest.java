/*
 * Drives the supply-and-demand screens end to end under AppRunner through Host. Each test launches
 * MainActivity, registers and logs in a user with user(), and opens the list with openFromHome()
 * before any list helper runs, because those helpers look views up on the current activity. Posts
 * are then published through the UI or stored straight through the server's HTTP endpoint with
 * post(). Results are read back from the list adapter's rows, from Host.server()'s store, or from
 * the server's printed log. The seq counter is shared by all tests and keeps phones and titles
 * unique.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elteren.adapter.SupplyAndDemandListAdapter;
import com.elteren.bean.SupplyAndDemand;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class SupplyTest {
	/**
	 * Starting from the clock keeps phones and titles from colliding with those of earlier runs.
	 * Every user() call advances it, and some tests append it to titles.
	 */
	private static int seq = (int) (System.nanoTime() % 1000000);

	/** A fresh user logged in through the login screen; returns its phone. */
	static String user(Host host, String name) {
		// "166" plus eight zero-padded digits gives an 11-digit phone: seq 4207 gives
		// "16600004207". The post-increment gives the next call a new number.
		String phone = String.format("166%08d", seq++);
		Accounts.register(phone, "secret1", name);
		Accounts.login(host, phone, "secret1");
		return phone;
	}

	/** Home → the supply-and-demand ad → the list. */
	static void openFromHome(Host host) {
		host.current(MainActivity.class);
		// Clicking before a listener is attached would do nothing, so this waits up to 15000 for
		// the listener to appear.
		host.until(() -> host.view(R.id.jigou_iv).hasOnClickListeners(), 15000);
		host.click(R.id.jigou_iv);
		host.current(SupplyAndDemandActivity.class);
	}

	/** List → publish screen → the kind, title and content → publish → back on the reloaded list. */
	static void publish(Host host, int kind, String title, String content, String picture) {
		host.click(R.id.supply_plus);
		host.current(SupplyAndDemandPublishActivity.class);
		// The picture is picked first, and pickPicture() returns on the publish screen, so the
		// kind and text typed afterwards land in the same form.
		if (picture != null) pickPicture(host, picture);
		host.click(kind);
		host.type(R.id.supply_title, title);
		host.type(R.id.supply_content, content);
		host.click(R.id.publish_gongQiu);
		host.current(SupplyAndDemandActivity.class);
		// Returns only once the reloaded list shows this title in its first row, so callers may
		// read rows(host).get(0) straight away. Newest posts come first.
		host.until(() -> rows(host).size() > 0 && title.equals(rows(host).get(0).Content.Title), 15000);
	}

	/** The add cell → "from the album" → the album answers with one picture file. */
	static void pickPicture(Host host, String path) {
		ViewGroup hlv = host.view(R.id.hlv_elteren);
		// Child 0 of the picture strip is the cell that adds a picture.
		hlv.getChildAt(0).findViewById(R.id.square_image_iv).performClick();
		host.settle();
		clickText(host, "从相册选择");
		Activity album = host.current(LocalAlbumActivity.class);
		ArrayList<String> list = new ArrayList<>();
		list.add(path);
		// Answers for the album with a one-path "selectList" extra, then finishes it so the
		// publish screen receives the result.
		album.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectList", list));
		album.finish();
		host.current(SupplyAndDemandPublishActivity.class);
	}

	static void clickText(Host host, String text) {
		ArrayList<View> found = new ArrayList<>();
		host.root().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// The first view showing the text is clicked. If none shows it, get(0) throws
		// IndexOutOfBoundsException.
		found.get(0).performClick();
		host.settle();
	}

	static ListView list(Host host) {
		return host.<PullToRefreshListView>view(R.id.supply_listView).getRefreshableView();
	}

	static SupplyAndDemandListAdapter adapter(Host host) {
		// The pull-to-refresh list wraps the app's adapter in a HeaderViewListAdapter. A null
		// result before any adapter is set lets rows() give an empty list.
		return list(host).getAdapter() == null ? null
				: (SupplyAndDemandListAdapter) ((HeaderViewListAdapter) list(host).getAdapter()).getWrappedAdapter();
	}

	static List<SupplyAndDemand> rows(Host host) {
		List<SupplyAndDemand> out = new ArrayList<>();
		SupplyAndDemandListAdapter a = adapter(host);
		for (int i = 0; a != null && i < a.getCount(); i++) out.add((SupplyAndDemand) a.getItem(i));
		return out;
	}

	/** A row's view as the list binds it (its buttons act on that row). */
	static View row(Host host, int i) {
		// A null convertView makes the adapter bind a fresh view. Its buttons then act on row i
		// without the list having laid it out.
		return adapter(host).getView(i, null, list(host));
	}

	/** Waits for the rows of a reload that is already under way. */
	static List<SupplyAndDemand> reloaded(Host host, java.util.function.Predicate<List<SupplyAndDemand>> done) {
		// The predicate is retested on a fresh snapshot each time, and the rows are read once more
		// after it holds.
		host.until(() -> done.test(rows(host)), 15000);
		return rows(host);
	}

	static String jpeg() throws Exception {
		// A 40x30 JPEG in a temporary file, deleted when the JVM exits; its path feeds
		// pickPicture().
		File f = File.createTempFile("car", ".jpg");
		f.deleteOnExit();
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
		try (FileOutputStream out = new FileOutputStream(f)) {
			javax.imageio.ImageIO.write(img, "jpg", out);
		}
		return f.getPath();
	}

	/** Home → list → publish a supply and a demand post in Chinese → each heads the list as written. */
	@Test
	public void publishedPostsHeadTheList() {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		user(host, "李四");
		openFromHome(host);
		publish(host, R.id.publish_gong, "出售二手宝马", "车况良好，价格面议", null);
		publish(host, R.id.publish_qiu, "求购丰田凯美瑞", "预算十五万", null);
		// The demand post was published last, so it heads the list and pushes the supply post to
		// index 1.
		SupplyAndDemand top = rows(host).get(0);
		assertEquals("预算十五万", top.Content.Content);
		// The publish_qiu kind is stored as Type 1.
		assertEquals(Integer.valueOf(1), top.Content.Type);
		assertEquals("出售二手宝马", rows(host).get(1).Content.Title);
		assertTrue(host.shows("求购丰田凯美瑞"));
	}

	/** The publish screen's checks: an empty title, a too long title or no kind → its message, and nothing is sent
	 *  (the server's log shows no PublishInfromation). */
	@Test
	public void incompletePostIsNotSent() {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		user(host, "王五");
		openFromHome(host);
		host.click(R.id.supply_plus);
		host.current(SupplyAndDemandPublishActivity.class);
		// The server's printed log is captured here. The finally block restores System.out even
		// when an assertion fails, so later tests do not print into this buffer.
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(log, true));
		try {
			host.click(R.id.publish_gong);
			host.type(R.id.supply_content, "内容");
			host.click(R.id.publish_gongQiu);
			assertTrue(host.shows("请输入标题"));
			// The title is 23 characters, more than the 18 allowed.
			host.type(R.id.supply_title, "这是一个超过十八个字的标题这是一个超过十八个字");
			host.click(R.id.publish_gongQiu);
			assertTrue(host.shows("标题字数不超过18个字"));
			host.click(R.id.supply_plus);
			host.type(R.id.supply_title, "标题");
			host.type(R.id.supply_content, "内容");
			host.click(R.id.publish_gongQiu);
			assertTrue(host.shows("请选择供车信息 or 需求信息"));
		} finally {
			System.setOut(out);
		}
		assertTrue(host.current() instanceof SupplyAndDemandPublishActivity);
		// The captured log doubles as the failure message, so a failed check shows what the server
		// printed.
		assertFalse(log.toString(), log.toString().contains("PublishInfromation"));
	}

	/** Another user collects a post (collected for that user after a reload) and uncollects it; the author deletes
	 *  it from me → my posts. */
	@Test
	public void collectUncollectAndDeleteOwn() {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		String author = user(host, "赵六");
		openFromHome(host);
		// seq makes the title unique in the store, so the final check finds only this post.
		String title = "出售奥迪" + seq;
		publish(host, R.id.publish_gong, title, "一手车", null);
		// Leaving the list returns to home, where the next user() logs in.
		host.back();

		user(host, "钱七");
		openFromHome(host);
		// Row 0 is the newest post, which is this author's, as long as nothing else was published
		// in between.
		assertFalse(reloaded(host, r -> !r.isEmpty()).get(0).IsCollect);
		row(host, 0).findViewById(R.id.supply_collection).performClick();
		host.waitForText("收藏成功");
		// Leaving and reopening forces a reload, so IsCollect reflects the server and not the
		// row's local state.
		host.back();
		openFromHome(host);
		assertTrue(reloaded(host, r -> !r.isEmpty()).get(0).IsCollect);
		row(host, 0).findViewById(R.id.supply_collection).performClick();
		host.waitForText("取消收藏成功");
		host.back();
		openFromHome(host);
		assertFalse(reloaded(host, r -> !r.isEmpty()).get(0).IsCollect);
		host.back();

		// The author logs back in. The mine tab's entry opens the same list activity, showing only
		// that user's posts.
		Accounts.login(host, author, "secret1");
		host.click(R.id.main_tab_mine);
		host.click(R.id.mine_suplyInfo);
		host.current(SupplyAndDemandActivity.class);
		List<SupplyAndDemand> mine = reloaded(host, r -> !r.isEmpty());
		assertEquals(title, mine.get(0).Content.Title);
		View first = row(host, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.delete_supplyInfo).getVisibility());
		first.findViewById(R.id.delete_supplyInfo).performClick();
		host.settle();
		host.click(R.id.ok_bu);
		host.waitForText("删除成功");
		// The store itself must hold no supply post with that title.
		assertTrue(Host.server().store.where("supply", p -> p.getAsJsonObject("Content").get("Title").getAsString()
				.equals(title)).isEmpty());
	}

	/** A post's picture is uploaded; its thumbnail opens PagerActivity, its expanded gallery ImageActivity. */
	@Test
	public void picturesOpenTheViewers() throws Exception {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		user(host, "孙八");
		openFromHome(host);
		publish(host, R.id.publish_gong, "带图的车" + seq, "见图", jpeg());
		String link = rows(host).get(0).Picutres.get(0).ImgLink;
		// The link starts with Store.FILES. Stripping that prefix gives the key under which the
		// server kept the upload.
		assertTrue(Host.server().store.files.containsKey(link.substring(Store.FILES.length())));

		View row = row(host, 0);
		ViewGroup thumbs = row.findViewById(R.id.hlv);
		// A row bound outside the list has no size. Measuring and laying out the strip at 480x200
		// gives it children to click.
		thumbs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		thumbs.layout(0, 0, 480, 200);
		thumbs.getChildAt(0).findViewById(R.id.image_gv).performClick();
		PagerActivity pager = host.current(PagerActivity.class);
		assertEquals(1, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.image_pager)).getAdapter().getCount());
		((ViewGroup) pager.findViewById(R.id.image_pager)).getChildAt(0).performClick();
		host.current(SupplyAndDemandActivity.class);
		host.settle();
		reloaded(host, r -> !r.isEmpty());
		// Position 1 because the pull-to-refresh header takes position 0. The click expands row 0,
		// so its view is bound again to see the expanded state.
		list(host).performItemClick(row, 1, 0);
		View expanded = row(host, 0);
		assertEquals(View.VISIBLE, expanded.findViewById(R.id.detail).getVisibility());
		ViewGroup gallery = expanded.findViewById(R.id.horizontal_scrollView);
		// Zero specs are UNSPECIFIED, letting the gallery take its natural size before layout.
		gallery.measure(0, 0);
		gallery.layout(0, 0, 480, 200);
		((ViewGroup) gallery.getChildAt(0)).getChildAt(0).performClick();
		ImageActivity image = host.current(ImageActivity.class);
		assertEquals(link, image.getIntent().getStringArrayListExtra("listPath").get(0));
	}

	/** The list's rules: mine mode pages (pull up adds page 2), newest first, searches by title and filters by kind. */
	@Test
	public void myPostsPageSearchAndFilter() throws Exception {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		user(host, "周九");
		int me = Accounts.userId();
		// Eleven posts 车1 to 车11 with Type i % 2. The odd ones (1, 3, 5, 7, 9, 11) are six posts
		// of Type 1.
		for (int i = 1; i <= 11; i++) post(me, "车" + i, i % 2);
		host.launch(SupplyAndDemandActivity.class, new Intent().putExtra("name", "mine"));
		// The first page holds 10 rows, newest first, so 车11 heads it.
		assertEquals("车11", reloaded(host, r -> r.size() == 10).get(0).Content.Title);
		// Pulling up loads page 2, which holds only the oldest post 车1 at index 10.
		FindTest.pull(host, R.id.supply_listView, true);
		assertEquals("车1", reloaded(host, r -> r.size() == 11).get(10).Content.Title);

		host.type(R.id.search_title, "车1");
		host.<android.widget.EditText>view(R.id.search_title).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		// Title search matches 车1, 车10 and 车11.
		assertEquals(3, reloaded(host, r -> r.size() == 3).size());
		// The search is cleared so the kind filter covers all eleven posts.
		host.type(R.id.search_title, "");
		host.click(R.id.fenlei);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView kinds = (ListView) pop.getContentView();
		kinds.performItemClick(kinds.getAdapter().getView(2, null, kinds), 2, 2);
		// Item 2 of the kinds popup keeps only the six Type 1 posts.
		List<SupplyAndDemand> demands = reloaded(host, r -> r.size() == 6);
		for (SupplyAndDemand d : demands) assertEquals(Integer.valueOf(1), d.Content.Type);
	}

	/** Stores a post of a user as PublishInfromation does. */
	static void post(int user, String title, int type) {
		JsonObject c = new JsonObject();
		c.addProperty("Title", title);
		c.addProperty("Content", "内容");
		c.addProperty("Type", type);
		c.addProperty("PublishUserID", user);
		JsonObject body = new JsonObject();
		body.add("Content", c);
		JsonObject req = new JsonObject();
		// RequestBody carries the body as a JSON string, not as a nested object.
		req.addProperty("RequestBody", body.toString());
		try {
			java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
					+ Host.server().getPort() + "/api/SupplyAndDemand/PublishInfromation").openConnection(java.net.Proxy.NO_PROXY);
			conn.setDoOutput(true);
			conn.getOutputStream().write(req.toString().getBytes("UTF-8"));
			// The raw response text is searched, so it must contain "StatusCode":100 exactly as
			// written, with no space.
			assertTrue(new String(conn.getInputStream().readAllBytes(), "UTF-8").contains("\"StatusCode\":100"));
		} catch (java.io.IOException e) {
			// Wrapping the IOException in an AssertionError fails the test without callers having
			// to declare IOException.
			throw new AssertionError(e);
		}
	}
}
