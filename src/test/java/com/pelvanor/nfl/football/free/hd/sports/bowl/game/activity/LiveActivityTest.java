/*
 * Drives LiveActivity, the stream player, the way the main screen's bridge opens it:
 * LiveActivity.Call starts it from the main screen, and the started intent is then built into a
 * real activity. The tests cover the loaded stream, the title, the banner and the live ad; the
 * user agent and hidden mark for Dofu streams; a per-host limit on followed links; full-screen
 * video with its window flag and orientation; and the back and reload controls.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity;

import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.logged;
import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.openMain;
import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.supersaika.mb.basebaball.free.hd.sports.bowl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

	/** Opens the stream player as the main screen's bridge does, through LiveActivity.Call. */
	private static LiveActivity openLive(String url) {
		// The main screen must be open first, because Call starts the player from it;
		// getNextStartedActivity then yields the intent it sent.
		MainActivity main = openMain();
		LiveActivity.Call(url);
		return Robolectric.buildActivity(LiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static WebView webView(LiveActivity live) {
		return live.findViewById(R.id.webView);
	}

	@Test
	public void playerLoadsTheStreamWithTitleBannerAndLiveAd() {
		LiveActivity live = openLive("http://stream.test/game1");

		assertEquals("http://stream.test/game1", shadowOf(webView(live)).getLastLoadedUrl());
		assertEquals(live.getString(R.string.app_name), ((TextView) live.findViewById(R.id.tvTitle)).getText().toString());
		assertTrue(((ViewGroup) live.findViewById(R.id.llBannerPlayer)).getChildAt(0) instanceof AdView);
		// Opening the player shows the interstitial at the location live.
		assertEquals(1, logged("show interstitial at live"));
		// Pages loaded from file URLs may neither read other files nor reach other origins in the
		// player.
		assertFalse(webView(live).getSettings().getAllowFileAccessFromFileURLs());
		assertFalse(webView(live).getSettings().getAllowUniversalAccessFromFileURLs());
	}

	@Test
	public void aDofuStreamGetsItsUserAgentAndItsMarkHidden() {
		// The three preferences give the user agent and the element to hide, looked up by id; the
		// stream's host is one that the player gives Dofu handling.
		prefs().edit().putString("agentdofu", "DofuAgent/1.0").putString("dofuMark", "logo").putString("dofuMarkType", "id").commit();
		LiveActivity live = openLive("http://sportspf.com/game1");
		WebView webView = webView(live);
		assertEquals("DofuAgent/1.0", webView.getSettings().getUserAgentString());

		// onPageFinished is called by hand because Robolectric runs no page; the player answers by
		// loading a script that hides the element with id logo.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://sportspf.com/game1");
		assertEquals("javascript:(function(){document.getElementById('logo').style.display ='none';})()",
				shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void aLinkIsNotLoadedOnceItsHostCountIsReached() {
		// The key is HOST_LOAD_URL_AUTO followed by a host, with a limit of 1. The first link to
		// that host is loaded. The second is still reported as handled but not loaded, so the last
		// loaded URL stays the first.
		prefs().edit().putString("HOST_LOAD_URL_AUTOads.test", "1").commit();
		WebView webView = webView(openLive("http://stream.test/game1"));
		WebViewClient client = shadowOf(webView).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(webView, "http://ads.test/first"));
		assertEquals("http://ads.test/first", shadowOf(webView).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://ads.test/second"));
		assertEquals("http://ads.test/first", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void fullScreenVideoTogglesLayoutsAndBackLeavesItBeforeClosing() {
		LiveActivity live = openLive("http://stream.test/game1");
		WebChromeClient chrome = shadowOf(webView(live)).getWebChromeClient();
		View nonVideoLayout = live.findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = live.findViewById(R.id.videoLayout);
		View video = new View(live);
		boolean[] hidden = { false };

		// The lambda records in hidden whether onCustomViewHidden was called.
		chrome.onShowCustomView(video, () -> hidden[0] = true);
		assertEquals(View.INVISIBLE, nonVideoLayout.getVisibility());
		assertEquals(View.VISIBLE, videoLayout.getVisibility());
		assertSame(video, videoLayout.getChildAt(0));
		// On entering full screen the player also sets the window's full-screen flag and turns to
		// landscape.
		assertTrue((live.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());

		// The first back only leaves full screen, bringing back the layouts, clearing the flag and
		// turning to portrait, and does not finish; the second back closes the player.
		live.onBackPressed();
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, nonVideoLayout.getVisibility());
		assertEquals(0, videoLayout.getChildCount());
		assertEquals(0, live.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
		assertFalse(live.isFinishing());

		live.onBackPressed();
		assertTrue(live.isFinishing());
	}

	@Test
	public void theBackButtonClosesThePlayer() {
		LiveActivity live = openLive("http://stream.test/game1");

		// A click on the header's back image finishes the player just as the system back does.
		live.findViewById(R.id.imageViewBack).performClick();

		assertTrue(live.isFinishing());
	}

	@Test
	public void theReloadDialogOffersTheOtherPlayerRefreshOrBrowserAndClose() {
		// In the dialog, the neutral button offers the other player, the negative one a refresh
		// and the positive one close.
		openLive("http://stream.test/game1").findViewById(R.id.imageViewReload).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Webview", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals("Refresh", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		// With openbrowser set to enable, the negative button offers the browser in place of the
		// refresh.
		prefs().edit().putString("openbrowser", "enable").commit();
		openLive("http://stream.test/game1").findViewById(R.id.imageViewReload).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Browser", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
