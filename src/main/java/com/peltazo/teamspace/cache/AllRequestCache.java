/*
 * Reads and writes rows of the all_request_cache SQLite table, keyed by request URL and SBODY_ID,
 * through the helper that CacheDatabase.create returns. Each method opens its own database handle
 * from that helper and closes it before returning, so calls need no set order and no connection is
 * held between them. Updates rewrite time, count and JSON for the row matching SBODY_ID and URL.
 * Both queries filter on version, URL and SBODY_ID, and also on user ID unless that ID is empty.
 */
package com.peltazo.teamspace.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.peltazo.teamspace.model.RequestRecord;

/**
 * 缓存数据操作
 *
 */
public class AllRequestCache {

	private static String showDraftIdColumn = "SHOW_DRAFT_ID";

	private static String userIdColumn = "USER_ID";

	private static String timeIdColumn = "TIME_ID";

	private static String versionNameColumn = "VERSION_NAME";

	private static String questTimesColumn = "QUEST_TIMES";

	private static String questUrlColumn = "QUEST_URL";

	private static String questJsonColumn = "QUEST_JSON";

	private static String questPageColumn = "QUEST_PAGE";

	private static String dynamicIdColumn = "DYNAMIC_ID";

	private static String labelIdColumn = "LABEL_ID";

	private static String sbodyIdColumn = "SBODY_ID";

	CacheDatabase.CacheDatabaseHelper databaseHelper = null;

	/**
	 * The column order here fixes the cursor indexes the queries read: 0 TIME_ID, 4 QUEST_URL, 5
	 * QUEST_JSON, 9 SBODY_ID. Adding or reordering a column shifts those reads.
	 */
	String selectSql = "select " + timeIdColumn + "," + userIdColumn + ","
			+ versionNameColumn + "," + questTimesColumn + "," + questUrlColumn
			+ "," + questJsonColumn + "," + questPageColumn + "," + dynamicIdColumn + ","
			+ labelIdColumn+ ","+ sbodyIdColumn
			+ " from all_request_cache";

	public AllRequestCache(Context context) {
		this.databaseHelper = CacheDatabase.create(context);
	};

	/**
	 * 插入缓存
	 *
	 */
	public void insertRequest(RequestRecord record) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		if (db.isOpen()) {
			try {
				// QUEST_PAGE, DYNAMIC_ID and LABEL_ID are not written by this insert. timeId and
				// questTimes are turned into strings, and the other fields are bound as given.
				db.execSQL("insert into all_request_cache (" + timeIdColumn
						+ "," + userIdColumn + "," + versionNameColumn + ","
						+ questTimesColumn + "," + questUrlColumn + ","
						+ questJsonColumn + ","
						+ sbodyIdColumn + ") values(?,?,?,?,?,?,?)", new String[] {
						String.valueOf(record.timeId), record.userId,
						record.versionName, String.valueOf(record.questTimes),
						record.questUrl, record.questJson,record.sbodyId });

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
	 * 更新缓存
	 *
	 */
	public Boolean updateRequest(RequestRecord record) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		if (db.isOpen()) {
			try {
				// Matches on the pair SBODY_ID and QUEST_URL, so every row sharing that pair is
				// rewritten. A pair with no row changes nothing and raises no SQL error.
				db.execSQL("Update all_request_cache set TIME_ID = ? , QUEST_TIMES=?  , QUEST_JSON=? where SBODY_ID=? and QUEST_URL=?",
						new String[] { String.valueOf(record.timeId), String.valueOf(record.questTimes), record.questJson, record.sbodyId,record.questUrl });
				return true;
			}  catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 查询缓存中请求的QuestJson
	 *
	 */
	public String queryRequestJson(RequestRecord record) {
		SQLiteDatabase db = null;
		db = databaseHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor result = null;
			try {
				// An empty userId drops the USER_ID condition and its argument, so a record with
				// userId "" matches that version, URL and SBODY_ID under any user. String.valueOf
				// turns a null field into the text "null".
				result = db.rawQuery(
						"".equals(record.userId) ? selectSql
								+ " where " + versionNameColumn + "=?"
								+ " and " + questUrlColumn + "=?"
								+ " and " + sbodyIdColumn + "=?" :
								selectSql + " where " + userIdColumn + "=?"
								+ " and " + versionNameColumn + "=?"
								+ " and " + questUrlColumn + "=?"
								+ " and " + sbodyIdColumn + "=?",
						"".equals(record.userId) ? new String[] {
								String.valueOf(record.versionName),
								String.valueOf(record.questUrl),
								String.valueOf(record.sbodyId) } :
								new String[] {
								String.valueOf(record.userId),
								String.valueOf(record.versionName),
								String.valueOf(record.questUrl),
								String.valueOf(record.sbodyId) });
				// No match gives null rather than an empty string.
				if (result.getCount() == 0)
					return null;
				String josnList="";
				// When several rows match, each pass overwrites the value, so the JSON of the last
				// row the cursor returns wins.
				while (result.moveToNext()) {
					josnList = result.getString(5);
				}
				return josnList;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (result != null) {
					result.close();
					db.close();
				}
			}
		}
		return null;
	}

	/**
	 * 查询缓存中请求
	 *
	 */
	public RequestRecord queryRequest(RequestRecord record) {
		SQLiteDatabase db = null;
		db = databaseHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor result = null;
			RequestRecord list = new RequestRecord();
			try {
				result = db.rawQuery(
						"".equals(record.userId) ? selectSql
								+ " where " + versionNameColumn + "=?"
								+ " and " + questUrlColumn + "=?"
								+ " and " + sbodyIdColumn + "=?" :
								selectSql + " where " + userIdColumn + "=?"
								+ " and " + versionNameColumn + "=?"
								+ " and " + questUrlColumn + "=?"
								+ " and " + sbodyIdColumn + "=?",
						"".equals(record.userId) ? new String[] {
								String.valueOf(record.versionName),
								String.valueOf(record.questUrl),
								String.valueOf(record.sbodyId) } :
								new String[] {
								String.valueOf(record.userId),
								String.valueOf(record.versionName),
								String.valueOf(record.questUrl),
								String.valueOf(record.sbodyId) });
				if (result.getCount() == 0)
					return null;
				while (result.moveToNext()) {
					// Only QUEST_URL and SBODY_ID are copied; other fields keep the defaults of a
					// new RequestRecord, and with several matches the last row is returned.
					RequestRecord TagCache = new RequestRecord();
					TagCache.questUrl = result.getString(4);
					TagCache.sbodyId = result.getString(9);
					list = TagCache;
				}
				return list;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (result != null) {
					result.close();
					db.close();
				}
			}
		}
		return null;
	}

}
