package com.peltazo.teamspace.photoshow;

import uk.co.senab.photoview.gestures.OnGestureListener;

/**
 * Receives the drag, fling and scale gestures a ScrollHandler recognises (PhotoView's gesture
 * callbacks).
 */
public interface ScrollListener extends OnGestureListener {
}
