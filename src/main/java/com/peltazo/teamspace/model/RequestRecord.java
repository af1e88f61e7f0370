/*
 * Serializable cache row. DynamicListTask fills in the user, the url without its scheme, the page,
 * the area in sbodyId and the raw JSON, and raises questTimes on every rewrite.
 */
package com.peltazo.teamspace.model;

import java.io.Serializable;

/**
 * One row of the response cache (table all_request_cache).
 */
public class RequestRecord implements Serializable {

	public String userId = "";
	/**
	 * Milliseconds at the time of saving.
	 */
	public long timeId = 0;
	public String versionName = "";
	public int questTimes = 0;
	public String questUrl = "";
	public String questJson = "";
	public String questPage = "";
	public String dynamicId = "";
	public String sbodyId = "";

}
