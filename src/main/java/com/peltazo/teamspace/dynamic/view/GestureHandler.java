/*
 * Turns raw touch events into scroll, fling and, from API level 8, pinch-scale callbacks on a
 * GestureListener. create picks one of three nested handlers by API level, and each extends the
 * previous one. The base handler follows one pointer, tests drag distance against the touch slop
 * and measures velocity on release. The multi-touch handler changes the pointer index the base
 * reads, so it keeps following a finger that stays down. The scale handler also feeds each event
 * to a ScaleGestureDetector, and a view passes each MotionEvent to onTouchEvent in order, starting
 * with ACTION_DOWN.
 */
package com.peltazo.teamspace.dynamic.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

abstract public class GestureHandler {
	public interface GestureListener {
		void onScroll(float distanceX, float distanceY);

		void onScale(float scaleFactor, float focusX, float focusY);

		void onFling(float startX, float startY, float velocityX, float velocityY);
	}

	// Picks the implementation supported by the running API level
	public static GestureHandler create(Context context, GestureListener listener) {
		GestureHandler handler;
		if (Build.VERSION.SDK_INT < 5)
			handler = new BaseGestureHandler(context);
		else if (Build.VERSION.SDK_INT < 8) {
			handler = new MultiTouchGestureHandler(context);
		} else {
			handler = new ScaleGestureHandler(context);
		}
		// The listener is assigned only after the constructor returns, so constructors must not
		// reach it.
		handler.listener = listener;
		return handler;
	}

	GestureListener listener;

	public abstract boolean onTouchEvent(MotionEvent e);

	public abstract boolean isScaling();

	private static class BaseGestureHandler extends GestureHandler {

		/**
		 * Last reported pointer position that scroll deltas are measured from; it stays at the
		 * down point until the slop is crossed.
		 */
		float lastX, lastY;
		private VelocityTracker velocityTracker;
		private boolean dragging;
		final float minFlingVelocity;
		final float touchSlop;

		public BaseGestureHandler(Context context) {
			super();
			final ViewConfiguration viewConfiguration = ViewConfiguration
					.get(context);
			minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
			touchSlop = viewConfiguration.getScaledTouchSlop();
		}

		float getEventX(MotionEvent e) {
			return e.getX();
		}

		float getEventY(MotionEvent e) {
			return e.getY();
		}

		@Override
		public boolean isScaling() {
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean check = true;
			// getAction() is not masked here, so pointer-down and pointer-up actions match no case
			// at this level, and every event is reported as consumed because check never changes.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
					lastX = getEventX(event);
					lastY = getEventY(event);
					dragging = false;
					break;
				case MotionEvent.ACTION_MOVE: {
					final float x = getEventX(event);
					final float y = getEventY(event);
					final float dx = x - lastX;
					final float dy = y - lastY;
					// The slop test uses straight-line distance from the down point. With
					// touchSlop 8, a move from (0,0) to (6,0) gives 6 and sends nothing; a later
					// move to (10,0) gives 10, so onScroll(10,0) carries the whole travel.
					if (!dragging) {
						dragging = FloatMath.sqrt(dx * dx + dy * dy) >= touchSlop;
					}
					if (dragging) {
						listener.onScroll(dx, dy);
						lastX = x;
						lastY = y;
						if (velocityTracker != null) {
							velocityTracker.addMovement(event);
						}
					}
					break;
				}
				case MotionEvent.ACTION_UP:
					if (dragging) {
						if (velocityTracker != null) {
							lastX = getEventX(event);
							lastY = getEventY(event);
							velocityTracker.addMovement(event);
							// 1000 gives pixels per second, and both velocities are negated. With
							// vX -1500, vY 200 and a minimum of 50, the larger magnitude 1500
							// passes and onFling receives 1500, -200.
							velocityTracker.computeCurrentVelocity(1000);
							final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
									.getYVelocity();
							if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
								listener.onFling(lastX, lastY, -vX, -vY);
							}
						}
					}
					if (velocityTracker != null) {
						// Recycling returns the tracker to the shared pool, and nulling it makes
						// the null checks skip it until the next ACTION_DOWN.
						velocityTracker.recycle();
						velocityTracker = null;
					}
					break;

				case MotionEvent.ACTION_CANCEL:
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
			}
			return check;
		}
	}

	@TargetApi(5)
	private static class MultiTouchGestureHandler extends BaseGestureHandler {
		/**
		 * ID of the finger driving scrolls, or INVALID_POINTER_ID between gestures. The index is
		 * derived again on each event because indices shift as fingers go down and up.
		 */
		private int activePointerId = MotionEvent.INVALID_POINTER_ID;
		private int activePointerIndex = 0;

		public MultiTouchGestureHandler(Context context) {
			super(context);
		}

		@Override
		float getEventX(MotionEvent e) {
			try {
				return e.getX(activePointerIndex);
			} catch (Exception ex) {
				return e.getX();
			}
		}

		@Override
		float getEventY(MotionEvent e) {
			try {
				return e.getY(activePointerIndex);
			} catch (Exception ex) {
				return e.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					activePointerId = event.getPointerId(0);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					activePointerId = MotionEvent.INVALID_POINTER_ID;
					break;

				case MotionEvent.ACTION_POINTER_UP: {
					final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = event.getPointerId(pointerIndex);
					if (pointerId == activePointerId) {
						// This was our active pointer going up. Choose a
						// new active pointer and adjust accordingly.
						final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
						activePointerId = event.getPointerId(newPointerIndex);
						// Moving the last position to the new finger stops the next move from
						// jumping by the distance between the two fingers.
						lastX = event.getX(newPointerIndex);
						lastY = event.getY(newPointerIndex);
					}
				}
					break;
			}
			// This is set before the base handler runs so that its coordinate reads use this
			// event's index; with no active pointer, pointer ID 0 is looked up.
			activePointerIndex = event.findPointerIndex(
					activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId
							: 0);

			return super.onTouchEvent(event);
		}
	}

	@TargetApi(8)
	private static class ScaleGestureHandler extends MultiTouchGestureHandler {

		/**
		 * Field initializers run before the constructor body, so scaleListener exists when the
		 * detector is built with it.
		 */
		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(
				this);
		private final ScaleGestureDetector scaleDetector;

		public ScaleGestureHandler(Context context) {
			super(context);
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The detector is fed first, and then the same event goes through pointer tracking and
			// scroll handling.
			scaleDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
	}

}
