package com.elteren;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.bean.Transaction_TradeViewModel;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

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
		final int buyerId, sellerId, buyerDealerEnt, sellerDealerEnt, sellerEnt, sellerDealerId;
		final int car;

		Parties() {
			buyerDealerEnt = member(buyerDealer, "北京一级车商", 0)[1];
			int[] d = member(sellerDealer, "上海一级车商", 0);
			sellerDealerId = d[0];
			sellerDealerEnt = d[1];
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

	/** A host on the main screen with the user logged in. */
	static Host as(String phone) {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		return as(host, phone);
	}

	/** Back to the main screen, then logged in as the user. */
	static Host as(Host host, String phone) {
		while (!(host.current() instanceof MainActivity)) {
			host.current().finish();
			host.settle();
		}
		Accounts.login(host, phone, "secret1");
		host.current(MainActivity.class);
		return host;
	}

	/** Me → orders; the list of the page (0 buying, 1 selling) once it has n rows. */
	static ListView orders(Host host, int page, int n) {
		host.click(R.id.main_tab_mine);
		host.click(R.id.mine_orderManagement);
		return list(host, page, n);
	}

	/** Me → dealer management → all orders (or, once the counts show, the pending ones); the list of the page. */
	static ListView agentOrders(Host host, boolean pending, int page, int n) {
		host.click(R.id.main_tab_mine);
		host.click(R.id.mine_primaryAgent);
		host.current(YiJIJingXiaoShangGuanLiYe.class);
		host.until(() -> ((TextView) host.view(R.id.tv_yjgl_dcldd_num)).getText().toString().matches("\\d+"), 15000);
		host.click(pending ? R.id.rl_yjgl_dcldd : R.id.rl_yjgl_sydd);
		return list(host, page, n);
	}

	static ListView list(Host host, int page, int n) {
		ViewPager vp = host.view(R.id.vp_dingdanguanli_vp);
		ListView lv = ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView().findViewById(R.id.lv_frg_dingdanguanli);
		host.until(() -> n == 0 || lv.getAdapter() != null && lv.getCount() >= n, 15000);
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
		host.until(() -> ((TextView) host.view(R.id.buy_tvbianhao)).getText().length() > 0, 15000);
	}

	static int state(JsonObject order) {
		return order.get("State").getAsInt();
	}


	/** The detail's bottom buttons left to right. */
	static String detailButtons(Host host) {
		return buttons(host.current().getWindow().getDecorView(), R.id.ll, new int[]{R.id.tv_ddxxq_num3, R.id.tv_ddxxq_num2, R.id.tv_ddxxq_num1});
	}

	/** Drags a picker (PickerView) by the given number of rows, as a finger would; its listener gets the new row. */
	static void drag(View picker, int rows) {
		float h = Math.max(picker.getHeight() / 5f, 1), y = 200;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - rows * h, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - rows * h, 0));
	}

	/** Moves an order to a state as the earlier steps would have (the stand-in's row). */
	static JsonObject at(JsonObject order, int state) {
		synchronized (st()) {
			order.addProperty("State", state);
		}
		return order;
	}

	static JsonObject call(String path, String body) throws Exception {
		return PayTest.call(path, body);
	}

	static boolean ok(JsonObject response) {
		return response.getAsJsonObject("ResponseHead").get("Result").getAsBoolean();
	}

	/** A row's inspect button → the inspection report; back on the list. */
	static void inspect(Host host, ListView lv, int pos, String text) throws Exception {
		tap(host, lv, pos, "验车");
		report(host, text);
		host.current(GetAllMyAgentTransactionInfoActivity.class);
	}

	/** CarTestSubActivity: a description and a picture, submitted. */
	static void report(Host host, String text) throws Exception {
		host.current(CarTestSubActivity.class);
		host.type(R.id.sub_testcar_et, text);
		photo(host, ((ViewGroup) ((ViewGroup) host.view(R.id.layout_container)).getChildAt(0)).getChildAt(0));
		host.click(R.id.commit);
	}

	/** Picks the picture for the screen's photo field through the app's sheet and the gallery. */
	static void photo(Host host, View field) throws Exception {
		field.performClick();
		host.settle();
		host.click(R.id.photozoom);
		SellTest.gallery(host, SellTest.picture(seq++));
	}

	/** Car page → reserve → OrderActivity shows car, prices and both sides' dealers → a message in Chinese → submit →
	 *  the car page reports it; the order (state 1, message unchanged) is in the buyer's and the seller's lists; the same
	 *  car cannot be reserved again. */
	@Test
	public void reserveFromCarPage() {
		Parties p = new Parties();
		Host host = as(p.buyer);
		Intent car = new Intent().putExtra("id", p.car).putExtra("userid", p.sellerId)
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

		assertEquals("已下单 取消订单", shown(orders(as(host, p.buyer), 0, 1), 0));
		assertEquals("已下单 修改价格 取消订单", shown(orders(as(host, p.seller), 1, 1), 0));
	}

	/** The buyer's and the seller's lists and their dealers' lists (all and pending) show the orders newest first,
	 *  ten a page; scrolling to the end adds the next page. */
	@Test
	public void listsPageByTen() throws Exception {
		Parties p = new Parties();
		for (int i = 0; i < 11; i++) p.order("");
		String newest = p.order("").get("TransactionNumber").getAsString();
		Host host = as(p.buyer);
		ListView buy = orders(host, 0, 10);
		assertEquals(10, buy.getCount());
		AbsListView.OnScrollListener scroll = shadowOf(buy).getOnScrollListener();
		scroll.onScroll(buy, 0, 10, 10);
		scroll.onScrollStateChanged(buy, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.until(() -> buy.getCount() == 12, 15000);
		assertEquals(newest, ((Transaction_TradeViewModel) buy.getAdapter().getItem(0)).TransactionNumber);

		assertEquals(10, orders(as(host, p.seller), 1, 10).getCount());
		assertEquals("已下单 验车 达成交易", shown(agentOrders(as(host, p.sellerDealer), true, 1, 10), 0));
		assertEquals("已下单", shown(agentOrders(as(host, p.buyerDealer), false, 0, 10), 0));
		host.back();
		host.click(R.id.rl_yjgl_dcldd);
		host.current(GetMyAgentTransactionInfoActivity.class);
		host.settle();
		assertEquals(null, list(host, 0, 0).getAdapter());
	}

	/** The buyer opens an order: number, message, prices, each side's dealer and address, its buttons; a dealer's
	 *  name opens its shop. An order the stand-in does not know is refused; the detail's links then do nothing. */
	@Test
	public void detailShowsTheOrder() throws Exception {
		Parties p = new Parties();
		JsonObject o = p.order("周末看车");
		Host host = as(p.buyer);
		open(host, orders(host, 0, 1), 0);
		assertTrue(host.shows(o.get("TransactionNumber").getAsString()) && host.shows("周末看车") && host.shows("12.5万"));
		assertTrue(host.shows("¥ 1250.0元") && host.shows("¥ 126250.0元"));
		assertTrue(host.shows("北京二级车行 | 地址 | 北京市北京一级车商路1号") && host.shows("上海二级车行 | 地址 | 上海市上海一级车商路1号"));
		assertEquals(" 取消订单", detailButtons(host));
		host.click(R.id.textView6);
		assertEquals(p.sellerDealerEnt, host.current(ShopActivity.class).getIntent().getIntExtra("enterpId", 0));

		host.launch(DingDanXiangQingActivity.class, new Intent().putExtra("tId", 0).putExtra("tag", 2));
		host.waitForText("订单不存在");
		for (int id : new int[]{R.id.rl_ddxq_cheliangxiangqing, R.id.textView4, R.id.rl_ddxq_chakanyanchelishi}) host.click(id);
		assertTrue(host.current() instanceof DingDanXiangQingActivity);
	}

	/** The whole life: the seller's dealer inspects (→ 2), the buyer's pay button opens the payment (30% paid
	 *  → 3), the dealer fills in the logistics from the detail (an empty field refused; dates of today) → 4, in the list
	 *  too; the buyer's dealer confirms the arrival (→ 5) but may not inspect before the buyer has paid the rest; the
	 *  buyer's pay button offers the rest, paid in two payments (still 5); the dealer inspects from the detail (→ 6,
	 *  only the hand-over left) and hands the car over (→ 7). */
	@Test
	public void wholeLife() throws Exception {
		Parties p = new Parties();
		JsonObject o = p.order("");
		Host host = as(p.sellerDealer);
		ListView sell = agentOrders(host, false, 1, 1);
		inspect(host, sell, 0, "车况良好，无事故");
		assertEquals("已验车", shown(sell, 0));
		assertEquals(2, state(o));
		String no = o.get("TransactionNumber").getAsString();
		assertEquals("车况良好，无事故", st().find("orderResults", "TransactionNumber", no).get("ResultDesc").getAsString());

		ListView buy = orders(as(host, p.buyer), 0, 1);
		tap(host, buy, 0, "付款");
		assertEquals(o.get("TradeID").getAsInt(), host.current(PayActivity.class).getIntent().getIntExtra("tradId", 0));
		String phone = phone();
		PayTest.payPassword(p.buyerId, "246810");
		int card = PayTest.card(p.buyerId, "62220200" + phone, phone);
		PayTest.pay(p.buyerId, o, card, phone, "246810", null, null);
		assertEquals(3, state(o));

		sell = agentOrders(as(host, p.sellerDealer), false, 1, 1);
		assertEquals("已付款 填写物流信息", shown(sell, 0));
		open(host, sell, 0);
		host.click(R.id.tv_ddxxq_num1);
		host.current(LogisticsActivity.class);
		host.click(R.id.logitic_bu);
		host.waitForText("物流公司名称没有填写");
		String[][] fields = {{"companyname_tv", "顺丰汽车物流"}, {"yundan_tv", "SF1234567"}, {"driverName_tv", "张师傅"},
				{"driverNum_tv", "13800138000"}, {"paiNum_tv", "沪A12345"}, {"publicName_tv", "上海一级车商"}};
		for (String[] f : fields) host.type(R.id.class.getField(f[0]).getInt(null), f[1]);
		for (int date : new int[]{R.id.publicData_tv, R.id.comeData_tv}) {
			host.click(date);
			host.click(R.id.time_confirm);
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(((TextView) host.view(R.id.comeData_tv)).getText().toString().startsWith(today));
		photo(host, host.view(R.id.testCar_img));
		host.click(R.id.logitic_bu);
		host.click(R.id.ok_bu);
		host.current(DingDanXiangQingActivity.class);
		host.waitForText("SF1234567");
		host.back();
		assertEquals("已发车", shown(sell, 0));
		assertEquals(4, state(o));
		assertEquals("顺丰汽车物流", st().find("orderLogistics", "TransactionNumber", no).get("LogisticsName").getAsString());

		tap(host, agentOrders(as(host, p.buyerDealer), false, 0, 1), 0, "确认车辆到货");
		host.click(R.id.ok_bu);
		assertEquals(5, state(o));
		assertEquals("买家尚未付清车款", PayTest.message(call("ResultRecord/AddResultRecord", "{'CarId':" + o.get("CarId")
				+ ",'CommentUserId':'" + st().find("enterprises", "Id", p.buyerDealerEnt).get("UserId") + "','TransactionNumber':'" + no + "'}")));
		tap(host, orders(as(host, p.buyer), 0, 1), 0, "付款");
		host.current(PayActivity.class);
		host.waitForText("本次应付金额(车辆尾款)");
		assertTrue(host.shows("¥：88375.0元"));
		for (int i = 0; i < 2; i++) PayTest.pay(p.buyerId, o, card, phone, "246810", null, null);
		assertEquals(126250.0, PayTest.paid(o), 0);
		assertEquals(5, state(o));

		open(host, agentOrders(as(host, p.buyerDealer), false, 0, 1), 0);
		host.click(R.id.tv_ddxxq_num2);
		report(host, "到店复检通过");
		host.current(DingDanXiangQingActivity.class);
		assertEquals(" 已交付车辆", detailButtons(host));
		assertEquals(6, state(o));
		host.click(R.id.tv_ddxxq_num1);
		host.click(R.id.ok_bu);
		host.until(() -> state(o) == 7, 15000);
	}

	/** Buyer's side: the buyer's dealer confirms arrivals in the list and in the detail (→ 5), lowers the price in the list (a
	 *  higher one refused; the history shows it), inspects once all is paid (→ 6) and hands the car over (→ 7) while another order's button
	 *  stays; handing that one over in its detail shows in the list too. */
	@Test
	public void buyerDealerReceivesRepricesAndFinishes() throws Exception {
		Parties p = new Parties();
		JsonObject o = at(p.order(""), 4), other = at(p.order(""), 6), third = at(p.order(""), 4);
		Host host = as(p.buyerDealer);
		ListView buy = agentOrders(host, false, 0, 3);
		tap(host, buy, 2, "确认车辆到货");
		host.click(R.id.ok_bu);
		assertEquals(5, state(o));
		open(host, buy, 0);
		host.click(R.id.tv_ddxxq_num1);
		host.click(R.id.ok_bu);
		host.until(() -> state(third) == 5, 15000);
		assertEquals(" 修改价格 验车 中止交易", detailButtons(host));
		host.back();
		for (int row : new int[]{0, 2}) assertEquals("已到货 修改价格 验车 中止交易", shown(buy, row));
		for (String price : new String[]{".", "13", "11.8"}) {
			tap(host, buy, 2, "修改价格");
			host.type(R.id.et_d_xgjg_price, price);
			host.click(R.id.tv_d_xgjg_queding);
		}
		host.until(() -> o.get("AllPrice").getAsDouble() == 119180, 15000);
		assertTrue(ShadowToast.showedToast("请填写价格！"));
		assertTrue(ShadowToast.showedToast("修改价格不得高于原价格！"));
		assertEquals("11.8万", ((TextView) row(buy, 2).findViewById(R.id.tv_parent_price)).getText().toString());
		synchronized (st()) {
			o.addProperty("PayPrice", o.get("AllPrice").getAsDouble());
		}
		inspect(host, buy, 2, "到店复检通过");
		assertEquals("已确认 已交付车辆", shown(buy, 2));
		assertEquals(6, state(o));
		tap(host, buy, 2, "已交付车辆");
		host.click(R.id.ok_bu);
		assertEquals("交易完成", shown(buy, 2));
		assertEquals("已确认 已交付车辆", shown(buy, 1));
		assertEquals(7, state(o));
		assertEquals(6, state(other));
		open(host, buy, 1);
		host.click(R.id.tv_ddxxq_num1);
		host.click(R.id.ok_bu);
		host.until(() -> state(other) == 7, 15000);
		host.back();
		assertEquals("交易完成", shown(buy, 1));

		open(host, buy, 2);
		host.click(R.id.tv_ddxq_xiugaijiagelishi);
		host.current(XiuGaiJiaGeLiShiActivity.class);
		host.waitForText("¥11.8万");
		assertTrue(host.shows("北京一级车商") && host.shows("¥11.918万"));
	}

	/** Cancel and annul: the list's and the detail's cancel reasons reach the detail as picked; the buyer's dealer
	 *  annuls an arrived order with a reason (none picked refused). */
	@Test
	public void cancelAndAnnulWithReasons() throws Exception {
		Parties p = new Parties();
		JsonObject a = p.order(""), b = p.order(""), c = at(p.order(""), 5);
		Host host = as(p.buyer);
		ListView buy = orders(host, 0, 3);
		tap(host, buy, 2, "取消订单");
		drag(host.view(R.id.color_pick), -1);
		host.click(R.id.tv_select);
		assertEquals("已取消", shown(buy, 2));
		open(host, buy, 1);
		host.click(R.id.tv_ddxxq_num1);
		drag(host.view(R.id.color_pick), 2);
		host.click(R.id.tv_select);
		host.until(() -> state(b) == 9, 15000);
		host.back();
		for (int row = 1; row <= 2; row++) {
			open(host, buy, row);
			host.waitForText(row == 1 ? "同城交易" : "其他原因");
			assertTrue(host.shows("取消原因："));
			host.back();
		}
		assertEquals(9, state(a));

		ListView annul = agentOrders(as(host, p.buyerDealer), false, 0, 3);
		open(host, annul, 0);
		host.click(R.id.tv_ddxxq_num1);
		host.current(StopBuyActivity.class);
		host.type(R.id.stopbuy_et, "车况与描述不符");
		host.click(R.id.stopbuy_bu);
		host.click(R.id.ok_bu);
		host.waitForText("请选择中止原因");
		host.click(R.id.stopbuy_rl);
		drag(host.view(R.id.color_pick), 2);
		host.click(R.id.tv_select);
		host.click(R.id.stopbuy_bu);
		host.click(R.id.ok_bu);
		host.current(DingDanXiangQingActivity.class);
		host.waitForText("运输原因");
		assertTrue(host.shows("车况与描述不符"));
		assertEquals(8, state(c));
		assertEquals("车况与描述不符", st().find("orderCancels", "TransactionNumber", c.get("TransactionNumber").getAsString())
				.get("CancelReason").getAsString());
		host.back();
		open(host, annul, 0);
		host.waitForText("运输原因");
		assertTrue(host.shows("中止原因") && !host.shows("取消原因"));
	}

	/** A shipped order's detail shows its logistics; tapping them opens the logistics details. */
	@Test
	public void logisticsDetails() throws Exception {
		Parties p = new Parties();
		JsonObject o = at(p.order(""), 3);
		assertTrue(ok(call("CarTransactionLogistics/AddCar_Transaction_Logistics", "{'TransactionNumber':'"
				+ o.get("TransactionNumber").getAsString() + "','LogisticsName':'德邦汽车物流','WaybillNuber':'DB2025001',"
				+ "'StartTime':'2025-06-01 09:00','ExpectArriveTime':'2025-06-03 18:00','DriverName':'李师傅',"
				+ "'DriverPhone':'13900000000','LicensePlateNumber':'沪B54321','DepartureParty':'上海一级车商',"
				+ "'OPUserID':" + p.sellerDealerId + "}")));
		Host host = as(p.buyer);
		open(host, orders(host, 0, 1), 0);
		assertTrue(host.shows("德邦汽车物流") && host.shows("DB2025001"));
		host.click(R.id.rl_ddxq_wuliuxiangqing);
		host.current(LogisticsDetalsActivity.class);
		host.waitForText("李师傅");
		assertTrue(host.shows("沪B54321") && host.shows("2025-06-03 18:00"));
	}

	/** An inspected order's detail counts its inspections; the history lists them; one opens its details. */
	@Test
	public void inspectionHistory() throws Exception {
		Parties p = new Parties();
		JsonObject o = p.order("");
		assertTrue(ok(call("ResultRecord/AddResultRecord", "{'CarId':" + o.get("CarId").getAsInt() + ",'ResultDesc':'漆面有轻微划痕',"
				+ "'CommentUserId':'" + p.sellerDealerId + "','TransactionNumber':'" + o.get("TransactionNumber").getAsString()
				+ "','ImgList':[{'ImgUrl':'http://img.example:81/upload/none.jpg'}]}")));
		Host host = as(p.buyer);
		open(host, orders(host, 0, 1), 0);
		assertEquals("1", ((TextView) host.view(R.id.tv_ddxq_yanchecishu)).getText().toString());
		host.click(R.id.rl_ddxq_chakanyanchelishi);
		host.current(TestCarHistoryActivity.class);
		host.waitForText("漆面有轻微划痕");
		assertTrue(host.shows("上海一级车商"));
		ListView lv = ((PullToRefreshListView) host.view(R.id.carHistory_lv)).getRefreshableView();
		lv.performItemClick(null, 1, 1);
		host.current(CarTestHistoryDetailActivity.class);
		host.waitForText("漆面有轻微划痕");
	}

	/** Which buttons each state shows to each party, alike in the list and in the detail. */
	@Test
	public void buttonsFollowStateAndParty() throws Exception {
		Parties p = new Parties();
		for (int s = 1; s <= 9; s++) at(p.order(""), s);
		String[] names = {"已下单", "已验车", "已付款", "已发车", "已到货", "已确认", "交易完成", "交易终止", "已取消"};
		String[][] buttons = {{"取消订单", "付款 取消订单", "", "", "付款"}, {"修改价格 取消订单"},
				{"", "", "", "确认车辆到货", "修改价格 验车 中止交易", "已交付车辆"}, {"验车 达成交易", "", "填写物流信息"}};
		String[] who = {p.buyer, p.seller, p.buyerDealer, p.sellerDealer};
		Host host = as(p.buyer);
		for (int party = 0; party < 4; party++) {
			as(host, who[party]);
			ListView lv = party < 2 ? orders(host, party, 9) : agentOrders(host, false, party - 2, 9);
			for (int row = 0; row < 9; row++) {
				int s = 9 - row;
				String b = s <= buttons[party].length && !buttons[party][s - 1].isEmpty() ? " " + buttons[party][s - 1] : "";
				assertEquals(names[s - 1] + b, shown(lv, row));
				open(host, lv, row);
				assertEquals(b, detailButtons(host));
				host.back();
			}
		}
	}
}
