/*
 * Holds a title, an enabled flag and one user next to NoticeParser's code and message; all three
 * start non-null.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UserBean;

public class FollowResult extends NoticeParser {
	public String title = "";
	public boolean enabled = false;
	public UserBean user = new UserBean();
}
