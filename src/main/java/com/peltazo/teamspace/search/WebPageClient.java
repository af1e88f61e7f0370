/*
 * Serves either a WebViewActivity or a SearchFragment, as chosen by the constructor used; exactly
 * one of the two owner fields is non-null. A load error shows that owner's error view.
 */
package com.peltazo.teamspace.search;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the owner's error view when a page fails and ends the search tab's pull-to-refresh.
 */
class WebPageClient extends WebViewClient {

	private final WebViewActivity activity;
	private final SearchFragment fragment;

	WebPageClient(WebViewActivity activity) {
		this.activity = activity;
		this.fragment = null;
	}

	WebPageClient(SearchFragment fragment) {
		this.activity = null;
		this.fragment = fragment;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		(activity != null ? activity.error : fragment.errorView).setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Only the fragment has a pull-to-refresh view to finish.
		if (fragment != null) {
			fragment.refreshWebView.onRefreshComplete();
		}
	}
}
