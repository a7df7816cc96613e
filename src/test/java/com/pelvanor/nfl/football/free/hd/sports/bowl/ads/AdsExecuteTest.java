/*
 * Checks AdsExecute through the real main screen that Screens.openMain opens: the launch count,
 * which ads load and where they show, loadDone when ids are disabled, and the interstitial shown
 * on back before the screen closes. Most assertions count Trace log lines, so they depend on the
 * exact messages that are logged.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.ads;

import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.logged;
import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.openMain;
import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsExecuteTest {

	@Test
	public void mainScreenCountsLaunchesLoadsItsAdsAndShowsTheRewardedVideoAtBegin() {
		// A banner id is set so that a banner loads; the bottom gravity expected below means the
		// main screen's getAdsPosition is 0.
		prefs().edit().putString("YOUR_AD_UNIT_ID", "banner-id").commit();
		MainActivity activity = openMain();

		assertEquals(1, activity.getPlayed());
		assertEquals(1, logged("AdmobInterstitial onAdLoaded"));
		assertEquals(0, logged("show interstitial at start"));
		assertEquals(1, logged("show rewarded video at begin"));
		assertEquals(1, logged("========== AdsExecute loadDone"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

		// A second launch in the same test reads the stored count, so it must be 2.
		assertEquals(2, openMain().getPlayed());
	}

	@Test
	public void interstitialShowsOnlyAtAListedLocationAndLoadsAgainAfterClosing() {
		MainActivity activity = openMain();

		// halftime is not in the interstitial's location list and popup is. The second popup comes
		// before the looper has run the close and the reload, so it shows nothing; idling lets the
		// ad load again, and the third popup shows it.
		activity.actionUtils("halftime");
		assertEquals(0, logged("show interstitial at halftime"));
		activity.actionUtils("popup");
		activity.actionUtils("popup");
		assertEquals(1, logged("show interstitial at popup"));
		shadowOf(Looper.getMainLooper()).idle();
		activity.actionUtils("popup");
		assertEquals(2, logged("show interstitial at popup"));
	}

	@Test
	public void disabledIdsAskForNothingAndLoadDoneStillComes() {
		// The reward id has spaces around disable, to check that isEnabled trims it.
		prefs().edit().putString("YOUR_AD_INTERSTITIAL_ID", "disable").putString("ADMOB_REWARD_ID", " disable ").commit();
		MainActivity activity = openMain();

		assertEquals(1, logged("========== AdsExecute loadDone"));
		assertEquals(0, logged("AdmobInterstitial onAdLoaded"));
		assertEquals(0, logged("RewardedVideoAd onAdLoaded"));
		// With no interstitial loaded, back finishes the screen at once.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backShowsTheInterstitialThenClosesTheMainScreen() {
		MainActivity activity = openMain();

		activity.onBackPressed();

		assertEquals(1, logged("show interstitial on quit"));
		assertTrue(activity.isFinishing());
	}
}
