// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an empty view that
// reaches no network; it loads and answers as the stand-in InterstitialAd does.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private final InterstitialAd ad;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		ad = new InterstitialAd(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		ad.setAdUnitId(adUnitId);
	}

	public void setAdListener(AdListener adListener) {
		ad.setAdListener(adListener);
	}

	public void loadAd(AdRequest request) {
		ad.loadAd(request);
	}
}
