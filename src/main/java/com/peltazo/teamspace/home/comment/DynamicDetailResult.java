/*
 * Carries the query fields of a feed or detail request as strings and, after parsing, nextPage and
 * the posts as DynamicItem entries.
 */
package com.peltazo.teamspace.home.comment;

import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

/**
 * Request and answer of dynamicList.do and dynamicDetail.do.
 */
public class DynamicDetailResult extends NoticeParser {

	public String userId = "";
	public String targetId = "";
	public String page = "";
	public String pageSize = "";
	public int nextPage = 0;
	public ArrayList<DynamicItem> items = new ArrayList<DynamicItem>();

}
