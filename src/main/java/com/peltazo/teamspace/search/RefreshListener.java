/*
 * Bridges the pull-to-refresh gesture to the search page: each pull reloads whatever page the
 * fragment's WebView currently shows, via WebView.reload.
 */
package com.peltazo.teamspace.search;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新回调
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {
	final SearchFragment fragment;
	
	/**
	 * 构造函数
	 * @param fragment SearchFragment
	 */
	RefreshListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		fragment.webView.reload();
	}
}
