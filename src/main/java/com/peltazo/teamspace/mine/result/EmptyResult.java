/*
 * Adds nothing to NoticeParser, for results that need only the inherited fields.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.NoticeParser;

public class EmptyResult extends NoticeParser {

	public EmptyResult() {
	}

}
