/*
 * Holds one alert entry, filled from an alertMessageList element by NoticeParser.
 */
package com.peltazo.teamspace.model;

import java.io.Serializable;

public class AlertMessage implements Serializable {

	public int noticeType = 0;
	public String content = "";
	public String url = "";
	
}
