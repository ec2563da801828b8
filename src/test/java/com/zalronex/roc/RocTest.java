/*
 * Launches Roc through Robolectric before each test and checks what it shows. It covers
 * full-screen mode, the background service switched by pause and resume, and a video overlay
 * removed when it ends or is touched. It also covers a Twitter login overlay removed by the
 * callback URL or the back key.
 */
package com.zalronex.roc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** Launching Roc, as Android does; this is also the start command of the README. */
@RunWith(RobolectricTestRunner.class)
public class RocTest {

	private ActivityController<Roc> controller;
	private Roc activity;
	private ViewGroup layout;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(Roc.class).setup();
		activity = controller.get();
		// The content frame's first child is the FrameLayout that Roc sets as its content view.
		layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startsFullScreenWithNoTitle() {
		assertSame(activity, Roc.roc);
		assertTrue((layout.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		// Besides the layout's UI flags, the window itself must be full screen with no title bar.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
	}

	@Test
	public void backgroundServiceRunsOnlyWhileInBackground() {
		ShadowApplication application = shadowOf((Application) RuntimeEnvironment.getApplication());
		// Launching has already started services, such as the download service, so the list is
		// cleared to read only what pause starts.
		application.clearStartedServices();
		controller.pause();
		assertEquals(RocBackgroundService.class.getName(), application.getNextStartedService().getComponent().getClassName());
		controller.resume();
		assertEquals(RocBackgroundService.class.getName(), application.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void videoPlaysFullScreenUntilItEndsOrIsTouched() {
		activity.playVideo("/sdcard/intro.mp4");
		RocVideoView video = (RocVideoView) layout.getChildAt(0);
		// Clearing the flags and dispatching the change mimics the system bars coming back. The
		// video view listens for this and must hide them again.
		video.setSystemUiVisibility(0);
		video.dispatchSystemUiVisibilityChanged(0);
		assertTrue((video.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		// Calling the completion listener directly ends the video and must remove it from the
		// layout.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(0, layout.getChildCount());

		activity.playVideo("/sdcard/intro.mp4");
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (1, 1) is enough to close the video.
		layout.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void twitterLoginClosesOnCallbackOrKey() {
		activity.twitterLogin("https://api.twitter.com/oauth/authorize?oauth_token=t");
		RocWebView login = (RocWebView) layout.getChildAt(0);
		assertEquals("https://api.twitter.com/oauth/authorize?oauth_token=t", shadowOf(login).getLastLoadedUrl());
		WebViewClient client = shadowOf(login).getWebViewClient();
		// A page inside the login flow loads normally and keeps the overlay in place.
		assertFalse(client.shouldOverrideUrlLoading(login, "https://api.twitter.com/oauth/next"));
		assertSame(login, layout.getChildAt(0));
		// The callback URL carrying oauth_verifier closes the overlay at once.
		assertFalse(client.shouldOverrideUrlLoading(login, "callback://roc?oauth_verifier=v1"));
		assertEquals(0, layout.getChildCount());

		// The back key on a fresh login view must close it too.
		activity.twitterLogin("https://api.twitter.com/oauth/authorize?oauth_token=t");
		((RocWebView) layout.getChildAt(0)).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, layout.getChildCount());
	}
}
