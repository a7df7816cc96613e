/*
 * Concrete main screen on top of WebViewActivity: it supplies ad, analytics and push settings,
 * each read from shared preferences with a fallback, and creates the AdsExecute helper. The
 * listener passed to AdsExecute shows the "start" interstitial placement the first time an
 * interstitial loads and the "begin" rewarded placement the first time a rewarded ad loads. Back
 * presses go to adsExecute.quit instead of closing the activity.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.pelvanor.nfl.football.free.hd.sports.bowl.ads.AdsExecute;
import com.pelvanor.nfl.football.free.hd.sports.bowl.ads.AdsListener;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils.Trace;

public class MainActivity extends WebViewActivity {

	/**
	 * Guards the listener so only the first interstitial load of this instance triggers "start";
	 * isRewardShow does the same for "begin".
	 */
	private boolean isShow = false;
	private boolean isRewardShow = false;
	private static boolean FB_PUSH = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// Never calls super, so leaving the activity by back depends on what quit does.
		adsExecute.quit(null);

	}

	@Override
	public void buildParams(Uri.Builder builder) {

	}

	@Override
	public String getAdsLocation() {
		// Unlike the rewarded location below, this value is not trimmed.
		return getShared().getString("ADMOB_LOCATION", "live popup stand");
	}

	@Override
	public String getRewardVideoAdsLocation() {
		return getShared().getString("ADMOB_REWARD_LOCATION", "begin").trim();
	}

	@Override
	public String getInterAds() {

		return getShared().getString("YOUR_AD_INTERSTITIAL_ID", "YOUR_ADMOB_INTERSTITIAL_ID");
	}

	@Override
	public String getRewardAds() {

		return getShared().getString("ADMOB_REWARD_ID", "YOUR_ADMOB_REWARD_ID").trim();
	}

	@Override
	public String getOneSignalAppId() {

		return getShared().getString("ONE_SIGNAL_APP_ID", "YOUR_ONESIGNAL_APP_ID").trim();
	}


	/**
	 * Static so LiveActivity can fetch the banner id from its own preferences without a
	 * MainActivity reference.
	 */
	public static String getBannerAds(SharedPreferences share) {
		return share.getString("YOUR_AD_UNIT_ID", "disable");
	}
	
	@Override
	public String getBannerAds() {
		return getBannerAds(getShared());
	}
	
	@Override
	public String getAppAdsId() {
		return getShared().getString("APP_ADS_ID", "disable");
	}

	@Override
	public int getAdsPosition() {
		// Always 0, whatever the preferences hold.
		return 0;
	}

	@Override
	public String getGoogleAnalytics() {
		return getShared().getString("ANALYTICS", "disable").trim();
	}

	@Override
	protected void initActivityController() {
		Trace.d("========== initActivityController   =========");
		// adsExecute is only assigned here, and WebViewActivity.actionUtils drops calls while it
		// is still null.
		adsExecute = new AdsExecute(this, new AdsListener() {
			@Override
			public void onAdLoaded(AdView adView) {
				Trace.e("Ad loaded: " + adView.getHeight());
			}

			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				Trace.e("AdmobInterstitial onAdLoaded");
				if(!isShow){
					isShow  = true;
					adsExecute.actionUtils("start");
				}
			}
			
			@Override
			public void onAdLoaded(RewardedVideoAd rewardedVideoAd) {
				Trace.e("RewardedVideoAd onAdLoaded");
				if (!isRewardShow) {
					isRewardShow = true;
					adsExecute.actionUtilsReward("begin");
				}

			}
			

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Trace.e("onAdFailedToLoad: " + errorCode);
			}

			@Override
			public void loadDone() {

				Trace.d("========== AdsExecute loadDone");
			}
		});
	}

}
