package com.elteren;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program: the stand-in server, then the app under Robolectric from WelcomeActivity as Android starts it,
 * following each started activity to the main screen; prints what the screen shows and saves a PNG of it.
 * Run with: mvn -q test-compile exec:exec   (the PNG goes to target/screen.png)
 */
public class Start {
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Screen.class);
		for (Failure f : r.getFailures()) System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(AppRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Screen {
		@Test
		public void start() throws Exception {
			Host host = new Host();
			System.out.println("stand-in server on port " + Host.server.getPort());
			host.launch(WelcomeActivity.class, null);
			host.until(() -> !(host.current() instanceof WelcomeActivity), 20000);
			if (host.current() instanceof GuideActivity) {
				System.out.println("screen (" + host.current().getClass().getSimpleName() + "): " + host.screenText());
				host.click(R.id.guide_enter);
			}
			Activity main = host.current(MainActivity.class);
			host.settle();
			host.settle();
			File png = new File("target/screen.png");
			host.screenshot(png);
			System.out.println("screen (" + main.getClass().getSimpleName() + "): " + host.screenText());
			System.out.println("screenshot: " + png.getAbsolutePath());
		}
	}
}
