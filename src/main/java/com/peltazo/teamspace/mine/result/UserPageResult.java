/*
 * Holds a page of UserBean entries with a title, a subtitle and a tag. Its total is stored
 * separately and need not equal the list's size.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UserBean;

import java.util.ArrayList;

public class UserPageResult extends NoticeParser {
	public String title = "";
	public String subtitle = "";
	public String tag = "";
	public int total = 0;
	public ArrayList<UserBean> users = new ArrayList<UserBean>();
}
