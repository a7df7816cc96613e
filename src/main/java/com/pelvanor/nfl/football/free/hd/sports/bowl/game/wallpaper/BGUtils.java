/*
 * Shows a long toast from any thread by posting it to the activity's UI thread, so background
 * download code can report messages.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.wallpaper;

import android.app.Activity;
import android.widget.Toast;

public class BGUtils {
	public static void toast(final Activity activity, final String mess) {
	    activity.runOnUiThread(new Runnable() {
	        public void run() {
	            Toast.makeText(activity, mess, Toast.LENGTH_LONG).show();
	        }
	    });
	}
}
