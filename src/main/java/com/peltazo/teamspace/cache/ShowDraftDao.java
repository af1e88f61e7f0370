/*
 * Stores photo-post drafts in the show_draft table, one row per image. A draft is the set of rows
 * sharing TIME_ID, USER_ID and VERSION. insertAll writes those rows with their list positions,
 * findDrafts lists each draft once through its position-0 row, findDraftsByTime loads one draft's
 * images in position order, and deleteDraft removes them all. Each of these four methods takes a
 * handle from the helper built in the constructor and closes it in a finally block.
 */
package com.peltazo.teamspace.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.peltazo.teamspace.dynamic.model.ImageItem;

import java.util.ArrayList;

public class ShowDraftDao {

	private static String showDraftId = "SHOW_DRAFT_ID";
	private static String timeId = "TIME_ID";
	private static String userId = "USER_ID";
	private static String version = "VERSION";
	private static String imagePath = "IMAGE_PATH";
	private static String musicId = "MUSIC_ID";
	private static String content = "CONTENT";
	private static String orderBy = "ORDER_BY";

	/**
	 * All columns besides the key are text, so the time and position values written by insertAll
	 * are stored and compared as strings.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS show_draft ("
			+ showDraftId
			+ " INTEGER primary key autoincrement, "
			+ userId
			+ " VARCHAR(2000),"
			+ timeId
			+ " VARCHAR(2000),"
			+ version
			+ " VARCHAR(2000),"
			+ imagePath
			+ " VARCHAR(2000),"
			+ musicId
			+ " VARCHAR(2000)," + content + " VARCHAR(2000)," + orderBy + " VARCHAR(2000) )";
	CacheDatabase.CacheDatabaseHelper helper = null;
	/**
	 * Cursor indexes follow this list: 0 TIME_ID, 3 IMAGE_PATH, 4 MUSIC_ID, 5 CONTENT, which is
	 * how the find methods read rows by position.
	 */
	String selectSql="select "+timeId+","+userId+","+version+","+imagePath+","+musicId+","+content+","+orderBy+" from show_draft";
	public ShowDraftDao(Context context) {
		helper = CacheDatabase.create(context);
	}

	/**
	 * Each image becomes one row sharing timeid, userid and version; ORDER_BY holds its list
	 * position, so three items get 0, 1 and 2. The description goes into MUSIC_ID and the caption
	 * into CONTENT.
	 */
	public void insertAll(ArrayList<ImageItem> list, long timeid, String userid, String version) {
		SQLiteDatabase db = null;
		db = helper.getWritableDatabase();
		try {
			String sql = "insert into show_draft (" + timeId + "," + userId
					+ "," + ShowDraftDao.version + "," + imagePath + ","
					+ musicId + "," + content + "," 
					+ ShowDraftDao.orderBy + ") values(?,?,?,?,?,?,?)";
			// There is no transaction, so an SQLException partway through keeps the rows already
			// written; an empty list inserts nothing.
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql, new String[] { timeid + "", userid,
						version, list.get(i).path, list.get(i).description,
						list.get(i).caption, i + "" });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public ArrayList<ImageItem> findDrafts(String userid, String version) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<ImageItem> list = new ArrayList<ImageItem>();
		try {
			db = helper.getReadableDatabase();
			// Matching ORDER_BY against '0' keeps only the first image of each draft, so a draft
			// with three images appears once; the newest TIME_ID comes first.
			String sql = selectSql
					+ " where " + ShowDraftDao.userId + " = ?" + " and "
					+ ShowDraftDao.version + " = ?" + " and "
					+ ShowDraftDao.orderBy + " = " + "'" + 0 + "'" + " order by " + ShowDraftDao.timeId
					+ " desc";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(userid), String.valueOf(version) });
			// No drafts gives null rather than an empty list; the finally block still closes the
			// cursor and database.
			if (cursor.getCount() == 0) {
				return null;
			}
			while (cursor.moveToNext()) {
				ImageItem image = new ImageItem();
				// tag carries the draft's TIME_ID, the key that findDraftsByTime and deleteDraft
				// take.
				image.tag = cursor.getString(0);
				image.path = cursor.getString(3);
				image.description = cursor.getString(4);
				image.caption = cursor.getString(5);
				list.add(image);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return null;
	}

	public ArrayList<ImageItem> findDraftsByTime(String timeid, String userid,
			String version) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<ImageItem> list = new ArrayList<ImageItem>();
		try {
			db = helper.getReadableDatabase();
			// Sorting on ORDER_BY returns the images in the positions insertAll gave them.
			String sql = selectSql +" where "
					+ timeId + " = ?" + " and " + userId
					+ " = ?" + " and " + ShowDraftDao.version
					+ " = ?" + " order by " + ShowDraftDao.orderBy+" asc";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(timeid), String.valueOf(userid),
					String.valueOf(version) });
			if (cursor.getCount() == 0) {
				return null;
			}
			while (cursor.moveToNext()) {
				ImageItem image = new ImageItem();
				// Unlike findDrafts, tag is not set here; the caller already has the time key.
				image.path = cursor.getString(3);
				image.description = cursor.getString(4);
				image.caption = cursor.getString(5);
				list.add(image);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return null;
	}

	public boolean deleteDraft(String timeid, String userid, String version) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// Every image row of the draft is removed at once; the method returns true even when
			// nothing matched and false only on SQLiteException.
			String sql = "delete from show_draft where " + timeId + " = ?"
					+ " and " + userId + " = ?" + " and "
					+ ShowDraftDao.version + " = ?";
			db.execSQL(sql, new String[] { String.valueOf(timeid), String.valueOf(userid),
					String.valueOf(version) });
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}finally {
			db.close();
		}
		return true;
	}
}
