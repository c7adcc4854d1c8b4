package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elteren.adapter.SupplyAndDemandListAdapter;
import com.elteren.bean.SupplyAndDemand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SupplyTest {
	private static int seq = (int) (System.nanoTime() % 1000000);

	/** A fresh user, logged in on top of the main screen. */
	static String user(Host host, String name) {
		String phone = String.format("137%08d", seq++);
		Accounts.register(phone, "secret1", name);
		Accounts.login(host, phone, "secret1");
		return phone;
	}

	/** Home → the supply-and-demand ad → the list. */
	static SupplyAndDemandActivity openFromHome(Host host) {
		host.current(MainActivity.class);
		host.until(() -> host.view(R.id.jigou_iv).hasOnClickListeners(), 15000);
		host.click(R.id.jigou_iv);
		return host.current(SupplyAndDemandActivity.class);
	}

	/** List → publish screen → a post of the given kind → back on the list (reloaded). */
	static void publish(Host host, int kind, String title, String content) {
		host.click(R.id.supply_plus);
		host.current(SupplyAndDemandPublishActivity.class);
		host.click(kind);
		host.type(R.id.supply_title, title);
		host.type(R.id.supply_content, content);
		host.click(R.id.publish_gongQiu);
		host.current(SupplyAndDemandActivity.class);
		host.until(() -> rows(host).size() > 0 && title.equals(rows(host).get(0).Content.Title), 15000);
	}

	@SuppressWarnings("unchecked")
	static List<SupplyAndDemand> rows(Host host) {
		ListView list = host.<com.handmark.pulltorefresh.library.PullToRefreshListView>view(R.id.supply_listView)
				.getRefreshableView();
		if (list.getAdapter() == null) return new ArrayList<>();
		SupplyAndDemandListAdapter a = (SupplyAndDemandListAdapter) ((android.widget.HeaderViewListAdapter) list
				.getAdapter()).getWrappedAdapter();
		List<SupplyAndDemand> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) out.add((SupplyAndDemand) a.getItem(i));
		return out;
	}

	/** E1, E2: home → list → publish a supply and a demand post in Chinese → each heads the list as written. */
	@Test
	public void publishedPostsHeadTheList() {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		user(host, "李四");
		openFromHome(host);
		publish(host, R.id.publish_gong, "出售二手宝马", "车况良好，价格面议");
		publish(host, R.id.publish_qiu, "求购丰田凯美瑞", "预算十五万");
		SupplyAndDemand top = rows(host).get(0);
		assertEquals("预算十五万", top.Content.Content);
		assertEquals(Integer.valueOf(1), top.Content.Type);
		assertEquals("出售二手宝马", rows(host).get(1).Content.Title);
		assertTrue(host.shows("求购丰田凯美瑞"));
	}
}
