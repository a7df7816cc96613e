/*
 * The constructor starts a load for each of the three ad kinds whose id passes isEnabled, and
 * counts each one in pending. Every load or failure callback ends in answered, which lowers
 * pending and calls the listener's loadDone once it reaches zero. The interstitial and the
 * rewarded video load a fresh ad after each close, so actionUtils and actionUtilsReward can show
 * them again and again. The banner is attached to the activity's content view only when it has
 * loaded. quit sets quitting, so the next interstitial close finishes the activity instead of
 * reloading.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Arrays;

/**
 * Loads the activity's interstitial, rewarded video and banner, each only when its id is neither
 * blank nor "disable", and shows them at the places that the activity lists.
 */
public class AdsExecute {
	private final BaseAndroidActivity activity;
	private final AdsListener listener;
	private InterstitialAd interstitialAd;
	private RewardedVideoAd rewardedVideoAd;
	// Ads asked for that have not answered yet.
	private int pending;
	/**
	 * Set only by quit, and never cleared. While it is set, the interstitial's close handler calls
	 * finish instead of requesting a new ad.
	 */
	private boolean quitting;
	/**
	 * The Runnable given to quit, run by finish after the activity is finished; it may be null.
	 */
	private Runnable then;

	public AdsExecute(BaseAndroidActivity activity, AdsListener listener) {
		this.activity = activity;
		this.listener = listener;
		if (isEnabled(activity.getInterAds())) {
			pending++;
			loadInterstitial(activity.getInterAds());
		}
		if (isEnabled(activity.getRewardAds())) {
			pending++;
			loadRewardedVideo(activity.getRewardAds());
		}
		if (isEnabled(activity.getBannerAds())) {
			pending++;
			loadBanner(activity.getBannerAds());
		}
		// When no ad was started, no callback will ever call answered. Posting to the main looper
		// still delivers loadDone, but only after the constructor has returned, just as it would
		// if ads had answered.
		if (pending == 0) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					AdsExecute.this.listener.loadDone();
				}
			});
		}
	}

	private static boolean isEnabled(String adId) {
		// The id is trimmed only for the comparison, so " disable " also counts as off.
		return !StringUtils.isBlank(adId) && !"disable".equals(adId.trim());
	}

	private static boolean isListed(String locations, String location) {
		// Locations are whitespace-separated words matched exactly. For example, "home  menu"
		// splits to [home, menu], so "menu" matches but "men" does not. Trimming first keeps a
		// leading space from producing an empty first word.
		return Arrays.asList(locations.trim().split("\\s+")).contains(location);
	}

	private void answered() {
		// Reloads after a close reach this again through onAdLoaded. Once pending is 0, the guard
		// keeps it from going negative and stops loadDone from firing a second time.
		if (pending > 0 && --pending == 0) {
			listener.loadDone();
		}
	}

	/**
	 * A failure still counts as an answer, so one ad that fails to load does not hold back
	 * loadDone for the others.
	 */
	private void failed(int errorCode) {
		listener.onAdFailedToLoad(errorCode);
		answered();
	}

	private void loadInterstitial(String adId) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(adId.trim());
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				listener.onAdLoaded(interstitialAd);
				answered();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				failed(errorCode);
			}

			@Override
			public void onAdClosed() {
				// After a normal close, a new ad is requested so the next actionUtils call has one
				// ready. During quit, the close ends the activity instead.
				if (quitting) {
					finish();
				} else {
					interstitialAd.loadAd(new AdRequest.Builder().build());
				}
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	private void loadRewardedVideo(final String adId) {
		rewardedVideoAd = new RewardedVideoAd(activity);
		rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				listener.onAdLoaded(rewardedVideoAd);
				answered();
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				failed(errorCode);
			}

			@Override
			public void onRewardedVideoAdOpened() {
			}

			@Override
			public void onRewardedVideoAdClosed() {
				// This requests the next video as soon as one is closed, using the same trimmed id
				// that the final parameter captured.
				rewardedVideoAd.loadAd(adId.trim(), new AdRequest.Builder().build());
			}
		});
		rewardedVideoAd.loadAd(adId.trim(), new AdRequest.Builder().build());
	}

	private void loadBanner(String adId) {
		final AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adId.trim());
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// An activity value of 0 gives bottom, and any other value, such as 1, gives top;
				// the banner is also centred horizontally.
				int gravity = activity.getAdsPosition() == 0 ? Gravity.BOTTOM : Gravity.TOP;
				// The banner view is added only in onAdLoaded, so a banner that fails to load
				// never takes up screen space.
				activity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
				listener.onAdLoaded(adView);
				answered();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				failed(errorCode);
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows the interstitial when it is loaded and location is one of getAdsLocation()'s words.
	 */
	public void actionUtils(String location) {
		if (interstitialAd != null && interstitialAd.isLoaded() && isListed(activity.getAdsLocation(), location)) {
			Trace.d("show interstitial at " + location);
			interstitialAd.show();
		}
	}

	/**
	 * Shows the rewarded video when it is loaded and location is one of
	 * getRewardVideoAdsLocation()'s words.
	 */
	public void actionUtilsReward(String location) {
		if (rewardedVideoAd != null && rewardedVideoAd.isLoaded() && isListed(activity.getRewardVideoAdsLocation(), location)) {
			Trace.d("show rewarded video at " + location);
			rewardedVideoAd.show();
		}
	}

	/**
	 * Shows the interstitial when one is loaded, then finishes the activity and runs then, if given.
	 */
	public void quit(Runnable then) {
		this.then = then;
		quitting = true;
		// Without a loaded interstitial the activity finishes at once. Otherwise, finish waits for
		// the interstitial's onAdClosed, where quitting is now true.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			Trace.d("show interstitial on quit");
			interstitialAd.show();
		} else {
			finish();
		}
	}

	private void finish() {
		// The activity is finished first, and then is run after that.
		activity.finish();
		if (then != null) {
			then.run();
		}
	}
}
