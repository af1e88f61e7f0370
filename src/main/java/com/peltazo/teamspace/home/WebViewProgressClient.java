/*
 * Mirrors WebView load progress in the activity's progress bar. Each update shows the bar and sets
 * its value, and reaching 100 hides it.
 */
package com.peltazo.teamspace.home;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewProgressClient extends WebChromeClient{
	final HomeShowWebViewAcvity activity ;
	WebViewProgressClient(HomeShowWebViewAcvity activity) {
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(newProgress);
		activity.progressBar.postInvalidate();
		// Example: 40 shows the bar at 40, while 100 sets the value and then hides the bar.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
