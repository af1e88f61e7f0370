/*
 * Forwards pinch gestures from a ScaleGestureDetector to the ZoomImageView's attacher, passing
 * each step's scale factor and focus point.
 */
package com.peltazo.teamspace.photoshow;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	final ZoomImageView zoomView;

	ScaleListener(ZoomImageView zoomImageView) {
		zoomView = zoomImageView;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();

		// NaN or infinite factors are dropped and reported as unhandled, so the attacher never
		// scales by them.
		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)){
			return false;
		}

		zoomView.attacher.onScale(scaleFactor, detector.getFocusX(),
				detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on delivering onScale calls for this gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
