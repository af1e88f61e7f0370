/*
 * Lays out every adapter item in one row and shifts them all by a scroll offset. setAdapter and
 * the data observer set dataChanged, so the next onLayout builds and measures one child per item.
 * positionChildren places the children from the left padding minus offsetX and works out
 * maxOffsetX. Drags, flings and Scroller steps all go through scrollTo, which clamps the offset.
 */
package com.peltazo.teamspace.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.peltazo.teamspace.R;

/**
 * A strip that lays its adapter's items out side by side (dividerWidth apart), scrolls and flings
 * sideways, and reports taps through the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private final int dividerWidth;
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final DataSetObserver observer = new ChangeObserver();
	private ListAdapter adapter;
	private boolean dataChanged;
	private int offsetX;
	private int maxOffsetX;
	private int selectedPosition = INVALID_POSITION;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.horizontalListViewAttrs);
		dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
		a.recycle();
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new Gestures());
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		// The offset resets and any running fling stops, since the old position does not fit new
		// items.
		offsetX = 0;
		scroller.forceFinished(true);
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// There is one child per adapter position, so the position is also the child index.
		return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition);
	}

	@Override
	public void setSelection(int position) {
		selectedPosition = position;
		View child = getChildAt(position);
		if (child != null) {
			// child.getLeft() already has offsetX subtracted, so adding it back and removing the
			// padding gives the child's place in the row.
			scrollTo(child.getLeft() + offsetX - getPaddingLeft());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		if (dataChanged) {
			dataChanged = false;
			// Each item gets a fresh getView with no convertView, so every item exists as a view,
			// not only the visible ones.
			removeAllViewsInLayout();
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
				// A fixed width is used as given; WRAP_CONTENT or MATCH_PARENT lets the child pick
				// its width. Height always fills the padded height.
				int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
		positionChildren();
	}

	private void positionChildren() {
		int x = getPaddingLeft() - offsetX;
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + dividerWidth;
			// Dividers are counted only between items. For example, three items 100 wide with
			// divider 10 total 320; in a 200-wide inner area, maxOffsetX is 120.
			total += child.getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
		}
		maxOffsetX = Math.max(0, total - (getWidth() - getPaddingLeft() - getPaddingRight()));
		invalidate();
	}

	private void scrollTo(int x) {
		offsetX = Math.max(0, Math.min(maxOffsetX, x));
		positionChildren();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event sends all touches to the gesture detector, so children never
		// get them and taps arrive through onSingleTapUp.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	private class Gestures extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX is the previous x minus the current x, so dragging left gives a positive
			// value and raises the offset.
			scrollTo(offsetX + (int) distanceX);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The velocity is negated because a leftward finger (negative velocity) must raise the
			// offset. The fling is bounded to 0..maxOffsetX.
			scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxOffsetX, 0, 0);
			postInvalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// The tap's x is compared with each child's current left and right edges; a tap in
				// a divider gap matches no child and returns false.
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
					selectedPosition = i;
					performItemClick(child, i, adapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	}

	private class ChangeObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			requestLayout();
		}
	}
}
