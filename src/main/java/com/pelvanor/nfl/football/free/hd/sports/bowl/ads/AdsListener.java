package com.pelvanor.nfl.football.free.hd.sports.bowl.ads;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * What AdsExecute tells its activity: each ad that loads or fails, then loadDone once every ad
 * asked for has answered.
 */
public interface AdsListener {
	void onAdLoaded(AdView adView);

	void onAdLoaded(InterstitialAd interstitialAd);

	void onAdLoaded(RewardedVideoAd rewardedVideoAd);

	void onAdFailedToLoad(int errorCode);

	void loadDone();
}
