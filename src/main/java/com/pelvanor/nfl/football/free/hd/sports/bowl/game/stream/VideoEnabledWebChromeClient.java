/*
 * onShowCustomView hides nonVideoLayout and puts the page's full-screen view into videoLayout.
 * onHideCustomView reverses that and tells the web view through the saved CustomViewCallback.
 * videoFullscreen is the state that both share with onBackPressed. The optional
 * ToggledFullscreenCallback hears each switch, so its owner can change the window flags or the
 * orientation.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.stream;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Moves the page's video into videoLayout when it asks for full screen, and back.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
	/**
	 * Told true on entering full screen and false on leaving it.
	 */
	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	private final View nonVideoLayout;
	private final ViewGroup videoLayout;
	private final View loadingView;
	/**
	 * Kept from onShowCustomView, so that leaving full screen can tell the web view its view was
	 * hidden.
	 */
	private CustomViewCallback customViewCallback;
	private boolean videoFullscreen;
	private ToggledFullscreenCallback toggledFullscreenCallback;

	public VideoEnabledWebChromeClient(Activity activity, View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
		this.nonVideoLayout = nonVideoLayout;
		this.videoLayout = videoLayout;
		this.loadingView = loadingView;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		videoFullscreen = true;
		customViewCallback = callback;
		nonVideoLayout.setVisibility(View.INVISIBLE);
		// The view fills videoLayout, and nonVideoLayout is made invisible instead of gone, so its
		// layout keeps its place.
		videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		videoLayout.setVisibility(View.VISIBLE);
		if (toggledFullscreenCallback != null) {
			toggledFullscreenCallback.toggledFullscreen(true);
		}
	}

	@Override
	public void onHideCustomView() {
		// Returns when nothing is full screen, so the hidden and toggled callbacks fire once for
		// each switch.
		if (!videoFullscreen) {
			return;
		}
		videoFullscreen = false;
		videoLayout.setVisibility(View.INVISIBLE);
		// Removing the view leaves videoLayout empty for the next onShowCustomView.
		videoLayout.removeAllViews();
		nonVideoLayout.setVisibility(View.VISIBLE);
		if (customViewCallback != null) {
			customViewCallback.onCustomViewHidden();
		}
		if (toggledFullscreenCallback != null) {
			toggledFullscreenCallback.toggledFullscreen(false);
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		return loadingView;
	}

	/**
	 * Leaves full screen and returns true while a video is full screen; else false.
	 */
	public boolean onBackPressed() {
		if (videoFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
