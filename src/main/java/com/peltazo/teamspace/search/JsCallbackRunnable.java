/*
 * Saves one key/value pair under a dream id in the WebView cache, then calls a named JavaScript
 * function in the activity's WebView with that id as its only argument.
 */
package com.peltazo.teamspace.search;

import com.peltazo.teamspace.cache.WebviewCache;

import org.json.JSONObject;

class JsCallbackRunnable implements Runnable {

    final WebViewActivity.JsInterface owner;

    private final String dreamId;
    private final String key;
    private final String value;
    private final String callback;

    JsCallbackRunnable(final WebViewActivity.JsInterface owner, final String dreamId, final String key, final String value, final String callback) {
        this.owner = owner;
        this.dreamId = dreamId;
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebviewCache cache = new WebviewCache(owner.activity);
        cache.insertRecord(key,value,dreamId);
        // JSONObject.quote escapes the id and wraps it in double quotes, so an id of 7 with
        // callback done runs javascript: done("7").
        owner.activity.webView.loadUrl("javascript: " + callback+"("+JSONObject.quote(String.valueOf(dreamId))+")");
    }
}
