/*
 * Touch handlers take touch events, advance scrolling each frame, and notify a registered
 * ScrollListener.
 */
package com.peltazo.teamspace.photoshow;

import android.view.MotionEvent;

/**
 *负责提供多点触摸手势处理的接口
 */
public interface ScrollHandler {

	boolean computeScroll();

	boolean onTouchEvent(MotionEvent event);

	void setScrollListener(ScrollListener listener);
}
