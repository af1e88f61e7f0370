package com.peltazo.teamspace.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static String formatDate(Date date, String pattern) {
		// A new formatter per call, because SimpleDateFormat is not thread-safe. The output
		// follows the device locale.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * Same as formatDate.
	 */
	public static String format(Date date, String pattern) {
		return formatDate(date, pattern);
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}
}
