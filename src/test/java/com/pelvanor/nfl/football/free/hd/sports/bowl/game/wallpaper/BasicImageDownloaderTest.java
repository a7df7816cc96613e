/*
 * Runs BasicImageDownloader.writeToDisk under Robolectric against a temporary folder and records
 * each outcome through one shared listener that sets fields. The test waits for a successful save,
 * but checks the failure cases right after the call returns, so it expects errors to arrive before
 * writeToDisk returns.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.wallpaper;

import static com.pelvanor.nfl.football.free.hd.sports.bowl.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BasicImageDownloaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
	private boolean saved;
	private ImageError error;

	/**
	 * Each callback only records its result, and error keeps the last ImageError reported, so the
	 * second assertion reads the newer one.
	 */
	private final BasicImageDownloader.OnBitmapSaveListener listener = new BasicImageDownloader.OnBitmapSaveListener() {
		@Override
		public void onBitmapSaved() {
			saved = true;
		}

		@Override
		public void onBitmapSaveError(ImageError imageError) {
			error = imageError;
		}
	};

	@Test
	public void writeToDiskSavesTheBitmap() throws Exception {
		// The walls subfolder does not exist yet, so this test expects writeToDisk to create it.
		File file = new File(folder.getRoot(), "walls/field.png");

		BasicImageDownloader.writeToDisk(file, bitmap, listener, Bitmap.CompressFormat.PNG);

		await(() -> saved);
		assertTrue(file.length() > 0);
	}

	@Test
	public void writeToDiskReportsADirectoryAndAnExistingFile() throws Exception {
		BasicImageDownloader.writeToDisk(folder.getRoot(), bitmap, listener, Bitmap.CompressFormat.PNG);
		// The test expects code 4 when the target is a directory and code 3 when the target file
		// already exists.
		assertEquals(4, error.getErrorCode());

		BasicImageDownloader.writeToDisk(folder.newFile("field.png"), bitmap, listener, Bitmap.CompressFormat.PNG);
		assertEquals(3, error.getErrorCode());
	}
}
