/*
 * Renders a vertical picker over a WheelRangeAdapter: the wheel_val band is drawn across the
 * middle row, and item texts are drawn above and below currentItem, shifted by the drag offset.
 * Each touch move adds to offset. When offset passes half a row, currentItem steps by one and
 * offset is moved back by a row, so drawn rows never drift more than half a row. Listeners get
 * onChanging on every index change and onChanged when a gesture ends. Until an adapter with items
 * is set, nothing is drawn but the band, and touches are refused.
 */
package com.peltazo.teamspace.customview.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peltazo.teamspace.R;

import java.util.ArrayList;

/**
 * A wheel picker: five rows of its adapter's items, the current one in the middle band
 * (wheel_val) with the label after it; dragging turns it and it settles on the nearest item.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable centerDrawable;
	private final ArrayList<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
	private WheelRangeAdapter adapter;
	private String label = "";
	private boolean cyclic;
	/**
	 * Index into the adapter; setCurrentItem keeps it within 0..count-1.
	 */
	private int currentItem;
	/**
	 * Pixel shift of every drawn row during a drag; onTouchEvent keeps it within plus or minus
	 * half a row and sets it to 0 when the gesture ends.
	 */
	private float offset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
		paint.setColor(0xFF333333);
	}

	public void setViewAdapter(WheelRangeAdapter adapter) {
		this.adapter = adapter;
		// Pulls the index back when the new adapter is shorter. With an empty adapter,
		// setCurrentItem returns at once, so currentItem keeps its old value.
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(WheelChangeListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Cyclic mode wraps with a double modulo so negative indexes land in range: with count 10,
		// -1 gives (-1 + 10) % 10 = 9. Otherwise the index is clamped, so -1 gives 0 and 12 gives
		// 9.
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			currentItem = index;
			for (WheelChangeListener l : listeners) {
				l.onChanging(this);
			}
		}
		invalidate();
	}

	private int itemHeight() {
		// Before layout the height is 0, so each row falls back to twice the text size, the same
		// row height onMeasure asks for.
		return getHeight() > 0 ? getHeight() / VISIBLE_ITEMS : (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (paint.getTextSize() * 2) * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = itemHeight();
		int centerTop = (getHeight() - itemHeight) / 2;
		centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
		centerDrawable.draw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Places the text baseline so the glyphs sit vertically centred in the middle band; the
		// other rows are then offset from it by whole row heights.
		float baseline = centerTop + (itemHeight + paint.getTextSize()) / 2f - paint.descent() / 2f;
		// With 5 visible rows this runs i from -3 to 3, one row beyond each edge, so a row sliding
		// into view during a drag is already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItemText(index) + (i == 0 ? label : "");
			canvas.drawText(text, getWidth() / 2f, baseline + i * itemHeight + offset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		int itemHeight = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// A downward drag (positive offset) steps to earlier items. With itemHeight 80 and
			// offset 50, offset becomes -30 and the index drops by one. Non-cyclic wheels stop at
			// item 0 and leave the excess to the clamp below.
			while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			invalidate();
			break;
		// Every action other than down and move, such as up or cancel, snaps the rows back to the
		// band and reports the final item.
		default:
			offset = 0;
			invalidate();
			for (WheelChangeListener l : listeners) {
				l.onChanged(this);
			}
			break;
		}
		return true;
	}
}
