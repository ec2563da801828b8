package com.zalronex.roc;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside the web view that it was clicked in.
 */
class MyWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps it out of an outside browser.
		view.loadUrl(url);
		return true;
	}
}
