/*
 * An exception with an int code that stays zero until setErrorCode is called; setErrorCode returns
 * this, so the code can be set in the same expression that builds the error.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.wallpaper;

/**
 * The error that BasicImageDownloader reports, with its code.
 */
public class ImageError extends Exception {
	private int errorCode;

	public ImageError(String message) {
		super(message);
	}

	public ImageError(Throwable cause) {
		super(cause);
	}

	public ImageError setErrorCode(int errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
