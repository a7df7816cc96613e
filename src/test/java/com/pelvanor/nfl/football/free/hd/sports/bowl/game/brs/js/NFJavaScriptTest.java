/*
 * Exercises each method of the nesjs bridge, taken from the main web view, together with that web
 * view's clients. Each test starts from a freshly opened main screen. Work on background threads,
 * such as wallpaper downloads, is waited for with Screens.await. Small servers on the loopback
 * interface send the bytes that a download receives.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.brs.js;

import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.await;
import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.mainWebView;
import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.openMain;
import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;

import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.ErrorActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.LiveActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.MainActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.WebViewActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.wallpaper.BasicImageDownloader;
import com.sun.net.httpserver.HttpServer;
import com.supersaika.mb.basebaball.free.hd.sports.bowl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NFJavaScriptTest {
	private MainActivity activity;
	private WebView webView;
	private NFJavaScript nesjs;

	@Before
	public void openMainScreen() {
		activity = openMain();
		webView = mainWebView(activity);
		// The bridge is looked up under the name nesjs, the same object that the page script
		// calls.
		nesjs = (NFJavaScript) shadowOf(webView).getJavascriptInterface("nesjs");
	}

	@Test
	public void liveOpensTheStreamPlayerOnTheUrl() {
		nesjs.live("http://stream.test/game1");

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
		// live hands the URL to LiveActivity.Call, which keeps it in the static url and starts the
		// player from the main screen.
		assertEquals("http://stream.test/game1", LiveActivity.url);
	}

	@Test
	public void aSettingGoesWithTheNextPageLoadAndASavedBaseUrlMovesIt() {
		// setting adds a query parameter to later page loads, and saving BASE_URL changes the base
		// that getMainURL returns. The expected URL has the path mlb/xevent, a package parameter
		// first and team=eagles last.
		nesjs.setting("team", "eagles");
		nesjs.save("BASE_URL", "http://127.0.0.1:9000");
		activity.loadUrl(activity.getMainURL() + "/xevent");

		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:9000/mlb/xevent?package="));
		assertTrue(url, url.endsWith("&team=eagles"));
	}

	@Test
	public void setWallDownloadsTheImageAndOpensTheSetAsChooser() throws Exception {
		// Five known bytes let the saved file be compared byte for byte with what the server sent.
		byte[] image = { 1, 2, 3, 4, 5 };
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/walls/field.jpg", exchange -> {
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/walls/field.jpg";
			nesjs.setWall(url);
			// The latest dialog is the download's progress dialog; it closes when the download
			// ends, and that is what await waits for.
			Dialog progress = ShadowDialog.getLatestDialog();

			ShadowActivity shadow = shadowOf(activity);
			// The first activity started for a result, with code 1, comes from
			// verifyStoragePermissions before the download.
			assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);
			await(() -> !progress.isShowing());
			ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
			// Once the download is done, the set-as chooser is started with request code 200.
			assertEquals(200, chooser.requestCode);
			assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
			// getPath maps the URL to the file that the image was saved in.
			assertArrayEquals(image, Files.readAllBytes(new File(BasicImageDownloader.getPath(url)).toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aWallpaperDownloadCutShortLeavesNoFileBehind() throws Exception {
		// A raw socket server on the loopback is used here, because it can break off a response
		// partway, and HttpServer completes its replies.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					// The request is read before the reply is written, so the client has finished
					// sending.
					socket.getInputStream().read(new byte[4096]);
					// Sends a chunked reply with one five-byte chunk and then closes without the
					// final zero-length chunk, so the body is cut short.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".getBytes());
				} catch (IOException ignored) {
				}
			}).start();
			String url = "http://127.0.0.1:" + server.getLocalPort() + "/walls/cut.jpg";
			nesjs.setWall(url);
			Dialog progress = ShadowDialog.getLatestDialog();

			await(() -> !progress.isShowing());
			// A download that ends in an error must leave no file at its path.
			assertFalse(new File(BasicImageDownloader.getPath(url)).exists());
		}
	}

	@Test
	public void theImagePathIsReadOnceTheMainScreenExists() throws Exception {
		// The spaces around the value check that the stored path is trimmed when it is read.
		nesjs.save("IMAGE_LOADING_PATH", " walls ");
		Field instance = WebViewActivity.class.getDeclaredField("instance");
		Field cache = WebViewActivity.class.getDeclaredField("imageLoadingPathCache");
		instance.setAccessible(true);
		cache.setAccessible(true);
		// Both statics are cleared through reflection to recreate the state before the main screen
		// exists: no instance and nothing cached.
		instance.set(null, null);
		cache.set(null, null);

		// With no instance the getter returns null; once instance is set again, it returns the
		// saved value, trimmed.
		assertNull(WebViewActivity.getImageLoadingPathCache());
		instance.set(null, activity);
		assertEquals("walls", WebViewActivity.getImageLoadingPathCache());
	}

	@Test
	public void datePickerStartsFromTheGivenDateAndHandsThePickedDateBackToThePage() {
		// The default date is given as year/month/day, and the picker counts months from 0, so
		// March is 2.
		nesjs.datePicker("2024/3/15", "dd-MM-yyyy", null, "onDate");
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = dialog.getDatePicker();
		assertEquals(2024, picker.getYear());
		assertEquals(2, picker.getMonth());
		assertEquals(15, picker.getDayOfMonth());

		// Clicking OK formats the date with dd-MM-yyyy; idling the looper lets the callback's load
		// reach the web view.
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:onDate('15-03-2024')", shadowOf(webView).getLastLoadedUrl());

		// A default that can't be used, such as month 13, leaves the picker on today's date, and a
		// null format is accepted.
		nesjs.datePicker("24/13/15", null, null, "onDate");
		picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR), picker.getYear());
		assertEquals(today.get(Calendar.MONTH), picker.getMonth());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
	}

	@Test
	public void openChromeShowsTheUrlInAFullScreenDialog() {
		nesjs.openChrome("http://stream.test/other");

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Chrome.create makes its web view the dialog's content, so the web view is the first
		// child of android.R.id.content.
		WebView other = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://stream.test/other", shadowOf(other).getLastLoadedUrl());
	}

	@Test
	public void offlineALinkOpensTheErrorScreenUnlessTheCheckIsIgnored() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// A null active network makes the connectivity check report offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String page = shadowOf(webView).getLastLoadedUrl();

		// Offline, the link is reported as handled but not loaded, and the error screen is started
		// instead.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://stream.test/next"));
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
		assertEquals(ErrorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// With IGNORE_CHECK_NETWORK set to enable, the check is skipped, the link loads and no
		// error screen starts.
		nesjs.save("IGNORE_CHECK_NETWORK", "enable");
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://stream.test/next"));
		assertEquals("http://stream.test/next", shadowOf(webView).getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aLoadingDialogShowsWhileThePageLoadsAndALoadErrorOpensTheErrorScreen() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// The loading dialog opens when the page starts and closes when the page finishes.
		client.onPageStarted(webView, "http://stream.test/mlb/xevent", null);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		client.onPageFinished(webView, "http://stream.test/mlb/xevent");
		assertFalse(loading.isShowing());

		// A load error, here a failed host lookup, starts the error screen, and that screen's
		// close button then finishes it.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "http://stream.test/mlb/xevent");
		Intent error = shadowOf(activity).getNextStartedActivity();
		assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
		ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
		screen.findViewById(R.id.btnClose).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void thePagesAlertShowsInADialogWhoseOkConfirmsIt() {
		boolean[] confirmed = { false };
		// The receiver copies the result into confirmed, so it becomes true only when confirm is
		// called.
		JsResult result = new JsResult(done -> confirmed[0] = done.getResult());

		// onJsAlert must return true to claim the alert for the app's own dialog.
		assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "http://stream.test", "Kick-off!", result));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Kick-off!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the click's handler run before confirmed is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);
	}
}
