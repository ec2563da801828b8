package com.zalronex.roc;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RocWebView extends WebView {

	@SuppressWarnings("deprecation")
	RocWebView(Context context) {
		super(context);

		this.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

            	if (url.startsWith("callback://"))
                {
                    Uri uri = Uri.parse(url);
                    String verifier = uri.getQueryParameter("oauth_verifier");
                    
                    Log.d("Engine", "RocWebView intercept callback url");
                    Log.d("Engine", "RocWebView intercept verifier present:" + (verifier != null));

                    Roc.roc.twitterLoginClosed(verifier);
                }            	
            	
                // Returning false lets the WebView load every URL itself, including the
                // intercepted callback URL.
                return false;
            }
        });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Roc.roc.twitterLoginClosed(null);
		return true;
	}
	
}
