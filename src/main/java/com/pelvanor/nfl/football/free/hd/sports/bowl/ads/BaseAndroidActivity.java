package com.pelvanor.nfl.football.free.hd.sports.bowl.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

/**
 * Keeps the app's preferences and launch count, and starts the activity's ads controller.
 */
public abstract class BaseAndroidActivity extends Activity {
	private static final String PLAYED = "PLAYED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getShared().edit().putInt(PLAYED, getPlayed() + 1).commit();
		initActivityController();
	}

	public SharedPreferences getShared() {
		return getSharedPreferences("keapigames", MODE_PRIVATE);
	}

	/**
	 * How many times the app has been opened.
	 */
	public int getPlayed() {
		return getShared().getInt(PLAYED, 0);
	}

	public abstract void buildParams(Uri.Builder builder);

	public abstract String getAdsLocation();

	public abstract String getRewardVideoAdsLocation();

	public abstract String getInterAds();

	public abstract String getRewardAds();

	public abstract String getOneSignalAppId();

	public abstract String getBannerAds();

	public abstract String getAppAdsId();

	/**
	 * 0 puts the banner at the bottom, anything else at the top.
	 */
	public abstract int getAdsPosition();

	public abstract String getGoogleAnalytics();

	protected abstract void initActivityController();
}
