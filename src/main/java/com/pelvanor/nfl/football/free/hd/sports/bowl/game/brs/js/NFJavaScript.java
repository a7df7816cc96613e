/*
 * Page script calls these @JavascriptInterface methods, and each one passes the call on to the
 * activity or to a helper. live hands a url to LiveActivity, setting and save store key/value
 * pairs, and actionUtils and actionUtilsRewarad forward a location to the activity's ad display.
 * Work that touches the UI, such as setting the wallpaper, the date dialog and opening a browser,
 * is posted through runOnUiThread, because WebView calls bridge methods on a background thread.
 * The date picker answers later by running the page function named in callback.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.brs.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.LiveActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.WebViewActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils.Picker;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils.SPUtils;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.wallpaper.BasicImageDownloader;
import com.supersaika.mb.basebaball.free.hd.sports.bowl.R;

/**
 * The bridge "nesjs" through which the main page drives the app.
 */
public class NFJavaScript {
	private final WebViewActivity activity;

	public NFJavaScript(WebViewActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void live(String url) {
		LiveActivity.Call(url);
	}

	@JavascriptInterface
	public void setting(String key, String value) {
		SPUtils.setting(activity, key, value);
	}

	@JavascriptInterface
	public void save(String key, String value) {
		// The value goes into the same preferences file that BaseAndroidActivity uses for its
		// launch count, and commit writes it synchronously.
		activity.getShared().edit().putString(key, value).commit();
	}

	@JavascriptInterface
	public void setWall(final String url) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Both helper calls run in order inside one UI-thread step.
				BasicImageDownloader.verifyStoragePermissions(activity);
				BasicImageDownloader.setWall(activity, url);
			}
		});
	}

	@JavascriptInterface
	public void datePicker(final String defDate, final String format, final String style, final String callback) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Picker.showDatePickerDialog(activity, defDate, format, new Picker.PickerCallback() {
					@Override
					public void done(String date) {
						WebView webView = activity.findViewById(R.id.webView1);
						// Calls back into the page with the picked date as a single-quoted string
						// argument. For example, callback "onPick" makes the page run
						// onPick('<date>').
						webView.loadUrl("javascript:" + callback + "('" + date + "')");
					}
				}, style);
			}
		});
	}

	@JavascriptInterface
	public void openChrome(final String url) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Chrome.create(activity, url);
			}
		});
	}

	@JavascriptInterface
	public void actionUtils(String location) {
		activity.actionUtils(location);
	}

	@JavascriptInterface
	public void actionUtilsRewarad(String location) {
		activity.actionUtilsReward(location);
	}
}
