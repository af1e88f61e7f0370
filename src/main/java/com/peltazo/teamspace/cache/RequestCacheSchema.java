/*
 * Holds the DDL for all_request_cache, whose column names match the ones RequestCacheDao builds
 * its SQL from.
 */
package com.peltazo.teamspace.cache;

public class RequestCacheSchema {
	private static String showDraftId="SHOW_DRAFT_ID";
	private static String userId="USER_ID";
	private static String timeId="TIME_ID";
	private static String versionName="VERSION_NAME";
	private static String questTimes="QUEST_TIMES";
	private static String questUrl="QUEST_URL";
	private static String questJson="QUEST_JSON";
	private static String questPage="QUEST_PAGE";
	private static String dynamicId="DYNAMIC_ID";
	private static String labelId="LABEL_ID";
	private static String sbodyId="SBODY_ID";
	 
	/**
	 * Apart from the autoincrement SHOW_DRAFT_ID key, every column is VARCHAR(2000), so TIME_ID
	 * and QUEST_TIMES hold text; RequestCacheDao never writes SHOW_DRAFT_ID, QUEST_PAGE,
	 * DYNAMIC_ID or LABEL_ID.
	 */
	public static final String CREATE_TABLE_SQL="CREATE TABLE IF NOT EXISTS all_request_cache ("
		+ showDraftId+" INTEGER primary key autoincrement, "
		+ userId+" VARCHAR(2000)," 
		+ timeId+" VARCHAR(2000)," 
		+ versionName+" VARCHAR(2000)," 
		+ questTimes+" VARCHAR(2000)," 
		+ questUrl+" VARCHAR(2000)," 
		+ questJson+" VARCHAR(2000)," 
		+ questPage+" VARCHAR(2000)," 
		+ dynamicId+" VARCHAR(2000)," 
		+ labelId+" VARCHAR(2000),"
		+ sbodyId+" VARCHAR(2000) )";

}
