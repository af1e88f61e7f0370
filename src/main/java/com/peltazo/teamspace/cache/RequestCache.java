/*
 * Caches whole requests in the SQLite table all_request_cache, reading and writing RequestRecord
 * objects instead of separate arguments. Lookups match rows by version, URL, page and SBODY_ID,
 * plus the user when the record's userId is non-empty. Each method gets a database from the helper
 * built in the constructor, runs one parameterized statement and closes the database before
 * returning. When several rows match, lookups keep the values from the last row the cursor visits.
 */
package com.peltazo.teamspace.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.peltazo.teamspace.model.RequestRecord;

public class RequestCache {
	
	
	private static String showDraftId = "SHOW_DRAFT_ID";
	private static String userId = "USER_ID";
	private static String timeId = "TIME_ID";
	private static String versionName = "VERSION_NAME";
	private static String questTimes = "QUEST_TIMES";
	private static String questUrl = "QUEST_URL";
	private static String questJson = "QUEST_JSON";
	private static String questPage = "QUEST_PAGE";

	/**
	 * These are extra columns of this table; DYNAMIC_ID and LABEL_ID are selected, but insert and
	 * update here never write them.
	 */
	private static String dynamicId = "DYNAMIC_ID";
	private static String labelId = "LABEL_ID";
	private static String sbodyId = "SBODY_ID";
	
	CacheDatabase.CacheDatabaseHelper dbHelper = null;
	
	/**
	 * Cursor indexes follow this order: 0 TIME_ID, 1 USER_ID, 2 VERSION_NAME, 3 QUEST_TIMES, 4
	 * QUEST_URL, 5 QUEST_JSON, 6 QUEST_PAGE, 7 DYNAMIC_ID, 8 LABEL_ID, 9 SBODY_ID.
	 */
	String selectSql = "select "+timeId+","+userId+","+versionName+","+questTimes+","+questUrl+","+questJson+","+questPage+","+dynamicId+","+labelId+","+sbodyId+" from all_request_cache";
	
	public RequestCache(Context context) {
		dbHelper = CacheDatabase.create(context);
	}

	public void insert(RequestRecord request){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			try {
	            // Values line up with the eight columns in the statement, with SBODY_ID before
	            // QUEST_PAGE; timeId and questTimes are stored as text, so a questTimes of 2
	            // becomes "2".
	            Object[] args= { String.valueOf(request.timeId),request.userId,request.versionName,String.valueOf(request.questTimes),request.questUrl,request.questJson,request.sbodyId,request.questPage };
	            db.execSQL("insert into all_request_cache ("+timeId+","+userId+","+versionName+","+questTimes+","+questUrl+","+questJson+","+sbodyId+","+questPage+")"+ " values(?,?,?,?,?,?,?,?)", args);
            } catch (SQLException e) {
                e.printStackTrace();
            }finally{
            	if(db!=null){
            		db.close();
            	}
            }
		}
	}
	
	public Boolean update(RequestRecord request){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			try {
	            Object[] args= { String.valueOf(request.timeId),String.valueOf(request.questTimes),request.questJson,request.userId,request.questUrl,request.questPage,request.sbodyId };
	            // The row is found by user, URL, page and SBODY_ID. Unlike the lookups, the user
	            // is always part of the match, even when userId is empty, and the version is not.
	            db.execSQL("Update all_request_cache set "+timeId+" = ? , "+questTimes+"=?  , "+questJson+"=? where "+userId+"=? and "+questUrl+"=? and "+questPage+"=? and "+sbodyId+"=?",args);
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
	
	public String queryQuestJson(RequestRecord request){
		String result = null;
		String json = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if(db.isOpen()){
			Cursor cursor = null;
			try {
				String sql = selectSql;
				String[] selectionArgs;
				
				// An empty userId drops the user filter, and the args array must keep the same
				// order as the ? marks, five with a user and four without.
				if(!"".equals(request.userId)){
					sql += " where "+userId + "=?"+" and "+versionName + "=?"+" and "+questUrl + "=?"+" and "+questPage + "=?"+" and "+sbodyId + "=?";
					selectionArgs = new String[]{ String.valueOf(request.userId),String.valueOf(request.versionName),String.valueOf(request.questUrl),String.valueOf(request.questPage),String.valueOf(request.sbodyId) };
				}else{
					sql += " where "+versionName + "=?"+" and "+questUrl + "=?"+" and "+questPage + "=?"+" and "+sbodyId + "=?";
					selectionArgs = new String[]{ String.valueOf(request.versionName),String.valueOf(request.questUrl),String.valueOf(request.questPage),String.valueOf(request.sbodyId) };
				}
	            cursor = db.rawQuery(sql, selectionArgs);
	            
	            // With no matching row the method returns null rather than the empty string, so a
	            // miss differs from a hit.
	            if(cursor.getCount()==0){
	            	return result;
	            }
	            
	            // Each pass overwrites json, so the last matching row wins; index 5 is QUEST_JSON.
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
	
	
	public RequestRecord queryEntry(RequestRecord request){
		RequestRecord result = null;
		// The result is a new record filled from the row, not the one passed in, so any field the
		// query does not read keeps the value the new object starts with.
		RequestRecord request1 = new RequestRecord();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if(db.isOpen()){
			Cursor cursor = null;
			try {
				String sql = selectSql;
				String[] selectionArgs;
				if(!"".equals(request.userId)){
					sql += " where "+userId + "=?"+" and "+versionName + "=?"+" and "+questUrl + "=?"+" and "+questPage + "=?"+" and "+sbodyId + "=?";
					selectionArgs = new String[]{ String.valueOf(request.userId),String.valueOf(request.versionName),String.valueOf(request.questUrl),String.valueOf(request.questPage),String.valueOf(request.sbodyId) };
				}else{
					sql += " where "+versionName + "=?"+" and "+questUrl + "=?"+" and "+questPage + "=?"+" and "+sbodyId + "=?";
					selectionArgs = new String[]{ String.valueOf(request.versionName),String.valueOf(request.questUrl),String.valueOf(request.questPage),String.valueOf(request.sbodyId) };
				}
	            cursor = db.rawQuery(sql, selectionArgs);
	            
	            if(cursor.getCount()==0){
	            	return result;
	            }
	            
	            while(cursor.moveToNext()){
	            	// Only URL (index 4), user (1), page (6) and SBODY_ID (9) are copied; time,
	            	// count and JSON are not read, and the last matching row wins.
	            	request1.questUrl= cursor.getString(4);
	            	request1.userId=cursor.getString(1);
	            	request1.questPage=cursor.getString(6);
	            	request1.sbodyId=cursor.getString(9);
	            }
	            return request1;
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
