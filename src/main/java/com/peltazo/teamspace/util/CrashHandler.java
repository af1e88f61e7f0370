/*
 * A single shared uncaught-exception handler. init must run before any crash is handled: it stores
 * the application context and the activity's class name, and installs this handler while keeping
 * the one it replaced. On a crash it appends a header and the stack trace to the log, then passes
 * the exception on so the usual crash handling still happens.
 */
package com.peltazo.teamspace.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes an uncaught exception, with the screen it happened on, to crash.log in the app's files
 * directory, then hands it on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private String screen;

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Each call updates screen to the latest activity; the check keeps this handler from being
	 * stored as its own previous handler, which would make it call itself.
	 */
	public void init(Context appContext, Activity activity) {
		context = appContext;
		screen = activity.getClass().getName();
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// Append mode keeps earlier crashes in the log.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
			writer.println(new Date() + " " + screen + " " + thread.getName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
