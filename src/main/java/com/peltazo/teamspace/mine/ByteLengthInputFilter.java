/*
 * Caps an edit field by a count in which each char below 128 costs one and any other char costs
 * two. The existing text is measured first, and then only as much of the new input as still fits
 * is let through.
 */
package com.peltazo.teamspace.mine;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 字节长度过滤器
 * 
 */
class ByteLengthInputFilter implements InputFilter
{
	final EditPersonalInfoActivity activity;

	private final int maxLength;

	ByteLengthInputFilter(EditPersonalInfoActivity activity, int i)
	{
		this.activity = activity;
		maxLength = i;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		int dindex = 0;
		int count = 0;

		while (count <= maxLength && dindex < dest.length()) {
			char c = dest.charAt(dindex++);

			if (c < 128) {
				count = count + 1;
			} else {
				count = count + 2;
			}
		}

		// If the existing text alone is over budget, its prefix up to the char that crossed the
		// limit is returned in place of the input.
		if (count > maxLength) {
			return dest.subSequence(0, dindex - 1);
		}
		int sindex = 0;
		while (count <= maxLength && sindex < source.length()) {
			char c = source.charAt(sindex++);
			if (c < 128) {
				count = count + 1;
			} else {
				count = count + 2;
			}
		}
		if (count > maxLength) {

			// This drops the char that crossed the limit. For example, with maxLength 4, dest "ab"
			// and source "你好", 你 brings the count to 4 and 好 to 6, so only "你" is kept.
			sindex--;
		}
		return source.subSequence(0, sindex);
	}

}
