package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UserBean;

public class LabelUserResult extends NoticeParser {
	public String title = "";
	public String subtitle = "";
	public String description = "";
	public UserBean user = new UserBean();
}
