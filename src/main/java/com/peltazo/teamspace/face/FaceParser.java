/*
 * Singleton that maps emoji code points to drawable ids and wraps each matching character of a
 * text in an ImageSpan. init must run before parse; until then the map is empty and parse returns
 * the text without spans. init builds a fresh map and then assigns it to the volatile field, so
 * readers see either the old map or the complete new one.
 */
package com.peltazo.teamspace.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;

import com.peltazo.teamspace.R;

/**
 * Shows the emoji characters of a text as the app's emoji pictures (R.array.rc_emoji_code:
 * code points, R.array.rc_emoji_res: the drawables in the same order).
 */
public class FaceParser {

	private static final FaceParser instance = new FaceParser();

	private volatile SparseIntArray faces = new SparseIntArray();

	public static FaceParser getInstance() {
		return instance;
	}

	public void init(Context context) {
		int[] codes = context.getResources().getIntArray(R.array.rc_emoji_code);
		TypedArray res = context.getResources().obtainTypedArray(R.array.rc_emoji_res);
		SparseIntArray map = new SparseIntArray(codes.length);
		// Pairs the two arrays by index and stops at the shorter one, so surplus codes or
		// drawables are ignored.
		for (int i = 0; i < codes.length && i < res.length(); i++) {
			// A repeated code keeps the later drawable. A missing resource yields 0, which parse
			// treats as no picture.
			map.put(codes[i], res.getResourceId(i, 0));
		}
		res.recycle();
		faces = map;
	}

	public SpannableString parse(Context context, String text) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		// Every emoji is drawn as a 20 dp square.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < span.length(); ) {
			// Walks by code point, so an emoji stored as a surrogate pair is one key and one span,
			// with len 2.
			int code = Character.codePointAt(span, i);
			int len = Character.charCount(code);
			int resId = faces.get(code);
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, size, size);
				span.setSpan(new ImageSpan(drawable), i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += len;
		}
		return span;
	}
}
