package com.pelvanor.nfl.football.free.hd.sports.bowl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.MainActivity;
import com.supersaika.mb.basebaball.free.hd.sports.bowl.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the app's preferences, the main screen as the app opens it, its logs. */
public final class Screens {
	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("keapigames", Context.MODE_PRIVATE);
	}

	/** Opens the main screen and lets its ads answer and its 3-second timer load the page. */
	public static MainActivity openMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	public static WebView mainWebView(Activity activity) {
		return activity.findViewById(R.id.webView1);
	}

	public static long logged(String message) {
		return ShadowLog.getLogsForTag("Trace").stream().filter(log -> log.msg.equals(message)).count();
	}

	/** Runs the main looper until done holds, for work on background threads. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
