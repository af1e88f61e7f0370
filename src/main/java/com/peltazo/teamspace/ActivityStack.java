/*
 * Tracks registered activities in a weak map from each activity to a class name. Every method is
 * synchronized on the class. The weak keys let collected activities drop out without being
 * unregistered.
 */
package com.peltazo.teamspace;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The open screens, each under its class name, so that one screen can close another or all.
 */
public class ActivityStack {

	private static final Map<Activity, String> activities = new WeakHashMap<Activity, String>();

	public static synchronized void register(Activity activity, String className) {
		activities.put(activity, className);
	}

	public static synchronized void finishActivity(String className) {
		// The loop runs over a copy because matching entries are removed from the map inside it.
		for (Map.Entry<Activity, String> entry : new ArrayList<Map.Entry<Activity, String>>(activities.entrySet())) {
			if (className.equals(entry.getValue())) {
				entry.getKey().finish();
				activities.remove(entry.getKey());
			}
		}
	}

	public static synchronized void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities.keySet())) {
			activity.finish();
		}
		activities.clear();
	}
}
