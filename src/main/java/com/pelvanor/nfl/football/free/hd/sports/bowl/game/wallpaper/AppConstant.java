package com.pelvanor.nfl.football.free.hd.sports.bowl.game.wallpaper;

import java.util.Arrays;
import java.util.List;

/**
 * Wallpaper grid settings and image file rules. Extensions are lowercase, without a dot.
 */
public class AppConstant {

	// Number of columns of Grid View
	public static final int NUM_OF_COLUMNS = 3;

	// Gridview image padding
	public static final int GRID_PADDING = 8;


	// SD card image directory
	public static final String PHOTO_ALBUM = "androidhive";

	// supported file formats
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
}
