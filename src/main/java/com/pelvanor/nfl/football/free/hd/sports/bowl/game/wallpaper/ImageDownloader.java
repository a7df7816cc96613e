/*
 * An AsyncTask that fetches one URL with HTTP GET and streams the body to the file named by
 * BasicImageDownloader.getPath, while a progress dialog is shown. The background step sets the
 * saved and error fields, and onPostExecute reads them to pick which listener callback to call.
 * The Bitmap result is always null.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

import com.pelvanor.nfl.football.free.hd.sports.bowl.ads.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader extends AsyncTask<String, Void, Bitmap>{

	/**
	 * Created in onPreExecute and dismissed in onPostExecute.
	 */
	ProgressDialog mProgressDialog;
	
	Button button;
	
	final BasicImageDownloader.OnBitmapSaveListener listener;
	
	/**
	 * Set only after the whole body has been copied.
	 */
	private boolean saved;
	
	/**
	 * Set only for a response other than 200. An exception leaves it null.
	 */
	private ImageError error;
	
	private Activity activity;
	
	public ImageDownloader(Activity activity, final BasicImageDownloader.OnBitmapSaveListener listener) {
		this.activity = activity;
		this.listener = listener;
	}


	@Override
	protected void onPreExecute(){
	    super.onPreExecute();
	    mProgressDialog = new ProgressDialog(activity);
	    mProgressDialog.setTitle("Download Image");
	    mProgressDialog.setMessage("Loading...");
	    mProgressDialog.setIndeterminate(false);
	    mProgressDialog.show();
	}
	@Override
	protected Bitmap doInBackground(String... urls) {
		InputStream in = null;

		OutputStream outputStream = null;
		
		try {
			// Only the first URL is used.
			final String imageURL = urls[0];
			
			URL url = new URL(imageURL);
			
			HttpURLConnection conn= (HttpURLConnection) url.openConnection();
			// Connecting and each read time out after 30 seconds.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			conn.setAllowUserInteraction(false);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setDoOutput(false);
			
			conn.connect();
			int response = conn.getResponseCode();
			
			// Only a 200 response writes the file. Other codes are logged and reported to the listener.
			if (response == HttpURLConnection.HTTP_OK) {
				
				in = conn.getInputStream();
				
				// Opening the stream creates the file or overwrites an existing one.
				File imageFile = new File(BasicImageDownloader.getPath(imageURL));
				outputStream = new FileOutputStream(imageFile);
				
				int read = 0;
				byte[] bytes = new byte[1024];
				// Copies the body in 1 KB chunks until read returns -1 at end of stream.
				while ((read = in.read(bytes)) != -1) {
					outputStream.write(bytes, 0, read);
				}
				
				in.close();
				saved = true;
			} else {
				Trace.d("ImageDownloader response " + response + " |imageURL: " + imageURL);
				error = new ImageError("Image download failed with response " + response);
			}
			
		} catch (Throwable e) {
			Trace.e("ImageDownloader", e);
			// A partly written file would later pass for the whole image.
			new File(BasicImageDownloader.getPath(urls[0])).delete();
			
			BGUtils.toast(activity, e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Trace.e("in.close();", e);
				}
			}
			
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					Trace.e("outputStream.close()", e);
				}
			}
		}
		
		// Always null; the outcome goes to the listener.
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		mProgressDialog.dismiss();
		// After an exception, saved is false and error is null, so the dialog closes and no
		// callback runs.
		if (saved) {
			listener.onBitmapSaved();
		} else if (error != null) {
			listener.onBitmapSaveError(error);
		}
	}
}
