/*
 * Adapts makeRoundBitmap to the image loader's processor hook, cropping each loaded bitmap to a
 * circle, with a border only when hasBorder is set.
 */
package com.peltazo.teamspace.util;

import android.graphics.Bitmap;

class RoundedBitmapProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {

	private final boolean hasBorder;

	RoundedBitmapProcessor(boolean hasBorder) {
		this.hasBorder = hasBorder;
	}

	@Override
	public Bitmap process(Bitmap originImage) {
		return BitmapLoader.makeRoundBitmap(
				originImage,
				hasBorder);
	}
}
