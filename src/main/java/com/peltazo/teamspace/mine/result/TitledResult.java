/*
 * Adds only a title and a subtitle, both starting empty, to NoticeParser.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.NoticeParser;

public class TitledResult extends NoticeParser {
	public String title = "";
	public String subtitle = "";
}
