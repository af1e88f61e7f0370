/*
 * Overrides computeScroll to call computeScrollOffset exactly once and skip the parent's
 * pending-finish step, while keeping every other OverScroller call from FlingScroller.
 */
package com.peltazo.teamspace.photoshow;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * 允许Overscroller在Ics之上被应用用来滚屏
 * @see com.peltazo.teamspace.photoshow.FlingScroller
 */
@TargetApi(14)
public class ModernFlingScroller extends FlingScroller {

	public ModernFlingScroller(Context context) {
		super(context);
	}

	@Override
	public boolean computeScroll() {
		return scroller.computeScrollOffset();
	}

}
