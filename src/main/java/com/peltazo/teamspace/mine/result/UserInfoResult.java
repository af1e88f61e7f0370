/*
 * Carries one UserBean, created up front so that parsers can fill its fields directly.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UserBean;

public class UserInfoResult extends NoticeParser {
	public UserBean user = new UserBean();
}
