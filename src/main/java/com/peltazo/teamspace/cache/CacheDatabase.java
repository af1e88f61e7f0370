/*
 * Opens the local cache database through a SQLiteOpenHelper at schema version 2. On first creation
 * it creates six tables, each in its own try so that one failing statement does not stop the rest.
 * On any version change it removes the SP_DB_INIT preference, drops all six tables by name and
 * recreates them, so cached rows are discarded rather than migrated.
 */
package com.peltazo.teamspace.cache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabase {
    
    public static CacheDatabaseHelper create(Context context) {
        // Raising the last argument above 2 makes the next open run onUpgrade, which wipes every
        // cache table.
        return new CacheDatabaseHelper(context,"peltazo",null, 2);
    }
    
    public static class CacheDatabaseHelper extends SQLiteOpenHelper {
        Context context;
        public CacheDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                int version) {
            super(context, name, factory, version);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CityDao.createTableSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL(ShowDraftDao.CREATE_TABLE_SQL);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL(WebviewCache.createTableSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL(DynamicListCache.createTableSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL(DynamicDetailCache.createTableSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL(RequestCacheSchema.CREATE_TABLE_SQL);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The context is cast to Activity to reach that activity's own preferences, so the
            // helper has to be created with an Activity.
            SharedPreferences preferences = ((Activity)context).getPreferences(Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("SP_DB_INIT");
            editor.commit();
            db.execSQL("DROP TABLE IF EXISTS city_areainfo");
            db.execSQL("DROP TABLE IF EXISTS show_draft");
            db.execSQL("DROP TABLE IF EXISTS webview_cache");
            db.execSQL("DROP TABLE IF EXISTS dynamic_list_cache");
            db.execSQL("DROP TABLE IF EXISTS dynamic_detail_cache");
            db.execSQL("DROP TABLE IF EXISTS all_request_cache");
            // Recreating through onCreate keeps the create and upgrade paths on the same table
            // definitions.
            onCreate(db);
        }
    }
}
