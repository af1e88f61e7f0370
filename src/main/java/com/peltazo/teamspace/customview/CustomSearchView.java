/*
 * Inflates its search layout into itself and watches the field's text. After every change, whether
 * typed or set by code, it passes the whole current text to the listener if one is set. Nothing is
 * reported before a listener is set.
 */
package com.peltazo.teamspace.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltazo.teamspace.R;

/**
 * A search box (search_top_view, field et_search) that reports its text on every change.
 */
public class CustomSearchView extends LinearLayout implements TextWatcher {

	public interface OnSearchListener {
		void onSearch(String text);
	}

	private final EditText editText;
	private OnSearchListener searchListener;

	public CustomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_top_view, this, true);
		editText = (EditText) findViewById(R.id.et_search);
		editText.addTextChangedListener(this);
	}

	public EditText getEditText() {
		return editText;
	}

	public void setSearchListener(OnSearchListener listener) {
		searchListener = listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (searchListener != null) {
			// The full text is reported after each edit, e.g. typing 'ab' calls onSearch with 'a'
			// and then with 'ab'.
			searchListener.onSearch(s.toString());
		}
	}
}
