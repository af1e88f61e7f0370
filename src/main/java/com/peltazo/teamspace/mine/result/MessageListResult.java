/*
 * Pairs a title, a subtitle and a total with a list of RecommendUserInfo entries. The total is its
 * own field and is not taken from the list's size.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

public class MessageListResult extends NoticeParser {
	public String title = "";
	public String subtitle = "";
	public int total = 0;
	public ArrayList<RecommendUserInfo> messages = new ArrayList<RecommendUserInfo>();
}
