/*
 * Resolves and creates the app's storage directories. A lazily created single instance picks the
 * image directory when constructed: a package folder under external storage when it is mounted,
 * otherwise the app cache directory. The other directory getters append fixed names to that path.
 */
package com.peltazo.teamspace.util;

import android.os.Environment;

import com.peltazo.teamspace.MyApplication;

import java.io.File;

public class AppStorage {

	private static String imageDir;

	private static AppStorage instance;

	private static String stickersDir;

	/**
	 * With a data directory of "/data" this yields "/data/data/com.peltazo.teamspace".
	 */
	public static String getAppDataDir() {
		return "/data"
				+ Environment.getDataDirectory().getAbsolutePath()
				+ "/com.peltazo.teamspace";
	}

	public static File resolveFile(String path, String fileName) {
		ensureDir(path);
		File file = null;
		try {
			// Path and name are joined with no separator, so path must end with one, as in "/a/b/"
			// + "x.jpg".
			file = new File(path + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return file;
	}

	public static boolean isExternalStorageMounted() {
		boolean mounted = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// A mounted state is not enough; the external root must also exist.
			mounted = Environment.getExternalStorageDirectory().exists();
		}
		return mounted;
	}

	public static void ensureDir(String path) {
		try {
			File dbPath = new File(path);
			if (!dbPath.exists()) {
				// mkdir creates only the last path element, so the parent must already exist, and
				// a failed mkdir goes unreported.
				dbPath.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static AppStorage getInstance() {
		if (instance == null) {
			synchronized (AppStorage.class) {
				if (instance == null) {
					instance = new AppStorage();
				}
			}
		}

		return instance;
	}

	public String getDreamDir() {
		return imageDir + "dream";
	}
	
	public String getImageDir() {
		return imageDir;
	}

	public String getImagePath() {
		return imageDir;
	}

	public String getStickerCameraDir() {
		return imageDir + "stickercamera";
	}

	private AppStorage() {

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			imageDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/Android/data/"
					+ MyApplication.getInstance().getPackageName()
					+ File.separator + "image/";
		} else {
			imageDir = getCacheDirPath();
		}

		stickersDir = imageDir + "/stickers/";
	}

	public String getCacheDirPath() {
		return MyApplication.getInstance().getCacheDir().getAbsolutePath();
	}

	public boolean ensureDirectory(File directory) {
		if (!directory.getParentFile().exists()) {
			// Recurses up to the first existing ancestor and creates each level on the way back
			// down. Returns the last mkdir's result, which is false if the directory already
			// existed.
			ensureDirectory(directory.getParentFile());
		}
		return directory.mkdir();
	}

}
