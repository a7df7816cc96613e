/*
 * Saves remote images to the root of external storage and offers them to the system "Set as"
 * chooser. download() is the entry point: it skips the network when a file for the URL already
 * exists and otherwise starts an ImageDownloader. Both paths report through OnBitmapSaveListener
 * on the main thread. writeToDisk() is a separate path that compresses a Bitmap that is already in
 * memory on the thread pool.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.wallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.webkit.MimeTypeMap;

import com.pelvanor.nfl.football.free.hd.sports.bowl.ads.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class BasicImageDownloader {
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Both permissions are requested together, and the answer reaches the activity's
	 * onRequestPermissionsResult with request code 1.
	 */
	private static String[] PERMISSIONS_STORAGE = {
	        Manifest.permission.READ_EXTERNAL_STORAGE,
	        Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	
	public static interface OnBitmapSaveListener {

		void onBitmapSaved();

		void onBitmapSaveError(ImageError error);
	}

	/**
	 * Only write permission is checked. The request is asynchronous, so this returns before the
	 * user answers and a following download may run without the grant.
	 */
	public static void verifyStoragePermissions(Activity activity) {
	    // Check if we have write permission
	    int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

	    if (permission != PackageManager.PERMISSION_GRANTED) {
	        // We don't have permission so prompt the user
	        ActivityCompat.requestPermissions(
	                activity,
	                PERMISSIONS_STORAGE,
		        REQUEST_EXTERNAL_STORAGE
	        );
	    }
	}
	
	/**
	 * Downloads srcLink unless it is already on disk, then offers the file to a "Set as" chooser.
	 * Result code 200 comes back to the activity.
	 */
	public static void setWall(final Activity activity, final String srcLink) {
		// onBitmapSaved runs inline when the file already exists, or later from
		// ImageDownloader.onPostExecute.
		download(activity, srcLink, new OnBitmapSaveListener() {
			
			@Override
			public void onBitmapSaved() {
				try {
		            // Rebuilds the same path that download() wrote, so both must keep using
		            // getPath.
		            Uri path = Uri.fromFile(new File(getPath(srcLink))); 
		            MimeTypeMap mp = MimeTypeMap.getSingleton();
		            
		            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		            intent.addCategory(Intent.CATEGORY_DEFAULT);
		            // The MIME type is always the one for "jpg", whatever format the file really
		            // has.
		            intent.setDataAndType(path, mp.getMimeTypeFromExtension("jpg")); 
		            intent.putExtra("mimeType", mp.getMimeTypeFromExtension("jpg"));
		            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		           
		            activity.startActivityForResult(Intent.createChooser(intent, "Set as"), 200);	            
					
				} catch (Exception e) {
					Trace.e("WallpaperManager", e);
					BGUtils.toast(activity, "Error setting wallpaper");
				}
			}
			
			@Override
			public void onBitmapSaveError(ImageError error) {
				BGUtils.toast(activity, error.getMessage());
			}
		});
		
		
	}
	
	/**
	 * The file name is everything after the last '/', including any query string; "a/b/c.jpg" maps
	 * to <external>/c.jpg. A URL with no '/' uses the whole string because lastIndexOf returns -1.
	 * Two URLs with the same last segment share one file.
	 */
	public static String getPath(String url) {
		String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
    	return Environment.getExternalStorageDirectory() + File.separator + fileName;
	}
	
	public static void download(Activity activity, final String srcLink, final OnBitmapSaveListener listener) {
    	File imageFile = new File(getPath(srcLink));
    	// Existence is the only check, so any file already at that path counts as a finished
    	// download.
    	if (!imageFile.exists()) {
    		new ImageDownloader(activity, listener).execute(new String[] {srcLink});
    	} else {
    		listener.onBitmapSaved();
    	}
    }
	
	/**
	 * The checks run on the caller's thread and report errors inline. Only the compression runs in
	 * the background.
	 */
	public static void writeToDisk(final File imageFile, final Bitmap image, final OnBitmapSaveListener listener, final Bitmap.CompressFormat format) {
		if (imageFile.isDirectory()) {
			listener.onBitmapSaveError(new ImageError("the specified path points to a directory, should be a file").setErrorCode(4));
			return;
		}
		
		File parent = imageFile.getParentFile();
		if (!parent.exists()) {
			if (!parent.mkdirs()) {
				listener.onBitmapSaveError(new ImageError("could not create parent directory").setErrorCode(3));
				
				return;
			}
		}
		
		try {
			// createNewFile returns false when the file already exists, so this method never
			// overwrites and reports code 3.
			if (!imageFile.createNewFile()) {
				listener.onBitmapSaveError(new ImageError("could not create file").setErrorCode(3));
				return;
			}
		} catch (IOException e) {
			listener.onBitmapSaveError(new ImageError(e).setErrorCode(-1));
			return;
		}
		
		// The thread pool lets this run alongside other tasks instead of queuing on the default
		// serial executor.
		new AsyncTask<Void, Void, Void>() {
			private ImageError error;
			
			@Override
			protected Void doInBackground(Void... params) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(imageFile);
					image.compress(format, 100, fos);
				} catch (IOException e) {
					error = new ImageError(e).setErrorCode(-1);
					// Cancelling makes onCancelled run instead of onPostExecute, and onCancelled
					// delivers the stored error.
					cancel(true);
				} finally {
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				listener.onBitmapSaveError(error);
			}

			@Override
			protected void onPostExecute(Void result) {
				listener.onBitmapSaved();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
