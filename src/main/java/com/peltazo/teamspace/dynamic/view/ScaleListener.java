/*
 * Passes ScaleGestureDetector callbacks to GestureHandler.listener: each scale step forwards the
 * factor and focus point, a gesture is always accepted at its start, and its end is ignored.
 */
package com.peltazo.teamspace.dynamic.view;

import android.view.ScaleGestureDetector;

/**
 * Forwards pinch gestures from the detector to the handler's GestureListener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	final GestureHandler handler;

	ScaleListener(GestureHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		// A NaN or infinite factor is dropped and false is returned, so the detector keeps
		// measuring from the previous span instead of counting this step as consumed.
		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
			return false;
		}
		handler.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
