/*
 * Implements the Scroller contract by passing fling, position and finish calls straight to an
 * android.widget.OverScroller, targeting API level 9. Subclasses reach the same OverScroller
 * through the protected field.
 */
package com.peltazo.teamspace.photoshow;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * OverScroller based scroller for API-9.
 */
@TargetApi(9)
public class FlingScroller extends Scroller {

	protected final OverScroller scroller;
	private boolean finishPending = false;

	public FlingScroller(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {

		// overX and overY let the fling run past the min and max bounds by that many pixels before
		// it springs back.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY, overX, overY);
	}


	@Override
	public void forceFinished(boolean finished) {
		scroller.forceFinished(finished);
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}

	/**
	 * 若有待处理的finish标记，先调用一次computeScrollOffset()并清除标记，
	 * 然后返回滚动是否仍在进行
	 */

	@Override
	public boolean computeScroll() {
		if (finishPending) {
			scroller.computeScrollOffset();
			finishPending = false;
		}
		// Returns true while the OverScroller animation is still running, and the same call moves
		// getCurrX and getCurrY to the current time.
		return scroller.computeScrollOffset();
	}
}
