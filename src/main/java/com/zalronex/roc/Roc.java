/*
 * Hosts the game in a single full-screen FrameLayout. When the native code calls playVideo or
 * twitterLogin, it stacks a video view or a login web view on top of that layout, and removes each
 * overlay again when it finishes. While the activity is paused a background service runs. On
 * creation the expansion download service is started when it is needed.
 */
package com.zalronex.roc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * The launcher activity. It holds the game's views in one FrameLayout and lays the video and the
 * Twitter login over them when the engine asks for them.
 */
public class Roc extends Activity implements MediaPlayer.OnCompletionListener {

	/**
	 * Set to the newest instance in onCreate, so it is null until the first activity has been
	 * created.
	 */
	public static Roc roc;
	private FrameLayout layout;
	private RocVideoView videoView;
	private RocWebView webView;

	static {
		// Runs when the class loads, before nativeTwitterLoginClosed can be called.
		System.loadLibrary("roc");
	}

	private static native void nativeTwitterLoginClosed(String verifier);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roc = this;
		layout = new FrameLayout(this);
		setContentView(layout);
		SetFullScreenMode(layout);
		try {
			// Starts RocDownloaderService only when the main expansion file for this version is
			// missing. If the package name is not found, the error is printed and the activity
			// carries on.
			DownloaderClientMarshaller.startDownloadServiceIfRequired(this, getIntent(), RocDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The background service runs only between onPause and onResume.
		startService(new Intent(this, RocBackgroundService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopService(new Intent(this, RocBackgroundService.class));
	}

	public void SetFullScreenMode(View view) {
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	public void playVideo(String path) {
		videoView = new RocVideoView(this);
		videoView.setMediaController(new RocMediaController(this));
		videoView.setOnCompletionListener(this);
		videoView.setOnSystemUiVisibilityChangeListener(videoView);
		videoView.setVideoPath(path);
		layout.addView(videoView);
		SetFullScreenMode(videoView);
		videoView.start();
	}

	/**
	 * mp is null when RocVideoView reports a touch.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		videoView.stopPlayback();
		layout.removeView(videoView);
		videoView = null;
	}

	public void twitterLogin(String url) {
		webView = new RocWebView(this);
		layout.addView(webView);
		webView.requestFocus();
		webView.loadUrl(url);
	}

	public void twitterLoginClosed(String verifier) {
		layout.removeView(webView);
		webView = null;
		nativeTwitterLoginClosed(verifier);
	}
}
