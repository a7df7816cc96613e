// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it reaches no network and
// shows nothing; it loads and answers as the stand-in InterstitialAd does.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RewardedVideoAd {
	private final InterstitialAd ad;

	public RewardedVideoAd(Context context) {
		ad = new InterstitialAd(context);
	}

	public void setRewardedVideoAdListener(final RewardedVideoAdListener listener) {
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				listener.onRewardedVideoAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				listener.onRewardedVideoAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdOpened() {
				listener.onRewardedVideoAdOpened();
			}

			@Override
			public void onAdClosed() {
				listener.onRewardedVideoAdClosed();
			}
		});
	}

	public void loadAd(String adUnitId, AdRequest request) {
		ad.setAdUnitId(adUnitId);
		ad.loadAd(request);
	}

	public boolean isLoaded() {
		return ad.isLoaded();
	}

	public void show() {
		ad.show();
	}
}
