/*
 * Serves city lists from a bundled SQLite city table. getAllCities and searchCities build their
 * SQL from the hotCitySql select and pass it to queryCities. queryCities opens a fresh connection
 * through CityDbHelper, turns each row into an AreaInfo keyed by the CITYID alias, with the
 * uppercased first pinyin letter as group title, and closes the connection before returning.
 * getAllCities also puts a fixed list of cities ahead of the database rows. No connection is held
 * between calls, so the public methods can be called in any order.
 */
package com.peltazo.teamspace.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peltazo.teamspace.model.AreaInfo;

import java.util.ArrayList;

public class CityDao {
	
	/**
	 * Column names for the city_areainfo table. They are used only to assemble createTableSql,
	 * while the queries below read the HT_HOTEL_CITY table.
	 */
	private static String idColumn = "ID";
	private static String areaIdColumn = "AREAID";
	private static String countryIdColumn = "COUNTRYID";
	private static String areaChnNameColumn = "AREACHNNAME";
	private static String areaChnShortNameColumn = "AREACHNSHORTNAME";
	private static String areaEngNameColumn = "AREAENGNAME";
	private static String areaEngShortNameColumn = "AREAENGSHORTNAME";
	private static String aliasColumn = "ALIAS";
	private static String areaPinyinNameColumn = "AREAPINYINNAME";
	private static String parentIdColumn = "PARENTID";
	private static String areaAbNameColumn = "AREAABNAME";
	private static String displaySeqColumn = "DISPLAYSEQ";
	private static String levelColumn = "LV";
	private static String createDateTimeColumn = "CREATEDATETIME";
	private static String createUserIdColumn = "CREATEUSERID";

	private static String modifyDateTimeColumn = "MODIFYDATETIME";
	private static String deleteFlagColumn = "DELETEFLAG";
	private static String modifyUserIdColumn = "MODIFYUSERID";
	private static String cityLevelColumn = "CITYLEVEL";
	private static String workStartHourColumn = "WORKSTARTHOUR";
	private static String workEndHourColumn = "WORKENDHOUR";
	private static String isAirSearchColumn = "ISAIRSEARCH";
	private static String isHotCityColumn = "ISHOTCITY";

	/**
	 * DDL for city_areainfo: an autoincrement integer ID, with every other column declared as
	 * VARCHAR(2000).
	 */
	public static final String createTableSql = "create table  city_areainfo ("
			+ idColumn + " INTEGER primary key autoincrement, "
			+ areaIdColumn + " VARCHAR(2000)," + countryIdColumn
			+ " VARCHAR(2000),\t" + areaChnNameColumn + " VARCHAR(2000),\t"
			+ areaChnShortNameColumn + " VARCHAR(2000),\t" + areaEngNameColumn
			+ " VARCHAR(2000),\t" + areaEngShortNameColumn + " VARCHAR(2000),\t"
			+ aliasColumn + " VARCHAR(2000),\t" + areaPinyinNameColumn
			+ " VARCHAR(2000),\t" + parentIdColumn + " VARCHAR(2000),\t"
			+ areaAbNameColumn + " VARCHAR(2000),\t" + displaySeqColumn
			+ " VARCHAR(2000),\t" + levelColumn + " VARCHAR(2000),\t"
			+ createDateTimeColumn + " VARCHAR(2000),\t" + createUserIdColumn
			+ " VARCHAR(2000),\t" + modifyDateTimeColumn + " VARCHAR(2000),\t"
			+ modifyUserIdColumn + " VARCHAR(2000),\t" + deleteFlagColumn
			+ " VARCHAR(2000),\t" + cityLevelColumn + " VARCHAR(2000),\t"
			+ workStartHourColumn + " VARCHAR(2000),\t" + workEndHourColumn
			+ " VARCHAR(2000),\t" + isAirSearchColumn + " VARCHAR(2000),\t"
			+ isHotCityColumn + " VARCHAR(2000) )";

	/**
	 * Base select over HT_HOTEL_CITY. queryCities looks up the aliases CITYID, CHNNAME and PYNAME
	 * by name, so any query built from this string must keep them. Callers append their own WHERE
	 * and ORDER BY clauses.
	 */
	String hotCitySql = "SELECT "
			 + "TICKET.HT_HOTEL_CITY_ID CITYID, "
			 + "TICKET.HT_HOTEL_CITY_DISPLAYSEQ DISPLAYSEQ, "
			 + "TICKET.HT_HOTEL_CITY_AREAABNAME AREAABNAME, "
			 + "TICKET.HT_HOTEL_CITY_CHNNAME CHNNAME, "
			 + "TICKET.HT_HOTEL_CITY_PYNAME PYNAME "
			 + "FROM HT_HOTEL_CITY TICKET";

	/**
	 * Created once per CityDao. Each query asks it for a new connection and closes that connection
	 * itself.
	 */
	CityDbHelper dbHelper;

	public CityDao(Context context) {
		dbHelper = new CityDbHelper(context);
	}

	/**
	 * 返回城市的数组对象：固定热门城市在前，数据库城市在后
	 */
	public ArrayList<AreaInfo> getAllCities() {
		// Every database city, ordered by the display sequence column ascending.
		ArrayList<AreaInfo> hotCities = queryCities(hotCitySql + " ORDER BY TICKET.HT_HOTEL_CITY_DISPLAYSEQ ASC");
		ArrayList<AreaInfo> szMcitys = buildHotCities(hotCities);
		// Result order is the 18 fixed entries first, then every database row. Nothing is removed
		// from either part, so a city can appear in both.
		ArrayList<AreaInfo> allCitys = new ArrayList<AreaInfo>();
		for (int i = 0; i < szMcitys.size(); i++) {
			allCitys.add(szMcitys.get(i));
		}
		for (AreaInfo city : hotCities) {
			allCitys.add(city);
		}
		
		return allCitys;

	}

	// 固定的热门城市
	private ArrayList<AreaInfo> buildHotCities(ArrayList<AreaInfo> hotCities) {
		// Builds 18 entries in a fixed order. Only the first has the section title string as its
		// group title; the other 17 use "o".
		ArrayList<AreaInfo> szMhotCitys = new ArrayList<AreaInfo>();
		AreaInfo areaInfo1 = new AreaInfo("10000000", "北京市", "热门城市");
		AreaInfo areaInfo2 = new AreaInfo("18000000", "上海市", "o");
		AreaInfo areaInfo3 = new AreaInfo("28010000", "广州市", "o");
		AreaInfo areaInfo4 = new AreaInfo("28030000", "深圳市", "o");
		AreaInfo areaInfo5 = new AreaInfo("32010000", "成都市", "o");
		AreaInfo areaInfo6 = new AreaInfo("20010000", "杭州市", "o");
		AreaInfo areaInfo7 = new AreaInfo("26010000", "武汉市", "o");
		AreaInfo areaInfo8 = new AreaInfo("36010000", "西安市", "o");
		AreaInfo areaInfo9 = new AreaInfo("31000000", "重庆市", "o");
		AreaInfo areaInfo10 = new AreaInfo("24020000", "青岛市", "o");
		AreaInfo areaInfo11 = new AreaInfo("19010000", "南京市", "o");
		AreaInfo areaInfo12 = new AreaInfo("22020000", "厦门市", "o");
		AreaInfo areaInfo13 = new AreaInfo("15020000", "大连市", "o");
		AreaInfo areaInfo14 = new AreaInfo("11000000", "天津市", "o");
		AreaInfo areaInfo15 = new AreaInfo("30020000", "三亚市", "o");
		AreaInfo areaInfo16 = new AreaInfo("24010000", "济南市", "o");
		AreaInfo areaInfo17 = new AreaInfo("15010000", "沈阳市", "o");
		AreaInfo areaInfo18 = new AreaInfo("19050000", "苏州市", "o");
		szMhotCitys.add(areaInfo1);
		szMhotCitys.add(areaInfo2);
		szMhotCitys.add(areaInfo3);
		szMhotCitys.add(areaInfo4);
		szMhotCitys.add(areaInfo5);
		szMhotCitys.add(areaInfo6);
		szMhotCitys.add(areaInfo7);
		szMhotCitys.add(areaInfo8);
		szMhotCitys.add(areaInfo9);
		szMhotCitys.add(areaInfo10);
		szMhotCitys.add(areaInfo11);
		szMhotCitys.add(areaInfo12);
		szMhotCitys.add(areaInfo13);
		szMhotCitys.add(areaInfo14);
		szMhotCitys.add(areaInfo15);
		szMhotCitys.add(areaInfo16);
		szMhotCitys.add(areaInfo17);
		szMhotCitys.add(areaInfo18);
		return szMhotCitys;
	}

	/**
	 * Prefix search over the Chinese name, pinyin and abbreviation columns. A null or empty
	 * keyword returns an empty list without touching the database.
	 */
	public ArrayList<AreaInfo> searchCities(String keyword) {
		String sql = hotCitySql;
		ArrayList<AreaInfo> cities = new ArrayList<AreaInfo>();
		if (!TextUtils.isEmpty(keyword)) {
			// For example, "Bei" becomes "bei", so each clause below reads LIKE 'bei%'.
			keyword = keyword.toLowerCase();
			// 转义单引号，避免关键字破坏 SQL 语句
			keyword = keyword.replace("'", "''");
			// The three LIKE tests are joined with OR and wrapped in parentheses by the WHERE
			// below, so a match on any one column selects the row. For example, the keyword o'k is
			// first doubled to o''k, and each test then reads LIKE 'o''k%'.
			String sqlKeyword = "";
			sqlKeyword += " TICKET.HT_HOTEL_CITY_CHNNAME LIKE '" + keyword
					+ "%'";
			sqlKeyword += "OR TICKET.HT_HOTEL_CITY_PYNAME LIKE '"
					+ keyword + "%'";
			sqlKeyword += "OR TICKET.HT_HOTEL_CITY_AREAABNAME LIKE '" + keyword
					+ "%'";
			sql += " WHERE (" + sqlKeyword + ") ";
			cities = queryCities(sql + " ORDER BY TICKET.HT_HOTEL_CITY_DISPLAYSEQ ASC");
		}
		return cities;
	}

	/**
	 * Runs the given SQL and maps rows to AreaInfo in cursor order. The list is created before
	 * anything that can throw, so a failed query returns an empty list rather than null.
	 */
	private ArrayList<AreaInfo> queryCities(String sql) {
		ArrayList<AreaInfo> cities = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {			
			cities = new ArrayList<AreaInfo>();
			// openDatabase returns null when the file cannot be copied or opened. rawQuery then
			// throws, the catch below logs the exception, and the empty list is returned.
			db = dbHelper.openDatabase();
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String areaId = cursor.getString(cursor
						.getColumnIndex("CITYID"));

				// Rows whose CITYID is null or empty produce no entry.
				if (!TextUtils.isEmpty(areaId) && !cities.contains(areaId)) {
					String pinyin = cursor.getString(cursor
							.getColumnIndex("PYNAME"));
					if (!TextUtils.isEmpty(pinyin)) {
						// Keeps only the first pinyin letter. For example, "beijing" gives "b",
						// which becomes the group title "B" after the uppercase below. A null
						// pinyin gives an empty title.
						pinyin = pinyin.substring(0, 1);
					}
					String areaName = cursor.getString(cursor
							.getColumnIndex("CHNNAME"));
					AreaInfo areaInfo = new AreaInfo(areaId, areaName,
							pinyin == null ? "" : pinyin.toUpperCase());
					cities.add(areaInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before its database. Both are closed in finally, even after an
			// exception, so no connection stays open after a call.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return cities;
	}
}
