package com.peltazo.teamspace.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the show page inside the activity's WebView.
 */
class WebViewClientListener extends WebViewClient {
	final HomeShowWebViewAcvity activity;
	WebViewClientListener(HomeShowWebViewAcvity activity) {
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the link in this same WebView and returns true, so no outside browser is opened.
		view.loadUrl(url);
		return true;
	}
}
