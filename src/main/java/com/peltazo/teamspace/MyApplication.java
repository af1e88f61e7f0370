/*
 * Holds the process-wide instance set in onCreate, plus shared static flags and counters, and two
 * handlers that screens register so that other code can post to them. onCreate stores the
 * instance, fetches the shared image loader and starts face initialisation on a background thread.
 * Both send methods do nothing until onCreate has run and the matching handler has been set. The
 * option getters hand out the helper's plain or round display options.
 */
package com.peltazo.teamspace;

import android.app.Application;
import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.model.AlertMessage;
import com.peltazo.teamspace.util.ImageLoaderHelper;

public class MyApplication extends Application {

	private static MyApplication instance;

	public static ImageLoader imageLoader;

	/**
	 * Entry of the album: 1 main album, 2 show/draft, 3 replace a show photo, 4 a show photo
	 * deleted, 5 dream editor.
	 */
	public static int mode;
	public static int currentIndex;
	public static int counterH, counterI, counterJ;

	public static boolean isFromEdit, albumFlag, pickMorePhotos, draftFlag, flagD, fromRelease;
	public static boolean imConnected, rongConnected;

	private Handler teamHandler;
	private Handler homeHandler;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageLoader = ImageLoaderHelper.getImageLoader();
		new Thread(new FaceInitRunnable(this)).start();
	}

	public void setTeamHandler(Handler handler) {
		teamHandler = handler;
	}

	public void setHomeHandler(Handler handler) {
		homeHandler = handler;
	}

	/**
	 * Posts a badge count to the main screen (what 1178, the count in arg2).
	 */
	public static void sendTeamMessage(int type, int count, AlertMessage alert) {
		if (instance != null && instance.teamHandler != null) {
			// Example: sendTeamMessage(2, 5, a) posts what 1178 with arg1 2, arg2 5 and obj a to
			// the team handler.
			instance.teamHandler.obtainMessage(1178, type, count, alert).sendToTarget();
		}
	}

	/**
	 * Hands a changed dynamic back to the home list: (66,66) deleted (1184), (0,3) liked or
	 * unliked (1183), otherwise changed, e.g. commented (1182).
	 */
	public static void sendHomeMessage(int arg1, int arg2, DynamicItem item) {
		if (instance != null && instance.homeHandler != null) {
			// arg1 alone decides deletion, so (66, x) always gives 1184. Otherwise arg2 3 gives
			// 1183, as for (0,3), and anything else gives 1182, as for (0,1).
			int what = arg1 == 66 ? 1184 : (arg2 == 3 ? 1183 : 1182);
			instance.homeHandler.obtainMessage(what, arg1, arg2, item).sendToTarget();
		}
	}

	public static DisplayImageOptions getImageOptions() {
		return ImageLoaderHelper.getDisplayOptions();
	}

	public static DisplayImageOptions getDefaultImageOptions() {
		return ImageLoaderHelper.getDisplayOptions();
	}

	public static DisplayImageOptions getThumbnailOptions() {
		return ImageLoaderHelper.getDisplayOptions();
	}

	public static DisplayImageOptions getEmojiOptions() {
		return ImageLoaderHelper.getRoundDisplayOptions();
	}

	public static DisplayImageOptions getAvatarOptions() {
		return ImageLoaderHelper.getRoundDisplayOptions();
	}
}
