/*
 * Turns a page's JavaScript alert into an AlertDialog on the given activity; the dialog's OK
 * confirms the alert.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.brs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.WebViewActivity;

/**
 * Shows the page's alert() in a dialog on the activity.
 */
public class ChromeClient extends WebChromeClient {
	private final WebViewActivity activity;

	public ChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Because the dialog can't be cancelled, OK is the only way out, and it confirms the
		// JsResult so the page's script can go on.
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).show();
		// Returning true tells the web view that the alert is handled here, so the web view shows
		// no dialog of its own.
		return true;
	}
}
