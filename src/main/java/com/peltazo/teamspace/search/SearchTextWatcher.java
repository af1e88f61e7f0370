/*
 * Reacts to each finished edit of the search text: the delete button tracks whether the box is
 * empty, and any non-empty text starts a new SearchTask for it.
 */
package com.peltazo.teamspace.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.peltazo.teamspace.search.bean.SearchDreamDetail;

/**
 * 监听EditText中的文字改变
 * 改变删除按钮的状态
 * 触发请求数据
 */
class SearchTextWatcher implements TextWatcher {

	final SearchFragment fragment;
	
	SearchTextWatcher(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int before,	int count) { 
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() < 1) {
			fragment.deleteButton.setVisibility(View.GONE);
		} else {
			fragment.deleteButton.setVisibility(View.VISIBLE);
		}
		// Typing "ab" runs this twice, searching "a" then "ab"; clearing the box sends nothing.
		// The query goes in tag, with word fixed at "0".
		if (!s.toString().equals("")) {
			SearchDreamDetail params = new SearchDreamDetail();
        	params.tag = s.toString();
        	params.word = "0";
			this.fragment.new SearchTask(fragment.getActivity(), true).execute(params);
		}
	}
}
