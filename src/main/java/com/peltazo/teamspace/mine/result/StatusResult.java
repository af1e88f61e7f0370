/*
 * Adds a count, a title and a subtitle to NoticeParser's inherited code and message.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.NoticeParser;

public class StatusResult extends NoticeParser {
	public int count = 0;
	public String title = "";
	public String subtitle = "";
}
