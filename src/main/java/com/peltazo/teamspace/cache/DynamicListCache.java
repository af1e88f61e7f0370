/*
 * Stores and looks up cached list responses in the SQLite table dynamic_list_cache, one row per
 * request keyed by user, version, URL and page. Each method takes a database from the helper made
 * in the constructor, runs one parameterized statement built from the column names in the static
 * fields, and closes the database before returning, so calls never share an open connection.
 * Lookups add a user filter only when the given userId is non-empty. When several rows match,
 * lookups keep the values of the last row the cursor visits.
 */
package com.peltazo.teamspace.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.peltazo.teamspace.model.RequestRecord;

public class DynamicListCache {

	
	/**
	 * Column names shared by the schema, the select list and every statement, so renaming one here
	 * changes all of them together.
	 */
	private static String showDraftId = "SHOW_DRAFT_ID";
	private static String userId = "USER_ID";
	private static String timeId = "TIME_ID";
	private static String versionName = "VERSION_NAME";
	private static String questTimes = "QUEST_TIMES";
	private static String questUrl = "QUEST_URL";
	private static String questJson = "QUEST_JSON";
	private static String questPage = "QUEST_PAGE";

	/**
	 * SHOW_DRAFT_ID is an autoincrement key that insert never supplies, and every other column is
	 * declared VARCHAR(2000), so numbers such as timeId are kept as text.
	 */
	public final static String createTableSql = "CREATE TABLE IF NOT EXISTS dynamic_list_cache ("
			+ showDraftId
			+ " INTEGER primary key autoincrement, "
			+ userId
			+ " VARCHAR(2000),"
			+ timeId
			+ " VARCHAR(2000),"
			+ versionName
			+ " VARCHAR(2000),"
			+ questTimes
			+ " VARCHAR(2000),"
			+ questUrl
			+ " VARCHAR(2000),"
			+ questJson
			+ " VARCHAR(2000),"
			+ questPage
			+ " VARCHAR(2000) )";
	
	
	CacheDatabase.CacheDatabaseHelper dbHelper = null;
	
	/**
	 * This column order fixes the cursor indexes the queries read: 0 TIME_ID, 1 USER_ID, 2
	 * VERSION_NAME, 3 QUEST_TIMES, 4 QUEST_URL, 5 QUEST_JSON, 6 QUEST_PAGE.
	 */
	String selectSql = "select "+timeId+","+userId+","+versionName+","+questTimes+","+questUrl+","+questJson+","+questPage+" from dynamic_list_cache";
	
	public DynamicListCache(Context context) {
		dbHelper = CacheDatabase.create(context);
	}

	public void insert(String userId,long timeId,String versionName,String questTimes,String questUrl,String questJson,String questPage){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			try {
	            // Argument order must match the column list in the statement below, and timeId is
	            // turned into text, so 42 is stored as "42".
	            Object[] args= { String.valueOf(timeId),userId,versionName,questTimes,questUrl,questJson,questPage };
	            db.execSQL("insert into dynamic_list_cache ("+this.timeId+","+this.userId+","+this.versionName+","+this.questTimes+","+this.questUrl+","+this.questJson+","+this.questPage+")"+ " values(?,?,?,?,?,?,?)", args);
            } catch (SQLException e) {
                // A failed insert is only printed, and the caller gets no signal of it.
                e.printStackTrace();
            }finally{
            	if(db!=null){
            		db.close();
            	}
            }
		}
	}
	
	public Boolean update(long timeId,String questTimes,String questJson,String questPage){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			try {
	            Object[] args= { String.valueOf(timeId),questTimes,questJson,questPage};
	            // Rows are chosen by QUEST_PAGE alone, so every row with that page, for any user,
	            // version or URL, gets the new time, count and JSON.
	            db.execSQL("Update dynamic_list_cache set "+this.timeId+" = ? , "+this.questTimes+"=?  , "+this.questJson+"=? where "+this.questPage+"=?",args);
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
            	// reports success whenever the database was open, even if the statement failed
            	if(db!=null){
            		db.close();
            		return true;
            	}
            }
		}
		return false;
	}
	
	public String queryQuestJson(String userId,String versionName,String questUrl,String questPage){
		String result = null;
		String json = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if(db.isOpen()){
			Cursor cursor = null;
			try {
				String sql = selectSql;
				String[] selectionArgs;
				
				// An empty userId drops the user filter and matches rows of any user, while a null
				// userId is not empty and String.valueOf passes it on as the text "null".
				if(!"".equals(userId)){
					sql += " where "+this.userId + "=?"+" and "+this.versionName + "=?"+" and "+this.questUrl + "=?"+" and "+this.questPage + "=?";
					selectionArgs = new String[]{ String.valueOf(userId),String.valueOf(versionName),String.valueOf(questUrl),String.valueOf(questPage) };
				}else{
					sql += " where "+this.versionName + "=?"+" and "+this.questUrl + "=?"+" and "+this.questPage + "=?";
					selectionArgs = new String[]{ String.valueOf(versionName),String.valueOf(questUrl),String.valueOf(questPage) };
				}
	            cursor = db.rawQuery(sql, selectionArgs);
	            
	            // With no matching row the method returns null rather than the empty string held
	            // in json, so callers can tell a miss from a hit.
	            if(cursor.getCount()==0){
	            	return result;
	            }
	            
	            // Each pass overwrites json, so with duplicate rows the last one visited wins;
	            // index 5 is QUEST_JSON.
	            while(cursor.moveToNext()){
	            	json = cursor.getString(5);
	            }
	            return json;
            }catch (SQLException e) {
	            e.printStackTrace();
            }finally{
            	if(cursor!=null && db!=null){
            		cursor.close();
            		db.close();
            	}
            }
			
		}
		
		
		return result;
	}
	
	
	public RequestRecord queryEntry(String userId,String versionName,String questUrl,String questPage){
		RequestRecord result = null;
		RequestRecord request = new RequestRecord();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if(db.isOpen()){
			Cursor cursor = null;
			try {
				String sql = selectSql;
				String[] selectionArgs;
				if(!"".equals(userId)){
					sql += " where "+this.userId + "=?"+" and "+this.versionName + "=?"+" and "+this.questUrl + "=?"+" and "+this.questPage + "=?";
					selectionArgs = new String[]{ String.valueOf(userId),String.valueOf(versionName),String.valueOf(questUrl),String.valueOf(questPage) };
				}else{
					sql += " where "+this.versionName + "=?"+" and "+this.questUrl + "=?"+" and "+this.questPage + "=?";
					selectionArgs = new String[]{ String.valueOf(versionName),String.valueOf(questUrl),String.valueOf(questPage) };
				}
	            cursor = db.rawQuery(sql, selectionArgs);
	            
	            if(cursor.getCount()==0){
	            	return result;
	            }
	            
	            while(cursor.moveToNext()){
	            	// Only three fields are filled: QUEST_TIMES at index 3 read as int, TIME_ID at
	            	// 0 as long and QUEST_PAGE at 6. SQLite converts the stored text, so "3" gives
	            	// 3, and the last matching row wins.
	            	request.questTimes= cursor.getInt(3);
	            	request.timeId= cursor.getLong(0);
	            	request.questPage=cursor.getString(6);
	            }
	            return request;
            }catch (SQLException e) {
	            e.printStackTrace();
            }finally{
            	if(cursor!=null && db!=null){
            		cursor.close();
            		db.close();
            	}
            }
			
		}
		
		
		return result;
	}
	
	
	
}
