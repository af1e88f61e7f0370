package com.peltazo.teamspace.customview.wheelview;

/**
 * The numbers min..max for a WheelView, each shown with an optional String.format pattern.
 */
public class WheelRangeAdapter {

	private final int min;
	private final int max;
	private final String format;

	public WheelRangeAdapter(int min, int max) {
		this(min, max, null);
	}

	public WheelRangeAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public int getItemsCount() {
		// Both ends count, so 1..12 gives 12 items. A max below min gives zero or a negative
		// count.
		return max - min + 1;
	}

	public String getItemText(int index) {
		int value = min + index;
		// For example, format "%02d" with min 0 and index 5 gives "05".
		return format != null ? String.format(format, value) : String.valueOf(value);
	}
}
