package com.pelvanor.nfl.football.free.hd.sports.bowl.ads;

public class StringUtils {
	/**
	 * True for null, empty or white space only.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
