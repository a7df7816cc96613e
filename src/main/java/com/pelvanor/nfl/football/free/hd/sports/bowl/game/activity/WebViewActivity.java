/*
 * Base activity that hosts the app's main web view and publishes itself through a static instance
 * that other screens use for preferences and ad triggers. onCreate sets the instance and
 * configures the view with a JavaScript bridge named "nesjs" and an optional user agent. It then
 * loads getMainURL() plus "/xevent", either at once or after three seconds. Every load goes
 * through loadUrl, which passes the URL through SPUtils.getUrl. actionUtils and actionUtilsReward
 * post to the UI thread and forward to adsExecute, which subclasses assign.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvanor.nfl.football.free.hd.sports.bowl.ads.AdsExecute;
import com.pelvanor.nfl.football.free.hd.sports.bowl.ads.BaseAndroidActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.brs.ChromeClient;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.brs.DialogWebViewClient;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.brs.js.NFJavaScript;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils.SPUtils;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils.Trace;
import com.supersaika.mb.basebaball.free.hd.sports.bowl.R;

public abstract class  WebViewActivity extends BaseAndroidActivity {

	

	private WebView webView;

	/**
	 * Holds the most recently created activity and is never cleared in this class.
	 */
	private static WebViewActivity instance;
	/**
	 * Filled on the first call that finds an instance; later changes to IMAGE_LOADING_PATH are not
	 * seen.
	 */
	private static String imageLoadingPathCache;
	private String tournament = "/mlb";
	private String port = "6688";
	protected AdsExecute adsExecute;

	public static WebViewActivity getInstance() {
		return instance;
	}

	public static String getImageLoadingPathCache() {
		if(imageLoadingPathCache == null && instance != null) {
			imageLoadingPathCache = instance.getShared().getString("IMAGE_LOADING_PATH", "asset").trim();
		}
		return imageLoadingPathCache;
		 
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set before super.onCreate, so getInstance already returns this activity while the
		// superclass initialises.
		instance = this;
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.webview);
		webView = findViewById(R.id.webView1);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new DialogWebViewClient());
		webView.setWebChromeClient(new ChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new NFJavaScript(this), "nesjs");
		webView.getSettings().setUseWideViewPort(true);
		// setLoadWithOverviewMode is only applied on JELLY_BEAN_MR2 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		CookieManager.getInstance().setAcceptCookie(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		 try {
			String agentcache = getShared().getString("agent", "disable");
			if(!"disable".equals(agentcache)){
				webView.getSettings().setUserAgentString(agentcache);
			}
		} catch (Exception e1) {
		}
		 
		try {
			// Only the trimmed value "true" loads at once; a timer whose tick interval equals its
			// 3000 ms total fires onFinish once after three seconds.
			if(getShared().getString("IGNORE", "false").trim().equals("true")) {
				Trace.e("loadnow");
				loadUrl(getMainURL() + "/xevent");
			}else{
				// Delay the first page load by three seconds
				new CountDownTimer(3000, 3000) {
					public void onFinish() {
						loadUrl(getMainURL() + "/xevent");
					}

					public void onTick(long millisUntilFinished) {
					}
				}.start();
			}
		} catch (Exception e) {
			// If reading the preference throws, the page loads at once.
			loadUrl(getMainURL() + "/xevent");
		}
		
		
		

	}

	/**
	 * Runs on the UI thread and does nothing while adsExecute is null.
	 */
	public void actionUtils(final String location) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (adsExecute != null) {
					adsExecute.actionUtils(location);
				}
			}
		});
	}
	
	public void actionUtilsReward(final String location) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (adsExecute != null) {
					adsExecute.actionUtilsReward(location);
				}
			}
		});
	}

	public String getMainURL() {
		String url;
		try {
			String base = getShared().getString("BASE_URL", "http://streams.example:" + port).trim();
			Trace.e(base);
			url = base + tournament;
		} catch (Exception e) {
			url = "http://streams.example:" + port + tournament;
		}
		return url;
	}

	/**
	 * Only stops the current load; the view stays in place and can load again.
	 */
	public void dismissWebView() {
		try {
			if (webView != null) {
				webView.stopLoading();
			}
		} catch (Exception e) {
			Log.e("Google", "dismiss", e);
		}
		

	}

	public void loadUrl(String url) {
		// The page actually loaded is whatever SPUtils.getUrl returns. webView is set in onCreate,
		// so this must not run before it.
		url = SPUtils.getUrl(this, url);
		Trace.e("LoadURL " + url);
		webView.loadUrl(url);
	}

}
