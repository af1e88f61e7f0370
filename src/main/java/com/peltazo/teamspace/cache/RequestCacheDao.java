/*
 * Caches request responses in the all_request_cache table, keyed by user, app version, request URL
 * and request body. Each call takes its own handle from the helper built in the constructor, so
 * there is no call order beyond construction. Callers store a row with insert or overwrite
 * matching rows with update, then read the cached JSON back with findJson or the key columns with
 * findRecord. SQL errors are printed and not rethrown, so a failure shows up only as a null result
 * or an unchanged table.
 */
package com.peltazo.teamspace.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.peltazo.teamspace.model.RequestRecord;

public class RequestCacheDao {
	private static String showDraftId = "SHOW_DRAFT_ID";
	private static String userId = "USER_ID";
	private static String timeId = "TIME_ID";
	private static String versionName = "VERSION_NAME";
	private static String questTimes = "QUEST_TIMES";
	private static String questUrl = "QUEST_URL";
	private static String questJson = "QUEST_JSON";
	private static String questPage = "QUEST_PAGE";
	private static String dynamicId = "DYNAMIC_ID";
	private static String labelId = "LABEL_ID";
	private static String sbodyId = "SBODY_ID";

	/**
	 * Shared by every method; each call asks it for a fresh readable or writable database.
	 */
	CacheDatabase.CacheDatabaseHelper helper = null;
	/**
	 * Column order fixes cursor indexes: 0 TIME_ID, 1 USER_ID, 2 VERSION_NAME, 4 QUEST_URL, 5
	 * QUEST_JSON, 9 SBODY_ID. Reordering this list breaks findJson and findRecord.
	 */
	String selectSql="select "+timeId+","+userId+","+versionName+","+questTimes+","+questUrl+","+questJson+","+questPage+","+dynamicId+","+labelId+","+sbodyId+" from all_request_cache";
	public RequestCacheDao(Context context) {
		helper = CacheDatabase.create(context);
	}

	public void insert(RequestRecord record) {
		SQLiteDatabase db = null;
		db = helper.getWritableDatabase();
		// When the database is not open, insert does nothing and reports nothing.
		if (db.isOpen()) {
			try {
				// QUEST_PAGE, DYNAMIC_ID and LABEL_ID are not written and stay NULL; timeId and
				// questTimes are bound as text, so a timeId of 42 is stored as "42". No existing
				// row is checked, so inserting the same key twice leaves two rows.
				db.execSQL(
						"insert into all_request_cache ("
								+ timeId + "," + userId + "," + versionName + "," + questTimes + "," + questUrl + "," + questJson + "," + sbodyId
								+ ") values(?,?,?,?,?,?,?)",
						new String[] { record.timeId+"", record.userId, record.versionName, record.questTimes+"", record.questUrl, record.questJson,
							record.sbodyId,
								});
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * Returns false only when the writable database is not open; the SET changes just TIME_ID,
	 * QUEST_TIMES and QUEST_JSON, and a statement that matches no row still reports true.
	 */
	public Boolean update(RequestRecord record) {
		SQLiteDatabase db = null;
		db = helper.getWritableDatabase();
		if (db.isOpen()) {
			try {
				// Matching is on USER_ID, VERSION_NAME, QUEST_URL and SBODY_ID, so only rows for
				// that user, version, URL and body are overwritten.
				db.execSQL(
						"Update all_request_cache set TIME_ID = ? , "
								+ "QUEST_TIMES=?  , " + "QUEST_JSON=? " + "where USER_ID=? and QUEST_URL=?"
								+ " and " + versionName + "=? and " + sbodyId + "=?",
						new String[] { record.timeId+"", record.questTimes+""	, record.questJson, record.userId, record.questUrl,
								record.versionName, record.sbodyId });
				return true;
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				// an open database counts as success, even after a failure
				if (db != null) {
					db.close();
					return true;
				}
			}
		}
		return false;
	}

	public String findJson( RequestRecord requestRecord) {
		SQLiteDatabase db = null;
		String json = "";
		db = helper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = null;
			String querySql = selectSql;
			String[] args;
			try {
				// An empty userId drops the user filter, so a row cached for any user with the
				// same version, URL and body matches; a null userId is not equal to "" and takes
				// this branch, binding the text "null".
				if (!"".equals(requestRecord.userId)) {
					querySql += " where "
							+ userId + "=?"
							+ " and " + versionName + "=?"
							+ " and " + questUrl + "=?"
							+ " and " + sbodyId + "=?";
					args = new String[] { String.valueOf(requestRecord.userId),
							String.valueOf(requestRecord.versionName),
							String.valueOf(requestRecord.questUrl),
							String.valueOf(requestRecord.sbodyId) };
				} else {
					querySql += " where "
							+ versionName + "=?"
							+ " and " + questUrl + "=?"
							+ " and " + sbodyId + "=?";
					args = new String[] { String.valueOf(requestRecord.versionName),
							String.valueOf(requestRecord.questUrl),
							String.valueOf(requestRecord.sbodyId) };
				}
				cursor = db.rawQuery(querySql, args);
				// No match gives null rather than the initial empty string; the finally block
				// still runs and closes the cursor and database.
				if (cursor.getCount() == 0) {
					return null;
				}
				// With several matching rows, as after a repeated insert, each pass overwrites
				// json, so the last row the cursor yields wins; the query has no ORDER BY.
				while (cursor.moveToNext()) {
					json = cursor.getString(5);
				}
				return json;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					db.close();
				}
			}
		}
		// Reached when the database is not open or an SQLException was caught.
		return null;
	}

	public RequestRecord findRecord(RequestRecord requestRecord) {
		SQLiteDatabase db =null;
		// Only QUEST_URL, VERSION_NAME, SBODY_ID and USER_ID are copied from the row; every other
		// field keeps whatever new RequestRecord() gives it.
		RequestRecord record = new RequestRecord();
		db = helper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = null;
			String querySql = selectSql;
			String[] args;
			try {
				if (!"".equals(requestRecord.userId)) {
					querySql += " where "
							+ userId + "=?"
							+ " and " + versionName + "=?"
							+ " and " + questUrl + "=?"
							+ " and " + sbodyId + "=?";
					args = new String[] { String.valueOf(requestRecord.userId),
							String.valueOf(requestRecord.versionName),
							String.valueOf(requestRecord.questUrl),
							String.valueOf(requestRecord.sbodyId) };
				} else {
					querySql += " where "
							+ versionName + "=?"
							+ " and " + questUrl + "=?"
							+ " and " + sbodyId + "=?";
					args = new String[] { String.valueOf(requestRecord.versionName),
							String.valueOf(requestRecord.questUrl),
							String.valueOf(requestRecord.sbodyId) };
				}
				cursor = db.rawQuery(querySql, args);
				if (cursor.getCount() == 0) {
					return null;
				}
				// As in findJson, the last matching row's values overwrite earlier ones.
				while (cursor.moveToNext()) {
					record.questUrl=cursor.getString(4);
					record.versionName=cursor.getString(2);
					record.sbodyId=cursor.getString(9);
					record.userId=cursor.getString(1);
				}
				return record;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					db.close();
				}
			}
		}
		return null;
	}
}
