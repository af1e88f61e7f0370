/*
 * Slides the main content sideways over a side column as the finger moves. ViewDragHelper, through
 * DragCallback, handles capture, clamping and settling. The touch overrides feed it events, and
 * computeScroll drives each frame of a settle. mainLeft keeps the current offset across layouts,
 * and the DragListener hears the start, progress from 0 to 1, and the end.
 */
package com.peltazo.teamspace.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A side-column drawer: the first child is the column, the last the main content, which is
 * dragged to the right to uncover the column and settles open or closed when let go.
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onDragStart();

		void onDragOffset(float offset);

		void onDragEnd();
	}

	private final ViewDragHelper dragHelper;
	private DragListener dragListener;
	private int range;
	private int mainLeft;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	public void close() {
		close(true);
	}

	public void close(boolean animate) {
		View main = mainView();
		// When not animating, or when smoothSlideViewTo reports nothing to move, the view is
		// snapped with offsetLeftAndRight. That skips the drag callback, so mainLeft and the
		// listener are updated here by hand.
		if (animate && dragHelper.smoothSlideViewTo(main, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			main.offsetLeftAndRight(-main.getLeft());
			mainLeft = 0;
			if (dragListener != null) {
				dragListener.onDragOffset(0);
			}
		}
	}

	/** Opens the column when closed, closes it otherwise. */
	public void toggle() {
		if (mainView().getLeft() != 0) {
			close(true);
		} else if (dragHelper.smoothSlideViewTo(mainView(), range, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private View mainView() {
		return getChildAt(getChildCount() - 1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, a layout 1080 pixels wide gives a range of 648.
		range = (int) (w * 0.6f);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// super.onLayout puts the child back at its layout position, so the saved offset is
		// reapplied here; otherwise an open drawer would snap shut on any relayout.
		mainView().offsetLeftAndRight(mainLeft);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming after the down event.
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == mainView();
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return range;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between 0 and range; for example, left 700 with range 648 becomes
			// 648.
			return Math.max(0, Math.min(range, left));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A rightward fling opens and a leftward one closes. With no velocity, the view opens
			// only past half the range; for example, left 400 against half of 648 (324) opens.
			boolean open = xvel > 0 || (xvel == 0 && releasedChild.getLeft() > range / 2);
			dragHelper.settleCapturedViewAt(open ? range : 0, 0);
			ViewCompat.postInvalidateOnAnimation(DragLayout.this);
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mainLeft = left;
			if (dragListener != null && range > 0) {
				dragListener.onDragOffset(left / (float) range);
			}
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (dragListener == null) {
				return;
			}
			if (state == ViewDragHelper.STATE_DRAGGING) {
				dragListener.onDragStart();
			} else if (state == ViewDragHelper.STATE_IDLE) {
				dragListener.onDragEnd();
			}
		}
	}
}
