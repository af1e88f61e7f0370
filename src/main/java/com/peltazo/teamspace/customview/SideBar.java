/*
 * Draws the 27 SECTIONS entries in equal slices of its height, with '!' shown as '#'. A touch maps
 * its y position to a slice and shows that letter in the overlay while the finger is down. It then
 * asks the list's adapter, unwrapped from any wrapper, for that section's first position. Release
 * or cancel hides the overlay, and touches are always consumed.
 */
package com.peltazo.teamspace.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A column of index letters beside a list whose adapter is a SectionIndexer: touching a letter
 * shows it in the overlay and moves the list to the first row of that section ('!' is the top).
 */
public class SideBar extends View {

	private static final char[] SECTIONS = "!ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private TextView overlay;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setOverlay(TextView overlay) {
		this.overlay = overlay;
		overlay.setVisibility(View.INVISIBLE);
	}

	private static String label(char section) {
		return section == '!' ? "#" : String.valueOf(section);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = getHeight() / (float) SECTIONS.length;
		for (int i = 0; i < SECTIONS.length; i++) {
			// The baseline sits at the slice bottom minus half the gap left by the text size,
			// which roughly centres each letter in its slice.
			canvas.drawText(label(SECTIONS[i]), getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: a height of 540 gives 20 px slices, and y 45 maps to index 2, which is 'B'. The
		// clamp keeps a drag above or below the view on '!' or 'Z'.
		int index = (int) (event.getY() / getHeight() * SECTIONS.length);
		index = Math.max(0, Math.min(SECTIONS.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (overlay != null) {
				overlay.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (overlay != null) {
			overlay.setText(label(SECTIONS[index]));
			overlay.setVisibility(View.VISIBLE);
		}
		Object adapter = listView == null ? null : listView.getAdapter();
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			// The section char is widened to its character code, so the adapter has to map codes
			// such as 66 for 'B', not indexes.
			int position = ((SectionIndexer) adapter).getPositionForSection(SECTIONS[index]);
			if (position != -1) {
				listView.setSelection(position);
			}
		}
		return true;
	}
}
