package com.peltazo.teamspace.photoshow;

import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

/**
 * PhotoView's scroller base under the name the fling scrollers use; computeScroll() steps the
 * scroll.
 */
public abstract class Scroller extends ScrollerProxy {

	public abstract boolean computeScroll();

	/**
	 * PhotoView calls computeScrollOffset, so subclasses implement computeScroll instead.
	 */
	@Override
	public boolean computeScrollOffset() {
		return computeScroll();
	}
}
