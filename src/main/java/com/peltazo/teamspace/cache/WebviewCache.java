/*
 * Caches webview request results in the webview_cache table, keyed by URL and parameter string.
 * createTableSql gives the schema. insertRecord appends a row, and queryResult returns the stored
 * result for a URL and params pair. Each call opens and closes its own database connection.
 */
package com.peltazo.teamspace.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class WebviewCache {
	private static String cacheIdColumn="WEBVIEW_CACHE_ID";//主键
	private static String urlColumn = "URL";
	private static String paramsColumn = "PARAMS";
	private static String resultColumn = "RESULT";

	/**
	 * SQLite does not enforce VARCHAR lengths, so the 2000 limit is nominal.
	 */
	public static final String createTableSql = "CREATE TABLE IF NOT EXISTS webview_cache ("
		+cacheIdColumn+ " INTEGER primary key autoincrement, "//主键ID
		+urlColumn+" VARCHAR(2000),"//字段1：url
		+paramsColumn+" VARCHAR(2000),"//字段2：params
		+resultColumn+" VARCHAR(2000) )" ;//字段3：result
	CacheDatabase.CacheDatabaseHelper databaseHelper = null;
	String selectSql="select " + urlColumn+","+paramsColumn+","+resultColumn
			+ " from webview_cache";
	public WebviewCache(Context context){
		databaseHelper = CacheDatabase.create(context);
	}
	public void insertRecord(String url,String params,String result){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		try{
			db.execSQL("insert into webview_cache ("+urlColumn+","+paramsColumn+","+resultColumn+") values(?,?,?)",new String[]{url,params,result});
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			if (db != null)	db.close();
		}
	}
	public String queryResult(String url,String params){
		// TextUtils.isEmpty treats null as empty, so null and empty params both look up rows
		// stored with an empty string; a row inserted with null params holds SQL NULL and never
		// matches the equality test.
		params = TextUtils.isEmpty(params)?"":params;
		String result = "";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = databaseHelper.getReadableDatabase();
			String learnUrlSql=selectSql+" where "+urlColumn+" = ?"+" and "+paramsColumn+" = ?";
			cursor = db.rawQuery(learnUrlSql, new String[]{String.valueOf(url),params});
			// No match returns null, while a logged SQLException falls through and returns an
			// empty string.
			if(cursor.getCount() == 0) return null;
			while (cursor.moveToNext()) {
				// Each row overwrites result, so duplicates from repeated inserts yield the last
				// row the cursor returns.
				result =cursor.getString(cursor.getColumnIndex(resultColumn));
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return result;
	}
}
