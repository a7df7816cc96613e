// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it reaches no network and shows nothing.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdFailedToLoad(int errorCode);

	void onRewardedVideoAdOpened();

	void onRewardedVideoAdClosed();
}
