package com.elteren;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.elteren.OrderTest.st;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class DealerTest {
	private static int market = 5000 + (int) (System.nanoTime() % 1000000);

	/** A first-level dealer alone in its market, and the enterprises registered under it as CompanyVerifyActivity does. */
	static class Dealer {
		final String phone = OrderTest.phone();
		final int ent = OrderTest.member(phone, "杭州一级车商", 0)[1], marketId = market++;

		Dealer() {
			synchronized (st()) {
				st().find("enterprises", "Id", ent).addProperty("MarketId", marketId);
			}
		}

		/** A user registering an enterprise in the dealer's market (RegisterEnterprise), approved or waiting; [user, ent]. */
		int[] register(String company, boolean approve) throws Exception {
			int user = Accounts.register(OrderTest.phone(), "secret1", company + "老板").get("ID").getAsInt();
			JsonObject e = new JsonObject();
			e.addProperty("UserId", user);
			e.addProperty("EnterpriseName", company);
			e.addProperty("LegalPerson", company + "法人");
			e.addProperty("BusinesslicenseCode", "91330100" + user);
			e.addProperty("BusinessLicenseUrl", "http://img.example:81/upload/licence.png");
			e.addProperty("MarketId", marketId);
			e.addProperty("Address", "杭州市" + company + "路8号");
			e.addProperty("CreateDate", "2010-05-01 09:30");
			PayTest.call("Enterprise/RegisterEnterprise", e.toString());
			int id = st().find("enterprises", "UserId", user).get("Id").getAsInt();
			if (approve) PayTest.call("Enterprise/UpdateEnterpriseAuditStatus_Passed", "{'Id':" + id + ",'UserId':" + user + "}");
			return new int[]{user, id};
		}

		/** The dealer logged in, on its management screen once the counts have loaded. */
		Host manage() {
			Host host = OrderTest.as(phone);
			host.click(R.id.main_tab_mine);
			host.click(R.id.mine_primaryAgent);
			host.current(YiJIJingXiaoShangGuanLiYe.class);
			return host;
		}
	}

	/** An order (state 1) by the buyer's user for a car of the seller's, as OrderActivity submits it. */
	static String order(int[] seller, int[] buyer) throws Exception {
		JsonObject c = new JsonObject();
		c.addProperty("ModelStyle", "2015款 大众帕萨特 1.8T");
		c.addProperty("SalePrice", "15");
		c.addProperty("UserId", seller[0]);
		c.addProperty("EnterpriseId", seller[1]);
		int car;
		synchronized (st()) {
			car = st().insert("cars", "ID", c).get("ID").getAsInt();
		}
		JsonObject r = PayTest.call("Transaction/SubmitTransaction", "{'CarId':" + car + ",'UserID':" + buyer[0] + "}");
		return PayTest.body(r).get("TransactionNumber").getAsString();
	}

	static String text(Host host, int id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/** Me → dealer management shows the counts from the store (waiting orders, dealers under it, registrations to
	 *  review); each row opens its list, the waiting orders list holding the order one of its dealers sells. */
	@Test
	public void managementShowsCountsAndOpensLists() throws Exception {
		Dealer d = new Dealer();
		int[] a = d.register("西湖车行", true), b = d.register("滨江车行", true);
		d.register("萧山车行", false);
		String no = order(a, b);
		Host host = d.manage();
		host.until(() -> text(host, R.id.tv_yjgl_dcldd_num).equals("1"), 15000);
		assertEquals("2", text(host, R.id.tv_yjgl_xssj_num));
		assertEquals("1", text(host, R.id.tv_yjgl_zcsh_num));

		host.click(R.id.rl_yjgl_dcldd);
		host.current(GetMyAgentTransactionInfoActivity.class);
		ListView selling = OrderTest.list(host, 1, 1);
		assertEquals(no, ((TextView) OrderTest.row(selling, 0).findViewById(R.id.tv_item_dingdanguanli_danhao)).getText().toString());
		host.stack.get(host.stack.size() - 1).recreate();
		host.waitForText(no);
		host.back();
		Class<?>[] opens = {GetAllMyAgentTransactionInfoActivity.class, XiaShuShangJiaLieBiaoActivity.class, ZhuCeShenHeActivity.class};
		int[] rows = {R.id.rl_yjgl_sydd, R.id.rl_yjgl_xssj, R.id.rl_yjgl_zcsh};
		for (int i = 0; i < rows.length; i++) {
			host.click(rows[i]);
			assertEquals(opens[i], host.current().getClass());
			host.back();
		}
	}

	/** Dealer management's refusal: a user without a first-level enterprise gets the server's refusal; the rows stay shut. Me shows
	 *  no company of the dealer logged in before. */
	@Test
	public void managementRefusesNonDealer() {
		Host host = OrderTest.as(new Dealer().phone);
		host.click(R.id.main_tab_mine);
		assertEquals("杭州一级车商", text(host, R.id.mine_companyName));
		String phone = OrderTest.phone();
		Accounts.register(phone, "secret1", "散户");
		OrderTest.as(host, phone);
		assertEquals("", text(host, R.id.mine_companyName));
		host.click(R.id.mine_primaryAgent);
		host.waitForText("您还不是一级经销商");
		host.click(R.id.rl_yjgl_zcsh);
		assertTrue(host.current() instanceof YiJIJingXiaoShangGuanLiYe);
	}

	/** The registrations waiting under the dealer are listed; one is opened (its user and enterprise shown) and
	 *  approved, the other rejected from the list's own button; each leaves the list and its state is kept. */
	@Test
	public void reviewApprovesAndRejects() throws Exception {
		Dealer d = new Dealer();
		int[] a = d.register("拱墅车行", false), b = d.register("余杭车行", false);
		Host host = d.manage();
		host.until(() -> text(host, R.id.tv_yjgl_zcsh_num).equals("2"), 15000);
		host.click(R.id.rl_yjgl_zcsh);
		ListView lv = host.current(ZhuCeShenHeActivity.class).findViewById(R.id.lv_zcsh);
		host.until(() -> lv.getAdapter() != null && lv.getCount() == 2, 15000);

		host.clickItem(R.id.lv_zcsh, 0);
		host.current(UserInfoActivity.class);
		host.until(() -> host.shows("拱墅车行老板") && host.shows("拱墅车行法人") && host.shows("2010-05-01"), 15000);
		host.stack.get(host.stack.size() - 1).recreate(); // as on rotation: both pages load again
		host.until(() -> host.shows("拱墅车行老板") && host.shows("拱墅车行法人") && host.shows("2010-05-01"), 15000);
		assertEquals("营业执照号 91330100" + a[0], text(host, R.id.businessLicenseLabel) + " " + text(host, R.id.businessLicenseNum));
		host.click(R.id.tv_tongguo);
		host.click(R.id.ok_bu);
		host.current(ZhuCeShenHeActivity.class);
		host.until(() -> lv.getCount() == 1, 15000);
		assertEquals("已审核通过", text(host, R.id.tv_zcsh_shenhe_zhuangtai));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_item_zcsh_butongguo).performClick();
		host.click(R.id.ok_bu);
		host.until(() -> lv.getCount() == 0, 15000);
		assertEquals("审核不通过", text(host, R.id.tv_zcsh_shenhe_zhuangtai));
		assertEquals(1, st().find("enterprises", "Id", a[1]).get("AuditStatus").getAsInt());
		assertEquals(2, st().find("enterprises", "Id", b[1]).get("AuditStatus").getAsInt());
	}

	/** The dealers under it (approved ones only) → one opens its shop. */
	@Test
	public void subDealersOpenShop() throws Exception {
		Dealer d = new Dealer();
		d.register("上城车行", true);
		d.register("下城车行", true);
		d.register("临平车行", false);
		Host host = d.manage();
		host.until(() -> text(host, R.id.tv_yjgl_xssj_num).equals("2"), 15000);
		host.click(R.id.rl_yjgl_xssj);
		ListView lv = host.current(XiaShuShangJiaLieBiaoActivity.class).findViewById(R.id.xiashu_list);
		host.until(() -> lv.getAdapter() != null && lv.getCount() == 2, 15000);
		assertTrue(host.shows("上城车行") && host.shows("法人：下城车行法人") && !host.shows("临平车行"));
		host.clickItem(R.id.xiashu_list, 1);
		host.current(ShopActivity.class);
		host.until(() -> text(host, R.id.title).equals("下城车行"), 15000);
		host.stack.get(host.stack.size() - 1).recreate();
		host.waitForText("下城车行法人");
	}

	/** A dealer's shop → orders → what it bought (none: the code's notice) and what it sold. */
	@Test
	public void shopOrdersBoughtAndSold() throws Exception {
		Dealer d = new Dealer();
		int[] a = d.register("富阳车行", true), b = d.register("桐庐车行", true);
		String no = order(a, b);
		Host host = d.manage();
		host.launch(ShopActivity.class, new android.content.Intent().putExtra("enterpId", a[1]).putExtra("userID", a[0]));
		host.until(() -> host.view(R.id.order_bu).getVisibility() == View.VISIBLE && text(host, R.id.title).equals("富阳车行"), 15000);
		host.click(R.id.order_bu);
		ViewPager vp = host.current(ShopOderActivity.class).findViewById(R.id.carManager_vp);
		View bought = ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView();
		View sold = ((FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView();
		host.until(() -> bought.findViewById(R.id.activity_noresult_rl).getVisibility() == View.VISIBLE, 15000);
		assertEquals("您还没有相关订单", ((TextView) bought.findViewById(R.id.sub_tv)).getText().toString());
		ListView lv = ((PullToRefreshListView) sold.findViewById(R.id.buy_order_lv)).getRefreshableView();
		host.until(() -> lv.getAdapter() != null && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 1, 15000);
		View row = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
		assertEquals(no, ((TextView) row.findViewById(R.id.tv_item_dingdanguanli_danhao)).getText().toString());
		assertEquals("已下单", ((TextView) row.findViewById(R.id.tv_item_dingdanguanli_zhuangtai)).getText().toString());
		android.widget.ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		((com.elteren.bean.BuyOrderGet) rows.getItem(0)).State = 7;
		assertEquals("交易完成", ((TextView) rows.getView(0, row, lv).findViewById(R.id.tv_item_dingdanguanli_zhuangtai)).getText().toString());
		SellTest.pullDownThenUp((PullToRefreshListView) sold.findViewById(R.id.buy_order_lv)); // the reload replaces the list
		host.settle();
		host.settle();
		assertEquals(1, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
		host.stack.get(host.stack.size() - 1).recreate(); // as on rotation: the sold tab keeps its shop
		host.waitForText(no);
	}
}
