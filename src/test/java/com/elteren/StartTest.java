package com.elteren;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class StartTest {
	/** A1: splash → guide on the first run (recorded) → main screen; the next start goes straight to the main screen. */
	@Test
	public void firstRunShowsGuideThenMain() {
		Host host = new Host();
		host.launch(WelcomeActivity.class, null);
		host.current(GuideActivity.class);
		host.click(R.id.guide_enter);
		host.current(MainActivity.class);
		assertTrue(com.elteren.application.BaseApplication.publicUrl.CarInfoURL.contains("{0}"));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.getBoolean("isFirstIn", true));

		Host again = new Host();
		again.launch(WelcomeActivity.class, null);
		again.until(() -> again.current() instanceof MainActivity, 15000);
		assertTrue(again.stack.size() == 1);
	}
}
