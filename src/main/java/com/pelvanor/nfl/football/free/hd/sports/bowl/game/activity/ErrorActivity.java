/*
 * A screen started over the calling activity; it shows the error layout, and its close button ends
 * it.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.supersaika.mb.basebaball.free.hd.sports.bowl.R;

/**
 * Says that there is no internet connection; its button closes it.
 */
public class ErrorActivity extends Activity {

	/**
	 * Starts the screen from the given activity, with no extras.
	 */
	public static void run(Activity activity) {
		activity.startActivity(new Intent(activity, ErrorActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns the user to the activity below it on the back stack.
				finish();
			}
		});
	}
}
