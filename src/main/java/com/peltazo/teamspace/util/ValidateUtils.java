/*
 * Checks for an 11-digit mobile number and a minimum text length; null fails both.
 */
package com.peltazo.teamspace.util;

public class ValidateUtils {

	/**
	 * A mainland mobile number: 11 digits starting with 1[3-9].
	 */
	public static boolean isPhoneNumber(String text) {
		// matches() requires the whole string to fit, so "13912345678 " with a trailing space
		// fails.
		return text != null && text.matches("1[3-9]\\d{9}");
	}

	public static boolean isMobileNumber(String text) {
		return isPhoneNumber(text);
	}

	public static boolean hasMinLength(int min, String text) {
		return text != null && text.length() >= min;
	}

	public static boolean isMinLength(int min, String text) {
		return hasMinLength(min, text);
	}
}
