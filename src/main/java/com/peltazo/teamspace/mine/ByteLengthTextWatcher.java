/*
 * Runs after each change to the edit field: it trims the text back toward 255 chars, measures it
 * in GB2312 bytes and posts that count to the activity's handler through ByteLengthRunnable.
 */
package com.peltazo.teamspace.mine;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;

/**
 * 文本变化监听器
 * 
 */
class ByteLengthTextWatcher implements TextWatcher
{
	final EditPersonalInfoActivity activity;

	ByteLengthTextWatcher(EditPersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		int maxLength = 255;
		if (s.length() > maxLength) {
			// Only the one char at index 255 is removed, and editing s here fires the watchers
			// again.
			s.delete(maxLength, maxLength + 1);
		}

		String content = s.toString();
		try {
			// GB2312 stores ASCII in one byte and Chinese characters in two, which matches the
			// input filter's count; if the charset is unavailable, no length is posted.
			int length = content.getBytes("GB2312").length;
			activity.handler.post(new ByteLengthRunnable(this, length));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
