package com.elteren;

import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import java.io.File;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellShotsTmp {
	@Test
	public void shots() throws Exception {
		Host host = new Host();
		SellTest.home(host);
		JsonObject me = SellTest.user(host, "截图");
		SellTest.seed(me, "SH1" + System.nanoTime(), "宝马320Li 截图", 12);
		host.click(R.id.sellcar_iv);
		host.current(PublishActivity.class);
		host.screenshot(new File("/tmp/sell-1.png"));
		SellTest.fillBasics(host, "SHOT" + System.nanoTime());
		host.screenshot(new File("/tmp/sell-1b.png"));
		host.click(R.id.publish_next);
		SellTest.photos(host, 0, 12);
		host.settle();
		host.screenshot(new File("/tmp/sell-2.png"));
		host.click(R.id.publish_next);
		host.screenshot(new File("/tmp/sell-3.png"));
		host.click(R.id.publish_next);
		host.waitForText("发布成功");
		host.screenshot(new File("/tmp/sell-4.png"));
		host.click(R.id.tv_frg_lijifanhuichenggong_success);
		SellTest.me(host, R.id.mine_carManagement);
		host.current(CarManagerActivity.class);
		host.settle(); host.settle();
		host.screenshot(new File("/tmp/sell-5.png"));
		SellTest.act(host, SellTest.managed(host, 0), 0, R.id.modify_price_bu, null);
		host.current(EditPublishCarActivity.class);
		host.settle();
		host.screenshot(new File("/tmp/sell-6.png"));
		host.click(R.id.publish_next);
		host.settle();
		host.screenshot(new File("/tmp/sell-7.png"));
	}
}
