package com.pelvanor.nfl.football.free.hd.sports.bowl.game.brs.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The other player: a plain web view in a full-screen dialog; back closes it.
 */
public class Chrome {
	@SuppressLint("SetJavaScriptEnabled")
	public static void create(Activity activity, String url) {
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Links stay in this web view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(webView);
		dialog.show();
	}
}
