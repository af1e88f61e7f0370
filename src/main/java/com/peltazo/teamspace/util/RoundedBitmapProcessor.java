package com.peltazo.teamspace.util;

import android.graphics.Bitmap;

/**
 * Applies makeRoundBitmap with the border flag fixed at construction.
 */
class RoundedBitmapProcessor implements com.c.a.b.g.a_2 {

	private final boolean hasBorder;

	RoundedBitmapProcessor(boolean hasBorder) {
		this.hasBorder = hasBorder;
	}

	@Override
	public Bitmap a(Bitmap originImage) {
		return BitmapLoader.makeRoundBitmap(
				originImage,
				hasBorder);
	}
}
