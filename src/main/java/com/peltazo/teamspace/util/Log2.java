/*
 * Thin logging wrapper that writes to the Android log only when AppConfig.isUploading was true at
 * class load, joining the arguments into one message.
 */
package com.peltazo.teamspace.util;

import android.util.Log;

import com.peltazo.teamspace.AppConfig;

public final class Log2 {
    private static boolean verboseEnabled;
    /**
     * {@link android.util.Log} tag to use, always equal to classname
     */
    public static final String tag = Log2.class.getSimpleName();
    private static boolean enabled = AppConfig.isUploading;

    private static boolean isLoggable(int priority) {
        // The priority is ignored, so info and debug are on or off together.
        return enabled;
    }

    public static void info(Object... args) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, joinArgs(args));
        }
    }

    public static void infoWithTag(String tagstr, Object... args) {
        if (isLoggable(Log.INFO)) {
            Log.i(tagstr, joinArgs(args));
        }
    }

    public static void log(Object tag, String msg) {
        // A String tag is used as it is; any other object gives its class's simple name.
        infoWithTag(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), msg);
    }

    public static void debug(String tagstr, Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tagstr, joinArgs(args));
        }
    }

    private static String joinArgs(Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            // No separator is added, and null arguments appear as "null".
            builder.append(arg);
        }
        return builder.toString();
    }

}
