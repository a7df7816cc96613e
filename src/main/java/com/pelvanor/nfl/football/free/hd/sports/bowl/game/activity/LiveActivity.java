/*
 * Shows one stream page, whose URL sits in the static url field, in a full-screen web view with a
 * medium-rectangle banner above it and a title bar with back and reload buttons. Call stores the
 * URL and starts this activity from the WebViewActivity instance. onCreate then wires a
 * VideoEnabledWebChromeClient, which switches window flags and orientation when a video goes full
 * screen, and an InsideWebViewClient. It applies a user agent from shared preferences and loads
 * the page. After each page finishes, checkHideDofuMarkId injects JavaScript that hides an element
 * when the URL matches a configured host list. Preferences come from
 * WebViewActivity.getInstance(), so that activity must have been created first.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelvanor.nfl.football.free.hd.sports.bowl.ads.StringUtils;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.brs.js.Chrome;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.stream.VideoEnabledWebChromeClient;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.stream.VideoEnabledWebView;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils.SPUtils;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils.Trace;
import com.supersaika.mb.basebaball.free.hd.sports.bowl.R;

import java.net.URL;

@SuppressLint({ "NewApi", "InflateParams" })
public class LiveActivity extends Activity {

	private VideoEnabledWebView webView;
	private VideoEnabledWebChromeClient webChromeClient;
	// Static so Call can hand the URL over before onCreate runs; onCreate, openChrome, the reload
	// dialog and the refresh path all read it, so a later Call changes what any open screen
	// reopens.
	public static String url;

	// Uses the WebViewActivity instance as the launching context, so a WebViewActivity must
	// already have run its onCreate.
	public static void Call(String _url) {
		url = _url;
		Intent myIntent = new Intent(WebViewActivity.getInstance(), LiveActivity.class);
		WebViewActivity.getInstance().startActivity(myIntent);

	}

	// Runs after every finished page but injects script only when the URL matches isDofuServer's
	// host list; the selector comes from "dofuMark" (default "mark") and its kind from
	// "dofuMarkType" (default "default").
	public static void checkHideDofuMarkId(WebView view, String url) {
		boolean isDofuServer = isDofuServer(url);
		if (WebViewActivity.getInstance() != null) {
			if (isDofuServer) {
				String dofuMark = WebViewActivity.getInstance().getShared().getString("dofuMark", "mark");
				String  type =  WebViewActivity.getInstance().getShared().getString("dofuMarkType", "default");
				Trace.e(" =====  remove  isdofuServer " + dofuMark +" |type: " +type  + "=========");
				executeCheckHide(view, type, dofuMark);
				
			}

		}
	}

	// The type picks the DOM lookup: class, name and tagName hide the first match, id hides the
	// element with that id, queryAll hides every match and queryFirst hides the first CSS match.
	// Any other type, including "default", ignores dofuMark and hides an img whose src is
	// /watermark.png. For example, type "id" with mark "logo" runs getElementById('logo'). The
	// mark is pasted unchanged inside a single-quoted JavaScript string.
	public static void executeCheckHide(WebView view, String type, String dofuMark) {
		if("class".equals(type)){
			view.loadUrl("javascript:(function(){document.getElementsByClassName('" + dofuMark + "')[0].style.display ='none';})()");
		}else if("id".equals(type)){
			view.loadUrl("javascript:(function(){document.getElementById('" + dofuMark + "').style.display ='none';})()");
		}else if("name".equals(type)){
			view.loadUrl("javascript:(function(){document.getElementsByName('" + dofuMark + "')[0].style.display ='none';})()");
		}else if("tagName".equals(type)){
			view.loadUrl("javascript:(function(){document.getElementsByTagName('" + dofuMark + "')[0].style.display ='none';})()");
		}else if("queryAll".equals(type)){
			view.loadUrl("javascript:(function(){var x = document.querySelectorAll('" + dofuMark + "');  for( i in x) {  x[ i].style.display = 'none'; } })()");
		}else if("queryFirst".equals(type)){
			view.loadUrl("javascript:(function(){document.querySelector('" + dofuMark + "').style.display ='none';})()");
		}else {
			view.loadUrl("javascript:(function(){document.querySelector('img[src=\"/watermark.png\"]').style.display ='none';})()");
		}
	}

	// Any exception from finish or Chrome.create is logged and swallowed, so the call never
	// throws.
	public void openChrome() {
		try {

			finish();
			Chrome.create(WebViewActivity.getInstance(), url);

		} catch (Exception e1) {
			Trace.e("openChrome ", e1);
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_example);
		// showAdMob looks up llBannerPlayer, so it must run after setContentView.
		showAdMob();

		webView = findViewById(R.id.webView);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.app_name);

		findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		String openByBrowser = WebViewActivity.getInstance().getShared().getString("openbrowser", "disable");
		// True only when the trimmed preference is exactly "enable"; the default "disable" gives
		// the Refresh button instead of Browser.
		final boolean isOpenOtherBrowser = !StringUtils.isBlank(openByBrowser) && openByBrowser.trim().equals("enable");

		findViewById(R.id.imageViewReload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				runOnUiThread(new Runnable() {
					public void run() {
						
						finish();
						// finish() has just been called on this activity, so the dialog is built
						// on the WebViewActivity instance and outlives this screen.
						AlertDialog.Builder mAlert = new AlertDialog.Builder(WebViewActivity.getInstance(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);

						mAlert.setCancelable(true);
						mAlert.setMessage("Stream not loaded? do you want switch to other media player ore refresh ?");

						mAlert.setNeutralButton("Webview", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								openChrome();

							}
						});
						// Both the label and the action follow isOpenOtherBrowser, which was fixed
						// when onCreate ran.
						mAlert.setNegativeButton(isOpenOtherBrowser ? "Browser" : "Refresh", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								if (isOpenOtherBrowser) {
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(browserIntent);
								} else {
									// The new LiveActivity reads the same static url, so the
									// refresh reloads the current stream in a fresh instance.
									Intent refresh = new Intent(LiveActivity.this, LiveActivity.class);
									startActivity(refresh);
									finish();
									Toast.makeText(LiveActivity.this, "Refreshed", Toast.LENGTH_SHORT).show();
								}
							}
						});
						mAlert.setPositiveButton("Close", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});

						mAlert.show();

					}
				});
			}
		});

		// Initialize the VideoEnabledWebChromeClient and set event handlers
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

		webChromeClient = new VideoEnabledWebChromeClient(this, nonVideoLayout, videoLayout, loadingView, webView)
		{
			// Hide the progress bar once the page has fully loaded
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Progress runs up to 100. Nothing in this class shows the bar again, so later
				// page loads show no progress.
				if (progress >= 100) {
					findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
				}
			}
		};

		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				// Switch window flags, system UI and orientation with the full-screen state
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				// The flags are changed on the window's attribute object and take effect only
				// through setAttributes at the end. Entering full screen adds fullscreen and
				// keep-screen-on, dims the system bars and forces landscape. Leaving does the
				// reverse and forces portrait.
				if (fullscreen) {
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					// This also clears the keep-screen-on flag that onCreate added, so after
					// leaving video full screen the screen may sleep.
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				getWindow().setAttributes(attrs);
			}
		});
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new InsideWebViewClient());
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setDomStorageEnabled(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setDisplayZoomControls(false);
		websettings.setAllowContentAccess(true);
		websettings.setAllowFileAccess(true);
		// File URLs may load, but pages loaded from them cannot reach other file URLs or other
		// origins.
		websettings.setAllowFileAccessFromFileURLs(false);
		websettings.setAllowUniversalAccessFromFileURLs(false);

		try {
			// Order matters. "liveagent" is applied first, then for matching hosts "agentdofu"
			// overrides it. An exception skips the rest of this block, but the page is still
			// loaded below.
			String agentcache = WebViewActivity.getInstance().getShared().getString("liveagent", "disable");
			if (!"disable".equals(agentcache)) {
				webView.getSettings().setUserAgentString(agentcache);

			}
			if (isDofuServer(url)) {
				Trace.e(" =====  found dofu link  =========");
				String agentdofu = WebViewActivity.getInstance().getShared().getString("agentdofu", "disable");
				if (!"disable".equals(agentdofu)) {
					Trace.e("   =====setUserAgentString  dofu link " + agentdofu);
					webView.getSettings().setUserAgentString(agentdofu);

				} else {
					Trace.e(" error ignore setUserAgentString  dofu link");
				}
			}
		} catch (Exception e1) {

		}

		webView.loadUrl(url);

		try {
			// Triggers the "live" ad placement through the main activity; any failure is only
			// logged.
			WebViewActivity.getInstance().actionUtils("live");
		} catch (Exception e1) {
			Trace.e("load Ads live error ", e1);
		}
	}

	public static boolean isDofuServer(String url) {
		String dofuHosts = WebViewActivity.getInstance().getShared().getString("serverdofu", "dofustream.com sportspf.com");
		if (!StringUtils.isBlank(dofuHosts) && !"disable".equals(dofuHosts)) {
			String[] hosts = dofuHosts.trim().split(" ");
			for (int i = 0; i < hosts.length; i++) {
				if (url.contains(hosts[i])) {
					return true;
				}
			}
		}
		return false;
	}

	private final void showAdMob() {
		AdRequest adRequest;

		final AdView adViewBanner = new AdView(this);
		// The ad unit id is read from the "keapigames" preferences through
		// MainActivity.getBannerAds, whose default is "disable".
		adViewBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);// 300x250

		 adViewBanner.setAdUnitId(MainActivity.getBannerAds(getSharedPreferences("keapigames", Context.MODE_PRIVATE)));
		LinearLayout layout = findViewById(R.id.llBannerPlayer);
		 layout.addView(adViewBanner);
		try {
			adRequest = new AdRequest.Builder().build();
			adViewBanner.loadAd(adRequest);
			// The listener is attached after loadAd, and its only effect is to enable the banner
			// view once an ad loads.
			adViewBanner.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adViewBanner.setEnabled(true);
				}
			});

		} catch (Exception e) {

		}

	}

	/**
	 * Lets the VideoEnabledWebChromeClient handle the back press first, then navigates back in the web view history or falls back to the default behaviour.
	 */
	@Override
	public void onBackPressed() {
		if (!webChromeClient.onBackPressed()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	// count rises on every navigation this client loads and on every finished page, so it tracks
	// progress through the whole session, not through one host.
	private class InsideWebViewClient extends WebViewClient {
		private int count = 0;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false while offline lets the WebView handle the navigation itself.
			if (!SPUtils.isNetworkConnected(WebViewActivity.getInstance())) {
				return false;
			}
			boolean ignoreLoad = false;
			try {
				URL parsedUrl = new URL(url);
				String host = parsedUrl.getHost();
				// The per-host key is "HOST_LOAD_URL_AUTO" plus the host. Take a value of "2" for
				// host a.com: the first page finishes (count 1), a link to a.com loads (count 2),
				// and from then on navigation to a.com is dropped until something else raises
				// count. The default "disable" never matches a number.
				String checkHostIgnoreByCount = WebViewActivity.getInstance().getShared().getString("HOST_LOAD_URL_AUTO" + host, "disable").trim();
				com.pelvanor.nfl.football.free.hd.sports.bowl.ads.Trace.e(host + " ==========ignore check host loadURL========= " + checkHostIgnoreByCount);
				// Skip loading when the configured count for this host matches the current count
				if(("" + count).equals(checkHostIgnoreByCount)){
					ignoreLoad = true;
				}
			} catch (Exception e) {
				com.pelvanor.nfl.football.free.hd.sports.bowl.ads.Trace.e(" ignore check host loadURL", e);
			}

			if (!ignoreLoad) {
				count++;
				view.loadUrl(url);
			}else{
				com.pelvanor.nfl.football.free.hd.sports.bowl.ads.Trace.e("ignore loadURL " + url + " because " + count);
			}

			// Returns true on both paths, so the WebView never navigates by itself; allowed URLs
			// are loaded through view.loadUrl above.
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			checkHideDofuMarkId(view, url);
			// Raised after the hide script is injected. This also counts the first page from
			// onCreate, which never passes through shouldOverrideUrlLoading.
			count++;

		}
	}
}
