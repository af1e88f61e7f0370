/*
 * Carries a comment-page request's fields as strings and, after parsing, nextPage plus that page's
 * comments as UserBean rows.
 */
package com.peltazo.teamspace.home.comment;

import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UserBean;

import java.util.ArrayList;

/**
 * Request and answer of dynamicComments.do (one page of comments).
 */
public class CommentListRequest extends NoticeParser {

	public String dynamicId = "";
	public String userId = "";
	public String latLon = "";
	public String page = "";
	public String pageSize = "";
	/**
	 * Page to request next.
	 */
	public int nextPage = 0;
	public ArrayList<UserBean> comments = new ArrayList<UserBean>();

}
