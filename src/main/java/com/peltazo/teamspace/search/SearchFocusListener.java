/*
 * Swaps views on focus change: a focused search box hides the WebView and shows the interest list
 * and clear button, and losing focus reverses all three.
 */
package com.peltazo.teamspace.search;

import android.view.View;

/**
 * 当搜索框的焦点改变时，发生的改变
 */
class SearchFocusListener implements View.OnFocusChangeListener {

	final SearchFragment fragment;
	
	/**
	 * 构造函数
	 * @param fragment SearchFragment
	 */
	SearchFocusListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {  //隐藏网页，显示默认兴趣列表和清除按钮
			fragment.webView.setVisibility(View.GONE);
			// myInterestLayout is static on SearchFragment, so this toggles the one layout shared
			// by every fragment instance.
			SearchFragment.myInterestLayout.setVisibility(View.VISIBLE);
			fragment.clearButton.setVisibility(View.VISIBLE);
		} else {
			fragment.webView.setVisibility(View.VISIBLE);
			SearchFragment.myInterestLayout.setVisibility(View.GONE);
			fragment.clearButton.setVisibility(View.GONE);
		}
	}
}
