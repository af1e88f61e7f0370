/*
 * Caches dynamic-detail responses in the dynamic_detail_cache SQLite table, whose schema
 * createTableSql defines, using the helper CacheDatabase.create supplies. Each call opens a
 * database handle and closes it before returning. Rows are inserted with time, user, version,
 * count, URL, JSON, page and DYNAMIC_ID, and updates rewrite time, count and JSON by DYNAMIC_ID
 * alone. queryQuestJson looks rows up by version, URL and DYNAMIC_ID, and queryDetail adds
 * QUEST_PAGE; each also filters on USER_ID unless the record's user ID is empty.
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
public class DynamicDetailCache {

	private static String showDraftIdColumn = "SHOW_DRAFT_ID";

	private static String userIdColumn = "USER_ID";

	private static String timeIdColumn = "TIME_ID";

	private static String versionNameColumn = "VERSION_NAME";

	private static String questTimesColumn = "QUEST_TIMES";

	private static String questUrlColumn = "QUEST_URL";

	private static String questJsonColumn = "QUEST_JSON";

	private static String questPageColumn = "QUEST_PAGE";

	private static String dynamicIdColumn = "DYNAMIC_ID";

	// 建表
	public static final String createTableSql = "CREATE TABLE IF NOT EXISTS dynamic_detail_cache ("
			+ showDraftIdColumn+ " INTEGER primary key autoincrement, "
			+ userIdColumn + " VARCHAR(2000),"
			+ timeIdColumn + " VARCHAR(2000),"
			+ versionNameColumn + " VARCHAR(2000),"
			+ questTimesColumn + " VARCHAR(2000),"
			+ questUrlColumn + " VARCHAR(2000),"
			+ questJsonColumn + " VARCHAR(2000),"
			+ questPageColumn + " VARCHAR(2000),"
			+ dynamicIdColumn + " VARCHAR(2000) )";

	CacheDatabase.CacheDatabaseHelper databaseHelper = null;

	/**
	 * The selected columns fix the cursor indexes read later: 0 TIME_ID, 3 QUEST_TIMES, 5
	 * QUEST_JSON, 7 DYNAMIC_ID.
	 */
	String selectSql = "select " + timeIdColumn + "," + userIdColumn + ","
			+ versionNameColumn + "," + questTimesColumn + "," + questUrlColumn
			+ "," + questJsonColumn + "," + questPageColumn + "," + dynamicIdColumn
			+ " from dynamic_detail_cache";

	public DynamicDetailCache(Context context) {
		this.databaseHelper = CacheDatabase.create(context);
	};

	/**
	 * 插入缓存
	 *
	 */
	public void insertDetail(RequestRecord record) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		if (db.isOpen()) {
			try {
				// All eight non-key columns are written in the order listed, with timeId and
				// questTimes converted to strings first.
				db.execSQL("insert into dynamic_detail_cache (" + timeIdColumn
						+ "," + userIdColumn + "," + versionNameColumn + ","
						+ questTimesColumn + "," + questUrlColumn + ","
						+ questJsonColumn + "," + questPageColumn + "," + dynamicIdColumn
						+ ") values(?,?,?,?,?,?,?,?)", new String[] {
						String.valueOf(record.timeId), record.userId,
						record.versionName, String.valueOf(record.questTimes),
						record.questUrl, record.questJson,
						record.questPage,record.dynamicId });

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
	public Boolean updateDetail(RequestRecord record) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		if (db.isOpen()) {
			try {
				// The WHERE clause uses DYNAMIC_ID only, so every cached row for that dynamic,
				// whatever its URL, user or page, gets the same time, count and JSON. DYNAMIC_ID
				// is set to the value it is matched on, so it stays the same.
				db.execSQL("Update dynamic_detail_cache set TIME_ID = ? , QUEST_TIMES=?  , QUEST_JSON=?, DYNAMIC_ID=? where DYNAMIC_ID=?",
						new String[] { String.valueOf(record.timeId), String.valueOf(record.questTimes), record.questJson, record.dynamicId,record.dynamicId });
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
	public String queryQuestJson(RequestRecord record) {
		SQLiteDatabase db = null;
		db = databaseHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor result = null;
			try {
				// An empty userId drops the USER_ID filter. For example, version "2.1", URL
				// "/detail", dynamicId "42" and userId "" bind three arguments. A non-empty userId
				// binds four, in the order user, version, URL, dynamic.
				result = db.rawQuery(
						"".equals(record.userId) ? selectSql
								+ " where " + versionNameColumn + "=?"
								+ " and " + questUrlColumn + "=?"
								+ " and " + dynamicIdColumn + "=?" :
								selectSql + " where " + userIdColumn + "=?"
								+ " and " + versionNameColumn + "=?"
								+ " and " + questUrlColumn + "=?"
								+ " and " + dynamicIdColumn + "=?",
						"".equals(record.userId) ? new String[] {
								String.valueOf(record.versionName),
								String.valueOf(record.questUrl),
								String.valueOf(record.dynamicId) } :
								new String[] {
								String.valueOf(record.userId),
								String.valueOf(record.versionName),
								String.valueOf(record.questUrl),
								String.valueOf(record.dynamicId) });
				if (result.getCount() == 0)
					return null;
				String josnList="";
				// With several matches the last row's QUEST_JSON is returned; no match returns
				// null before this loop is reached.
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
	public RequestRecord queryDetail(RequestRecord record) {
		SQLiteDatabase db = null;
		db = databaseHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor result = null;
			RequestRecord list = new RequestRecord();
			try {
				// Unlike queryQuestJson, this lookup also requires QUEST_PAGE, bound through
				// String.valueOf like the other arguments.
				result = db.rawQuery(
						"".equals(record.userId) ? selectSql
								+ " where " + versionNameColumn + "=?"
								+ " and " + questUrlColumn + "=?"
								+ " and " + questPageColumn + "=?"
								+ " and " + dynamicIdColumn + "=?" :
								selectSql + " where " + userIdColumn + "=?"
								+ " and " + versionNameColumn + "=?"
								+ " and " + questUrlColumn + "=?"
								+ " and " + questPageColumn + "=?"
								+ " and " + dynamicIdColumn + "=?",
						"".equals(record.userId) ? new String[] {
								String.valueOf(record.versionName),
								String.valueOf(record.questUrl),
								String.valueOf(record.questPage),
								String.valueOf(record.dynamicId) } :
								new String[] {
								String.valueOf(record.userId),
								String.valueOf(record.versionName),
								String.valueOf(record.questUrl),
								String.valueOf(record.questPage),
								String.valueOf(record.dynamicId) });
				if (result.getCount() == 0)
					return null;
				while (result.moveToNext()) {
					// Only timeId, questTimes and dynamicId are read back. getLong and getInt
					// convert the text stored in those columns, and the last matching row is the
					// one returned.
					RequestRecord DetailCache = new RequestRecord();
					DetailCache.timeId = result.getLong(0);
					DetailCache.questTimes = result.getInt(3);
					DetailCache.dynamicId = result.getString(7);
					list = DetailCache;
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
