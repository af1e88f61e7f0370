/*
 * Gives WebViewActivity's WebView the same dialog and quota handling as the search fragment:
 * alerts are confirmed at once, confirm and prompt fall back to WebChromeClient defaults, and an
 * over-quota database gets double its estimated size.
 */
package com.peltazo.teamspace.search;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * WebViewActivity中的ChromeClient
 */
class WebViewChromeClient extends WebChromeClient {
	
	final WebViewActivity activity;
	
	/**
	 * 构造函数
	 * @param activity WebViewActivity
	 */
	WebViewChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// Confirming before delegating lets the page's alert() call return without a user tap.
		result.confirm();
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	/**
	 * 数据库超出配额时，配额扩大为预估大小的两倍
	 */
	@Deprecated
	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// currentQuota and totalQuota are ignored; an estimate of 4 MB sets the quota to 8 MB.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}
}
