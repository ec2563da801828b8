/*
 * Checks the three dialogs that DialogCommandWrapper builds on a live Robolectric activity. The
 * confirmation dialog runs its task only on the positive button, and the titled message dialog is
 * closed by its one button. The browser dialog keeps links inside its web view, offers back,
 * forward and close, and turns into a warning when there is no network.
 */
package com.zalronex.roc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogCommandWrapperTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void confirmationRunsTheTaskOnlyOnConfirm() {
		// A one-element array, because the anonymous Runnable can change the contents of a final
		// reference but not the reference itself.
		final int[] runs = {0};
		Runnable task = new Runnable() {
			@Override
			public void run() {
				runs[0]++;
			}
		};
		AlertDialog dialog = (AlertDialog) DialogCommandWrapper.createConfirmationDialog(activity, "Quit?", "Yes", "No", task);
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Clicks and dismissals are handled through the main looper, so it is idled before the
		// dialog state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(0, runs[0]);
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, runs[0]);

		// An empty positive label hides the positive button, leaving only the negative one.
		dialog = (AlertDialog) DialogCommandWrapper.createConfirmationDialog(activity, "Saved", "", "OK", task);
		dialog.show();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void messageDialogShowsItsTextsUntilItsButton() {
		Dialog dialog = DialogCommandWrapper.createCustomDialog(activity, "Level up", "You reached level 2", "OK");
		dialog.show();
		TextView title = dialog.findViewById(R.id.TextViewTitle);
		assertEquals("Level up", title.getText().toString());
		assertEquals(Color.YELLOW, title.getCurrentTextColor());
		assertEquals("You reached level 2", ((TextView) dialog.findViewById(R.id.TextView01)).getText().toString());
		Dialog second = DialogCommandWrapper.createCustomDialog(activity, "Bonus", "A gift", "OK");
		second.show();
		// The first dialog's button is pressed twice. Closing it must leave the second dialog
		// showing, and after both close the static dialog field must be null.
		dialog.findViewById(R.id.Button01).performClick();
		dialog.findViewById(R.id.Button01).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(second.isShowing());
		second.findViewById(R.id.Button01).performClick();
		assertFalse(second.isShowing());
		assertNull(DialogCommandWrapper.dialog);
	}

	@Test
	public void browserLoadsTheUrlAndKeepsLinksInside() {
		Dialog dialog = DialogCommandWrapper.createCustomWebView(activity, "https://zalronex.com/news");
		dialog.show();
		WebView webview = dialog.findViewById(R.id.webview);
		assertEquals("https://zalronex.com/news", shadowOf(webview).getLastLoadedUrl());
		// The client loads the clicked link in the same web view and returns true.
		assertTrue(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "https://zalronex.com/faq"));
		assertEquals("https://zalronex.com/faq", shadowOf(webview).getLastLoadedUrl());
		// Back and forward need history entries, which the test pushes itself.
		shadowOf(webview).pushEntryToHistory("https://zalronex.com/news");
		shadowOf(webview).pushEntryToHistory("https://zalronex.com/faq");
		dialog.findViewById(R.id.webviewBackButton).performClick();
		assertEquals("https://zalronex.com/news", webview.getUrl());
		dialog.findViewById(R.id.webviewForwardButton).performClick();
		assertEquals("https://zalronex.com/faq", webview.getUrl());

		final boolean[] cancelled = {false};
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				cancelled[0] = true;
			}
		});
		// Close is pressed twice, and the dialog must end up cancelled and hidden.
		dialog.findViewById(R.id.webviewCloseButton).performClick();
		dialog.findViewById(R.id.webviewCloseButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void browserOfflineIsAWarning() {
		// With no active network, the dialog is built as a warning with no web view.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Dialog dialog = DialogCommandWrapper.createCustomWebView(activity, "https://zalronex.com/news");
		assertEquals("Warning", ((TextView) dialog.findViewById(R.id.TextViewTitle)).getText().toString());
		assertNull(dialog.findViewById(R.id.webview));
	}
}
