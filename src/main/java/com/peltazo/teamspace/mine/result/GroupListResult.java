/*
 * Holds a list of RecommendGroup entries, starting empty rather than null, on top of
 * NoticeParser's fields.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

public class GroupListResult extends NoticeParser {
	public ArrayList<RecommendGroup> groups = new ArrayList<RecommendGroup>();
}
