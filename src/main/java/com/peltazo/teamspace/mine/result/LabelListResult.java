/*
 * Wraps a list of LabelBean entries, initialised empty, together with the code and message
 * inherited from NoticeParser.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

public class LabelListResult extends NoticeParser {
	public ArrayList<LabelBean> labels = new ArrayList<LabelBean>();
}
