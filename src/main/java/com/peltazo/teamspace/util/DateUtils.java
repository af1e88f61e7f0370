/*
 * Each call builds its own SimpleDateFormat in the default locale, so no formatter instance is
 * shared between calls or threads.
 */
package com.peltazo.teamspace.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	public static String format(Date date, String pattern) {
		return formatDate(date, pattern);
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Null when the text does not fit the pattern.
	 */
	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static long diffMinutes(Date from, Date to) {
		// Gives whole minutes truncated toward zero. For example, 119 999 ms gives 1, and a to
		// earlier than from gives a negative value, such as −1 for −90 000 ms.
		return (to.getTime() - from.getTime()) / 60000L;
	}
}
