/*
 * Response model for a dream tag tree, with text, picture and label fields plus child nodes, whose
 * list starts empty rather than null.
 */
package com.peltazo.teamspace.search.bean;

import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

public class DreamTagNode extends NoticeParser {
	public String tag;
	public String word;
	public String picUrl;
	public String title;
	public String label;
	public ArrayList<DreamTagNode> children;

	public DreamTagNode() {
		children = new ArrayList<DreamTagNode>();
	}
}
