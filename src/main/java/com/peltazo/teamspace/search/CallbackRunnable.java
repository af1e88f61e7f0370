/*
 * Hands fetched data to page JavaScript: run() first passes url, params and data to
 * WebviewCache.insertRecord, then invokes the callback in the fragment's WebView.
 */
package com.peltazo.teamspace.search;

import com.peltazo.teamspace.cache.WebviewCache;

import org.json.JSONObject;

/**
 * 将请求的数据回调给Javascript
 */
class CallbackRunnable implements Runnable {
	final SearchFragment.JsBridge bridge;
	
	private final String url;
	private final String params;
	private final String data;
	private final String callback;
	
	/**
	 * 构造函数
	 * @param url 请求url
	 * @param params 参数
	 * @param data 要回调的数据
	 * @param callback Javascript的回调函数
	 */
	CallbackRunnable(SearchFragment.JsBridge jsBridge, String url, String params, 
			String data, String callback) {
		this.bridge = jsBridge;
		this.url = url;
		this.params = params;
		this.data = data;
		this.callback = callback;
	}
	
	/**
	 * 缓存数据并回调
	 */
	@Override
	public void run() {
		new WebviewCache(SearchFragment.appContext).insertRecord(url, params, data);
		// JSONObject.quote escapes the text into a JS string literal, so data a"b becomes
		// callback("a\"b"), and null data turns into the string "null".
		bridge.getFragment().webView.loadUrl("javascript: " + callback + "(" + JSONObject.quote(String.valueOf(data)) + ")");
	}
}
