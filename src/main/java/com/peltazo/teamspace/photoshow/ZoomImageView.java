package com.peltazo.teamspace.photoshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * An ImageView zoomed and panned by its PhotoView attacher.
 */
public class ZoomImageView extends ImageView {

	final PhotoViewAttacher attacher;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attached at construction. As only the XML constructor exists, the view must be inflated
		// from a layout.
		attacher = new PhotoViewAttacher(this);
	}
}
