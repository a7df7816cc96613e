/*
 * Builds the URL that a WebViewActivity loads, adding device details and stored preferences as
 * query parameters. It keeps a JSON object of extra string settings under one preference key:
 * setting() writes to that object and getUrl() adds every entry to the URL. It also checks network
 * connectivity, with a preference that can turn the check off, and looks up when the app was
 * installed or last updated.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.pelvanor.nfl.football.free.hd.sports.bowl.ads.BaseAndroidActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.ads.Utils;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.ErrorActivity;
import com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity.WebViewActivity;

import java.io.File;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONObject;

public class SPUtils {
	/**
	 * Preference key for the JSON settings object. setting() writes under this key and getUrl()
	 * reads it, so renaming it makes saved settings unreachable.
	 */
	private static String DATA_SETTINGS_KEY = "settingskey";
	
	/**
	 * Returns "" on any failure, such as input that is not Base64, so callers cannot tell a
	 * failure from empty input.
	 */
	public static String decode(String str) {
		String s = "";
		try {
			Trace.e("decode " + str);
			byte[] data = Base64.decode(str, Base64.DEFAULT);
			s = new String(data, "UTF-8");
		} catch (Exception e) {
			Trace.e("", e);
		}
		return s;
	}
	
	/**
	 * Fixed parameters come first, then each saved setting, in the order the JSON iterator gives.
	 * appendQueryParameter adds and never replaces, so a saved key such as "theme" appears twice.
	 * Each group has its own try, so a failure in one group still lets the other's parameters
	 * through.
	 */
	public static String getUrl(WebViewActivity context, String url) {
		// Sent as the package value if getPackageName() throws.
		String packageName = "unknow";
		
		try {
			packageName = context.getPackageName();
		} catch (Throwable e) {
			Trace.e(e.getMessage());
		}
		Uri.Builder builder = Uri.parse(url).buildUpon();
		try {
			builder.appendQueryParameter("package", packageName);
			builder.appendQueryParameter("timezone", TimeZone.getDefault().getID());
			builder.appendQueryParameter("theme", context.getShared().getString("THEME", "4"));
			builder.appendQueryParameter("linkcast", context.getShared().getString("LINK_CAST", "true"));
			
			builder.appendQueryParameter("played", context.getPlayed() + "");
		} catch (Exception e) {
			Trace.e("Get timezone error: ", e);
		}
		
		try {
			String jsonSetting = context.getShared().getString(DATA_SETTINGS_KEY , "");
			
			if (!(jsonSetting == null || jsonSetting.equals(""))) {
				JSONObject json = new JSONObject(jsonSetting);
				@SuppressWarnings("unchecked")
				Iterator<String> iter = json.keys();
				
				while (iter.hasNext()) {
					String key = iter.next();
					// getString turns number or boolean values into text, so {"a":1} adds a=1.
					String value = json.getString(key);
					builder.appendQueryParameter(key, value);
				}
			}
		} catch (Exception e) {
			Trace.e("Get Setting error: ", e);
		}
		return builder.toString();
		
	}
	
	/**
	 * Reads the whole stored object, sets one key and writes it all back, so a repeated key is
	 * overwritten. If the stored text is not valid JSON, the constructor throws and nothing is
	 * saved. commit() writes to disk before it returns.
	 */
	public static void setting(WebViewActivity context, String key, String value) {
		try {
			String jsonSetting = context.getShared().getString(DATA_SETTINGS_KEY, "");
			JSONObject object;
			if (jsonSetting == null || jsonSetting.equals("")) {
				object = new JSONObject();
			} else {
				object = new JSONObject(jsonSetting);
			}
			object.put(key, value);
			SharedPreferences.Editor editor = context.getShared().edit();
			editor.putString(DATA_SETTINGS_KEY, object.toString());
			editor.commit();
			Trace.e("Saved " + key + " -- " + value);
		} catch (Exception e) {
			Trace.e("Setting error: ", e);
		}
	}
	
	/**
	 * Returns false only when Utils reports no connection, after ErrorActivity has been started on
	 * the current WebViewActivity instance. Returns true when the override is set or when the
	 * check throws.
	 */
	public static boolean isNetworkConnected(BaseAndroidActivity activity) {
		try {
			String sIgnoreCheckNetWork = activity.getShared().getString("IGNORE_CHECK_NETWORK", "disable").trim();			
			
			if ("enable".equals(sIgnoreCheckNetWork)) {
				Trace.e(" -----------IGNORE_CHECK_NETWORK - return true ------------");
				return true;
			}
			
			if (!Utils.isNetworkConnected(activity)) {
				Trace.e(" -----------net work not connected ------------");
				
				ErrorActivity.run(WebViewActivity.getInstance());
				return false;
			}
		} catch (Exception e) {
			Trace.e("InsideWebViewClient-Live isNetworkConnected: ", e);
		}
		
		return true;
	}
	
	@SuppressLint("NewApi")
	public static long getAppUpdatedInstallTime(Context ctx) {
		long value = 0;
		
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
				value = packageInfo.firstInstallTime > packageInfo.lastUpdateTime ? packageInfo.firstInstallTime : packageInfo.lastUpdateTime;
			} else {
				ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
				String sAppFile = appInfo.sourceDir;
				value = new File(sAppFile).lastModified();
			}
		} catch (Throwable e) {}
		
		return value;
	}
}
