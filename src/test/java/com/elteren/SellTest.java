package com.elteren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.elteren.fragment.UserdCarBrandSelectFragment;
import com.elteren.fragment.UserdCarStyleFrg;
import com.elteren.fragment.UserdCarXiSelectFragment;

import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SellTest {
	private static int seq = (int) (System.nanoTime() % 1000000);

	static String user(Host host, String name) {
		String phone = String.format("136%08d", seq++);
		Accounts.register(phone, "secret1", name);
		Accounts.login(host, phone, "secret1");
		return phone;
	}

	/** A small real JPEG in the app's cache dir, as a camera or the gallery would leave it. */
	static File picture(int n) throws Exception {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, (n * 40 + x * 3) << 8 | y * 5);
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + n + "_" + seq++ + ".jpg");
		ImageIO.write(img, "jpg", f);
		return f;
	}

	static Intent lastExternal(Host host, String action) {
		for (int i = host.external.size() - 1; i >= 0; i--)
			if (action.equals(host.external.get(i).getAction())) return host.external.get(i);
		throw new AssertionError("no " + action);
	}

	/** The camera writes the picture where the app asked and answers OK. */
	static void camera(Host host, File pic) throws Exception {
		Intent i = lastExternal(host, MediaStore.ACTION_IMAGE_CAPTURE);
		Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(pic.toPath(), new File(out.getPath()).toPath());
		shadowOf(host.current()).receiveResult(i, Activity.RESULT_OK, new Intent());
		host.settle();
	}

	/** The gallery answers with the picked picture. */
	static void gallery(Host host, File pic) {
		Intent i = lastExternal(host, Intent.ACTION_GET_CONTENT);
		shadowOf(host.current()).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		host.settle();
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

	/** The list view of the newest fragment of a class (the drawer stacks its pages). */
	static ListView list(Host host, Class<?> frg, int id) {
		ListView[] found = new ListView[1];
		host.until(() -> {
			for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments())
				if (frg.isInstance(f) && f.getView() != null) found[0] = f.getView().findViewById(id);
			return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getCount() > 0;
		}, 15000);
		return found[0];
	}

	static View clickable(View v) {
		if (v.hasOnClickListeners()) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View c = clickable(((ViewGroup) v).getChildAt(i));
			if (c != null) return c;
		}
		return null;
	}

	/** Brand drawer: the first brand, its first series, its first model. */
	static void pickModel(Host host) {
		host.click(R.id.tv_publish_brand);
		ListView brands = list(host, UserdCarBrandSelectFragment.class, R.id.navigation_lv);
		brands.performItemClick(brands.getAdapter().getView(0, null, brands), 0, 0);
		host.settle();
		ListView series = list(host, UserdCarXiSelectFragment.class, R.id.carxi_select_lv);
		clickable(series.getAdapter().getView(0, null, series)).performClick();
		host.settle();
		ListView models = list(host, UserdCarStyleFrg.class, R.id.carStyle_select_lv);
		models.performItemClick(models.getAdapter().getView(0, null, models), 0, 0);
		host.settle();
	}

	/** Step one of PublishActivity filled in completely. */
	static void fillBasics(Host host, String engine, String price) {
		pickModel(host);
		choose(host, R.id.tv_publish_cartype, 0);
		choose(host, R.id.tv_publish_gearbox, 1);
		host.type(R.id.et_publish_mileage, "3.5");
		choose(host, R.id.tv_publish_color, 0);
		host.click(R.id.tv_publish_address);
		host.current(XuanZeChengShiActivity.class);
		host.until(() -> host.<ListView>view(R.id.country_lvcountry).getCount() > 0, 15000);
		host.clickItem(R.id.country_lvcountry, 0);
		host.current(PublishActivity.class);
		date(host, R.id.tv_publish_cardtime);
		date(host, R.id.tv_publish_productionyear);
		host.type(R.id.et_publish_emission, "2.0");
		choose(host, R.id.tv_publish_environmental, 2);
		choose(host, R.id.tv_publish_drivingmode, 1);
		host.type(R.id.et_publish_enginecode, engine);
		host.type(R.id.et_publish_carnumber, "京A12345");
		host.type(R.id.et_publish_vin, "LBV12345678901234");
		choose(host, R.id.tv_publish_maintenance, 0);
		host.type(R.id.et_publish_saleprice, price);
	}

	/** Photos for the first n slots of the car photo grid, alternately from the camera and the gallery. */
	static void photos(Host host, int n) throws Exception {
		GridView grid = host.view(R.id.car_photo_gridview);
		for (int i = 0; i < n; i++) {
			View cell = grid.getChildAt(i);
			grid.performItemClick(cell, i, i);
			host.settle();
			host.click(i % 2 == 0 ? R.id.takephoto : R.id.photozoom);
			if (i % 2 == 0) camera(host, picture(i));
			else gallery(host, picture(i));
		}
	}

	@Test
	public void publishCar() throws Exception {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		user(host, "王五");
		host.current(MainActivity.class);
		host.until(() -> host.view(R.id.sellcar_iv).hasOnClickListeners(), 15000);
		host.click(R.id.sellcar_iv);
		host.current(PublishActivity.class);
		fillBasics(host, "EN" + seq++, "12.5");
		host.click(R.id.publish_next);
		System.out.println("SCREEN1 " + host.screenText());
		photos(host, 12);
		System.out.println("SCREEN2 " + host.screenText());
		host.click(R.id.publish_next);
		System.out.println("SCREEN3 " + host.screenText());
		host.click(R.id.publish_next);
		host.waitForText("发布成功");
		System.out.println("BRAND " + host.<android.widget.TextView>view(R.id.tv_publish_brand).getText()+ host.<android.widget.TextView>view(R.id.tv_publish_address).getText());
		JsonObject car = Host.server().store.table("cars").get(Host.server().store.table("cars").size() - 1);
		System.out.println("CAR " + car);
	}
}
