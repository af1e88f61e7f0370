/*
 * Hands out connections to the city database kept under the app data directory. On the first
 * openDatabase call the file does not exist yet, so it is filled from the bundled raw resource and
 * then opened; later calls open the existing file. getDatabaseFile calls createDirectory so the
 * directory exists before the file is touched.
 */
package com.peltazo.teamspace.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.util.AppStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDbHelper {

	private final static String tag = CityDbHelper.class.getSimpleName();

	private static final String databaseDir = AppStorage.getAppDataDir() + "/"
			+ "databases/";

	private static int databaseVersion = 3;

	private static String databaseFilePath = databaseDir + "/"
			+ "peltazo_city.sqlite";

	Context context;

	/**
	 * 打开数据库，首次使用时从 raw 资源复制数据库文件
	 */
	public SQLiteDatabase openDatabase() {
		SQLiteDatabase result = null;
		File f = null;
		boolean copying = false;

		try {
			// The directory is created here if it is absent. File.mkdir creates only the last
			// level, so the app data directory must already exist.
			f = getDatabaseFile(databaseDir + "/", "peltazo_city.sqlite");

			if (f.exists() == false) {
				// The file is created before copying; a copy that fails part way deletes it
				// so that it is copied again on a later run.
				copying = true;
				f.createNewFile();

				InputStream is = context.getResources().openRawResource(
						R.raw.peltazo_city);
				FileOutputStream fos = new FileOutputStream(f.getPath());
				byte[] buffer = new byte[8192];
				int count = 0;

				// read returns -1 at the end of the stream, which ends the loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				copying = false;
			}
			// Each call returns a separate connection, which the caller must close. When copying
			// or opening fails, null is returned.
			result = SQLiteDatabase.openOrCreateDatabase(f.getPath(), null);
		} catch (IOException ioe) {
			if (copying) f.delete();
		} catch (Exception e) {
			if (copying) f.delete();
		}
		return result;
	}

	public CityDbHelper(Context context) {
		this.context = context;
	}

	public File getDatabaseFile(String dir, String databaseName) {
		createDirectory(dir);
		File fDir = null;
		try {
			fDir = new File(dir + databaseName);
		} catch (Exception e) {
			e.printStackTrace();
			fDir = null;
		}
		return fDir;
	}

	/**
	 * 创建目录
	 * 
	 * @param path
	 *            目录路径
	 */
	public void createDirectory(String path) {
		try {
			File f = new File(path);
			if (!f.exists())
				f.mkdir();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
