/*
 * Fields of the config sync: phone size, splash screen, Sina client settings, server time and the
 * current user.
 */
package com.peltazo.teamspace.model;

/**
 * Request and answer of syncConfig.do.
 */
public class AppConfigResponse extends NoticeParser {

	public String phoneSize = "";
	public String splashScreen = "";
	public String sinaCallback = "";
	public String sinaClientId = "";
	public String sinaClientSecret = "";
	public long serverTime = 0;
	public UserBean user = new UserBean();

}
