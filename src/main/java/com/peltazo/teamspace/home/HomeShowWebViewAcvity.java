/*
 * Activity that shows one item's web page. onCreate reads a serialized DynamicItem from the
 * launching intent and sets up a title bar with back and share actions. It then attaches a
 * progress client and a page client to the WebView and loads the item's dynamicUrl. The back key
 * blanks the page, pauses the WebView and finishes the activity.
 */
package com.peltazo.teamspace.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.home.comment.DynamicItem;

/**
 * 详情页面
 */
@SuppressLint("NewApi")
public class HomeShowWebViewAcvity extends BaseActivity {

	public Context context;
	private Intent intent;
	private String pageUrl = "";
	WebView webView;
	DynamicItem listItem;
	private TitleBar titleBar;
	ProgressBar progressBar;

	/**
	 * Builds the detail page from the DynamicItem passed as the "DynamicListItemBean" extra and
	 * loads that item's dynamicUrl into the WebView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this, this.getClass().getName());
		setContentView(R.layout.home_show_vebview_layout);

		intent = getIntent();
		context = this;
		if (intent.hasExtra("DynamicListItemBean")) {
			listItem = (DynamicItem) intent
					.getSerializableExtra("DynamicListItemBean");
		}
		webView = (WebView) findViewById(R.id.show_webview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar1);
		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setup("UP Lady", 0, null, "返回",
				new WebViewBackListener(this), null, null,
				R.drawable.dynamic_item_share,
				new WebViewShareListener(this), null, null);
		webView.setWebChromeClient(new WebViewProgressClient(this));
		webView.setWebViewClient(new WebViewClientListener(this));
		WebSettings settings = webView.getSettings();
		// JavaScript runs for the loaded page, while file-scheme access is switched off, both
		// directly and for scripts on file URLs reading other files or other origins.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		webView.loadUrl(listItem.dynamicUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Loading about:blank first unloads the current page, so its scripts and media stop
			// before the WebView is paused and the activity closes.
			webView.loadUrl("about:blank");
			webView.onPause();
			finish();
		}
		// False is returned for every key, back included, so the system treats the event as not
		// consumed here.
		return false;
	}

}
