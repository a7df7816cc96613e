/*
 * A WebView with the three usual constructors, so it can be built in code or inflated from layout
 * XML, with or without a default style.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.stream;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The stream player's web view, whose video VideoEnabledWebChromeClient takes full screen.
 */
public class VideoEnabledWebView extends WebView {

	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
