/*
 * Leaves the web view screen: it loads a blank page over the current one, pauses the WebView, then
 * finishes the activity.
 */
package com.peltazo.teamspace.home;

import android.view.View;

class WebViewBackListener implements View.OnClickListener {
	final HomeShowWebViewAcvity activity ;
	WebViewBackListener(HomeShowWebViewAcvity activity) {
		this.activity = activity;
	}
	public void onClick(View pView) {
		activity.webView.loadUrl("about:blank");
		activity.webView.onPause();
		activity.finish();
	}
}
