/*
 * Stores and reads cached request responses in the all_request_cache SQLite table. Rows are keyed
 * by request URL and sbodyId, and lookups may also filter by version name and user ID. The helper
 * comes from CacheDatabase.create at construction. Each method opens a database through it, runs
 * one parameterized statement and closes the database in a finally block. insertRequest adds rows,
 * updateRequest refreshes a row's time, count and JSON, and findJson and findRequest read rows
 * back.
 */
package com.peltazo.teamspace.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.peltazo.teamspace.model.RequestRecord;

public class RequestCache2 {
	private static String draftIdColumn="SHOW_DRAFT_ID";//DRAFT_ID
	private static String userIdColumn="USER_ID";//当前用户的ID
	private static String timeIdColumn = "TIME_ID";
	private static String versionNameColumn = "VERSION_NAME";//程序的版本号
	private static String questTimesColumn = "QUEST_TIMES";
	private static String questUrlColumn = "QUEST_URL";//请求接口的名字
	private static String questJsonColumn = "QUEST_JSON";
	private static String questPageColumn = "QUEST_PAGE";
	private static String dynamicIdColumn = "DYNAMIC_ID";
	private static String labelIdColumn = "LABEL_ID";
	private static String sbodyIdColumn = "SBODY_ID";

	
	CacheDatabase.CacheDatabaseHelper databaseHelper = null;
	/**
	 * Column order fixes the cursor indexes read below: 0 TIME_ID, 1 USER_ID, 2 VERSION_NAME, 3
	 * QUEST_TIMES, 4 QUEST_URL, 5 QUEST_JSON, 6 QUEST_PAGE, 7 DYNAMIC_ID, 8 LABEL_ID, 9 SBODY_ID.
	 * Reordering it changes what findJson and findRequest return.
	 */
	String selectSql="select " + timeIdColumn+","+userIdColumn+","+versionNameColumn+","+questTimesColumn+","+questUrlColumn+","+questJsonColumn
			+ ","+questPageColumn+","+dynamicIdColumn+","+labelIdColumn+","+sbodyIdColumn
			+ " from all_request_cache";
	public RequestCache2(Context context){
		databaseHelper = CacheDatabase.create(context);
	}
	
	//insert
	public void insertRequest(RequestRecord requestRecord){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		if(db.isOpen()){
			try{
				// Only seven columns are written, so QUEST_PAGE, DYNAMIC_ID, LABEL_ID and
				// SHOW_DRAFT_ID keep their table defaults; timeId and questTimes are bound as
				// decimal strings.
				db.execSQL("insert into all_request_cache ("+timeIdColumn+","
															+userIdColumn+","
															+versionNameColumn+","
															+questTimesColumn+","
															+questUrlColumn+","
															+questJsonColumn+","
															+sbodyIdColumn+") values(?,?,?,?,?,?,?)",
															new String[]{String.valueOf(requestRecord.timeId),requestRecord.userId,requestRecord.versionName,
															String.valueOf(requestRecord.questTimes),requestRecord.questUrl,requestRecord.questJson,requestRecord.sbodyId});
			}catch(SQLException e){
				// A failed insert is only logged, and the caller gets no signal.
				e.printStackTrace();
			}finally{
				if (db != null)	db.close();
			}
		}
	}
	
	//update
	public Boolean updateRequest(RequestRecord requestRecord){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		if(db.isOpen()){
			try{
				// Rows are matched by sbodyId and questUrl alone, so every row for that pair,
				// whatever its user or version, gets the new time, count and JSON.
				db.execSQL("Update all_request_cache set "+timeIdColumn+" = ? ,"
														+ " "+questTimesColumn+"=?  ,"
														+ " "+questJsonColumn+"=? where "+sbodyIdColumn
														+ "=? and "+questUrlColumn+"=?"
												,new String[]{ String.valueOf(requestRecord.timeId),
																String.valueOf(requestRecord.questTimes)
																,requestRecord.questJson,requestRecord.sbodyId,requestRecord.questUrl });
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// reports true whenever an open database was closed, even after an error
				if (db != null) {
					db.close();
					return true;
				}
			}
		}
		// Reached only when the database from the helper is not open.
		return false;
	}

	//findjson
	public String findJson(RequestRecord requestRecord){
		String json = "";
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		if(db.isOpen()){
				Cursor cursor = null;
				try{
					String selectSqlUrl;
					String[] selectArgs;
					// An empty userId drops the user filter, so any user's row with that version,
					// URL and sbodyId can match; a null userId takes the four-argument branch.
					if("".equals(requestRecord.userId)){
						selectSqlUrl=selectSql+" where "+versionNameColumn+"=?"
								+" and "+questUrlColumn+"=?"
								+" and "+sbodyIdColumn+"=?";
						selectArgs=new String[]{String.valueOf(requestRecord.versionName),
								String.valueOf(requestRecord.questUrl),String.valueOf(requestRecord.sbodyId)};
					}else{
						selectSqlUrl=selectSql+" where "+userIdColumn+"=?"
								+" and "+versionNameColumn+"=?"
								+" and "+questUrlColumn+"=?"
								+" and "+sbodyIdColumn+"=?";
						selectArgs=new String[]{String.valueOf(requestRecord.userId),String.valueOf(requestRecord.versionName),
								String.valueOf(requestRecord.questUrl),String.valueOf(requestRecord.sbodyId)};
					}
					cursor = db.rawQuery(selectSqlUrl, selectArgs);
					// No matching row returns null; the finally block still closes cursor and
					// database.
					if(cursor.getCount() == 0) return null;
					while (cursor.moveToNext()) {
						// With several matches the QUEST_JSON (index 5) of the last row the cursor
						// returns wins.
						json =cursor.getString( 5);
					}
					return json;
				}catch(SQLException e){
					e.printStackTrace();
				}finally{
					if(cursor != null){
						cursor.close();
						db.close();
					}
				}
		}
		// Reached after a logged SQLException or when the database is not open.
		return null;
	}
	
	//find
	public RequestRecord findRequest(RequestRecord requestRecord){
		RequestRecord record = null;
		RequestRecord requestRecord2 = new RequestRecord();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		if(db.isOpen()){
				Cursor cursor = null;
				try{
					String selectSqlUrl;
					String[] selectArgs;
					if("".equals(requestRecord.userId)){
						selectSqlUrl=selectSql+" where "+versionNameColumn+"=?"
								+" and "+questUrlColumn+"=?"
								+" and "+sbodyIdColumn+"=?";
						selectArgs=new String[]{String.valueOf(requestRecord.versionName),
								String.valueOf(requestRecord.questUrl),String.valueOf(requestRecord.sbodyId)};
					}else{
						selectSqlUrl=selectSql+" where "+userIdColumn+"=?"
								+" and "+versionNameColumn+"=?"
								+" and "+questUrlColumn+"=?"
								+" and "+sbodyIdColumn+"=?";
						selectArgs=new String[]{String.valueOf(requestRecord.userId),String.valueOf(requestRecord.versionName),
								String.valueOf(requestRecord.questUrl),String.valueOf(requestRecord.sbodyId)};
					}
					cursor = db.rawQuery(selectSqlUrl, selectArgs);
					if(cursor.getCount() == 0) return null;
					while (cursor.moveToNext()) {
						// Only SBODY_ID (index 9) and QUEST_URL (index 4) are copied from the last
						// matching row, and other fields of the returned record keep their initial
						// values. A non-null result mainly signals that a match exists.
						requestRecord2.sbodyId =cursor.getString(9); 
						requestRecord2.questUrl =cursor.getString(4);
					}
					return requestRecord2;
				}catch(SQLException e){
					e.printStackTrace();
				}finally{
					if(cursor != null){
						cursor.close();
						db.close();
					}
				}
		}
		// record is never assigned, so every path reaching here returns null.
		return record;
	}
}
