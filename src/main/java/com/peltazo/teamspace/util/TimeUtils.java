/*
 * Returns System.currentTimeMillis, the wall-clock time in milliseconds since the epoch.
 */
package com.peltazo.teamspace.util;

public class TimeUtils {

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
