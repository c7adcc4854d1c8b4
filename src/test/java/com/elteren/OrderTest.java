package com.elteren;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class OrderTest {
	private static int seq = (int) (System.nanoTime() % 1000000);
	private static final int[] BAR = {R.id.tv_item_dingdanguanli_dingdanzhuangtai3, R.id.tv_item_dingdanguanli_dingdanzhuangtai2,
			R.id.tv_item_dingdanguanli_dingdanzhuangtai};

	/** A buyer and a seller, each in an enterprise under its own first-level dealer (whose owner is a user too). */
	static class Parties {
		final String buyer = phone(), seller = phone(), buyerDealer = phone(), sellerDealer = phone();
		final int buyerId, sellerId, buyerDealerEnt, sellerDealerEnt, sellerEnt;
		final int car;

		Parties() {
			buyerDealerEnt = member(buyerDealer, "北京一级车商", 0)[1];
			sellerDealerEnt = member(sellerDealer, "上海一级车商", 0)[1];
			buyerId = member(buyer, "北京二级车行", buyerDealerEnt)[0];
			int[] s = member(seller, "上海二级车行", sellerDealerEnt);
			sellerId = s[0];
			sellerEnt = s[1];
			car = car();
		}

		/** A car on sale by the seller, as SellApi stores it. */
		int car() {
			JsonObject c = new JsonObject();
			c.addProperty("Brand", "奥迪");
			c.addProperty("Series", "A4L");
			c.addProperty("ModelStyle", "2016款 奥迪A4L 1.8T 自动");
			c.addProperty("GearBox", "自动");
			c.addProperty("SalePrice", "12.5");
			c.addProperty("UserId", sellerId);
			c.addProperty("EnterpriseId", sellerEnt);
			c.addProperty("OnShelf", true);
			synchronized (st()) {
				return st().insert("cars", "ID", c).get("ID").getAsInt();
			}
		}

		/** An order for a new car of the seller, submitted as OrderActivity does; returns its row. */
		JsonObject order(String message) throws Exception {
			JsonObject r = PayTest.call("Transaction/SubmitTransaction",
					"{'CarId':" + car() + ",'UserID':" + buyerId + ",'Message':'" + message + "'}");
			return st().find("orders", "TradeID", PayTest.body(r).get("TradeID").getAsInt());
		}
	}

	static Store st() {
		return Host.server().store;
	}

	static String phone() {
		return String.format("139%08d", seq++);
	}

	/** A user with an enterprise (under the given first-level dealer, 0: itself one) as AccountApi stores them. */
	static int[] member(String phone, String company, int higher) {
		JsonObject u = Accounts.register(phone, "secret1", company.substring(2) + "老板");
		JsonObject e = new JsonObject();
		e.add("UserId", u.get("ID"));
		e.addProperty("EnterpriseName", company);
		e.addProperty("Address", company.substring(0, 2) + "市" + company + "路1号");
		e.addProperty("EnterpriseType", 1);
		e.addProperty("AuditStatus", 1);
		e.addProperty("HigherId", higher);
		e.addProperty("MarketId", 1);
		synchronized (st()) {
			return new int[]{u.get("ID").getAsInt(), st().insert("enterprises", "Id", e).get("Id").getAsInt()};
		}
	}

	/** A fresh host with the user logged in on the main screen. */
	static Host as(String phone) {
		Host host = new Host();
		long t=System.currentTimeMillis();
		host.launch(MainActivity.class, null);
		System.out.println("L1 " + (System.currentTimeMillis()-t));
		Accounts.login(host, phone, "secret1");
		System.out.println("L2 " + (System.currentTimeMillis()-t));
		host.current(MainActivity.class);
		System.out.println("L3 " + (System.currentTimeMillis()-t));
		return host;
	}

	/** Me → orders (or, for a dealer, me → dealer management → all orders); the list of the page (0 buying, 1 selling)
	 *  once it has n rows. */
	static ListView orders(Host host, boolean dealer, int page, int n) {
		host.click(R.id.main_tab_mine);
		host.click(dealer ? R.id.mine_primaryAgent : R.id.mine_orderManagement);
		if (dealer) host.click(R.id.rl_yjgl_sydd);
		return list(host, page, n);
	}

	static ListView list(Host host, int page, int n) {
		ViewPager vp = host.view(R.id.vp_dingdanguanli_vp);
		ListView lv = ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView().findViewById(R.id.lv_frg_dingdanguanli);
		host.until(() -> lv.getAdapter() != null && lv.getCount() >= n, 15000);
		return lv;
	}

	static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** The texts a row shows: state, then its bottom buttons left to right. */
	static String shown(ListView lv, int pos) {
		View row = row(lv, pos);
		return ((TextView) row.findViewById(R.id.tv_item_dingdanguanli_zhuangtai)).getText() + buttons(row, R.id.rl_Bootom, BAR);
	}

	static String buttons(View root, int bar, int[] ids) {
		StringBuilder sb = new StringBuilder();
		if (root.findViewById(bar).getVisibility() == View.VISIBLE)
			for (int id : ids) {
				TextView t = root.findViewById(id);
				if (t.getVisibility() == View.VISIBLE) sb.append(' ').append(t.getText());
			}
		return sb.toString();
	}

	/** Taps a row's button (by its text). */
	static void tap(Host host, ListView lv, int pos, String text) {
		View row = row(lv, pos);
		for (int id : BAR)
			if (((TextView) row.findViewById(id)).getText().toString().equals(text)) row.findViewById(id).performClick();
		host.settle();
	}

	static void open(Host host, ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, pos);
		host.current(DingDanXiangQingActivity.class);
		host.until(() -> host.view(R.id.ll).getVisibility() == View.VISIBLE || host.shows("交易"), 15000);
		host.settle();
	}

	static int state(JsonObject order) {
		return order.get("State").getAsInt();
	}

	/** F1: car page → reserve → OrderActivity shows car, prices and both sides' dealers → a message in Chinese → submit →
	 *  the car page reports it; the order (state 1, message unchanged) is in the buyer's and the seller's lists; the same
	 *  car cannot be reserved again. */
	@Test
	public void reserveFromCarPage() {
		Parties p = new Parties();
		Host host = as(p.buyer);
		android.content.Intent car = new android.content.Intent().putExtra("id", p.car).putExtra("userid", p.sellerId)
				.putExtra("enterPrise", p.sellerEnt);
		host.launch(UserdCarWeb.class, car);
		host.click(R.id.buy_bu);
		host.current(OrderActivity.class);
		host.waitForText("2016款 奥迪A4L 1.8T 自动");
		assertTrue(host.shows("￥12.5万") && host.shows("￥1250.0元") && host.shows("￥126250.0元"));
		assertTrue(host.shows("北京二级车行 | 地址 | 北京市北京一级车商路1号") && host.shows("上海二级车行 | 地址 | 上海市上海一级车商路1号"));
		host.type(R.id.editText_price, "请尽快安排看车，谢谢！");
		host.click(R.id.sub_order_bu);
		host.current(UserdCarWeb.class);
		assertEquals(View.VISIBLE, host.view(R.id.ordersucess_ll).getVisibility());
		JsonObject o = st().find("orders", "CarId", p.car);
		assertEquals("请尽快安排看车，谢谢！", o.get("LeaveMessage").getAsString());
		assertEquals(1, state(o));

		host.click(R.id.buy_bu);
		host.current(OrderActivity.class);
		host.waitForText("2016款");
		host.click(R.id.sub_order_bu);
		host.waitForText("汽车正在交易中");
		assertEquals(1, st().where("orders", "CarId", p.car).size());

		Host buyer = as(p.buyer);
		assertEquals("已下单 取消订单", shown(orders(buyer, false, 0, 1), 0));
		Host seller = as(p.seller);
		assertEquals("已下单 修改价格 取消订单", shown(orders(seller, false, 1, 1), 0));
	}
}
