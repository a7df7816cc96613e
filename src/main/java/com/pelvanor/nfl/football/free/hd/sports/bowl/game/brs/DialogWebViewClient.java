package com.pelvanor.nfl.football.free.hd.sports.bowl.game.brs;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.ErrorActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.WebViewActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils.SPUtils;

/**
 * The main web view's client: a loading dialog while a page loads, links followed only when the
 * network is there, and the error screen when the main page fails.
 */
public class DialogWebViewClient extends WebViewClient {
	private ProgressDialog dialog;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (dialog == null) {
			dialog = ProgressDialog.show(WebViewActivity.getInstance(), null, "Loading...");
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (SPUtils.isNetworkConnected(WebViewActivity.getInstance())) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		WebViewActivity.getInstance().dismissWebView();
		ErrorActivity.run(WebViewActivity.getInstance());
	}
}
