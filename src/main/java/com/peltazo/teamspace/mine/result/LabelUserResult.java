package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UserBean;

/**
 * Every field starts non-null, so a response lacking a part leaves defaults rather than nulls.
 */
public class LabelUserResult extends NoticeParser {
	public String title = "";
	public String subtitle = "";
	public String description = "";
	public UserBean user = new UserBean();
	public Home home = new Home();

	/** What a login hands on to the home list; the server sends none, so it stays empty. */
	public static class Home implements java.io.Serializable {
		public int id;
		public int name;
		public java.util.ArrayList<DynamicItem> items = new java.util.ArrayList<DynamicItem>();
	}
}
