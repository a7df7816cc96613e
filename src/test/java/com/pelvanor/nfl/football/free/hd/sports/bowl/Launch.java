/*
 * Runs the app's launcher activity under Robolectric as a one-off tool and prints the main web
 * view's last loaded URL. When -Dbase is given, the BASE_URL preference is written first, so the
 * page is built on that base.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: mvn -q test -Dtest=Launch [-Dbase=URL] opens the launcher activity under Robolectric
 * and prints the URL that the main web view loads.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String base = System.getProperty("base");
		if (base != null) {
			Screens.prefs().edit().putString("BASE_URL", base).commit();
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is read from the package's launch intent, so the tool follows whichever
		// activity the manifest marks as launcher.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// Three seconds of main-looper time let the ads answer and the delayed page load happen
		// before the URL is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println(shadowOf(Screens.mainWebView(activity)).getLastLoadedUrl());
	}
}
