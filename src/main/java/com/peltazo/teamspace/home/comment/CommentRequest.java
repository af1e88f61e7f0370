/*
 * Carries a comment request's dynamic id, text, other user ids and extra data, defaulting to zero
 * or empty strings.
 */
package com.peltazo.teamspace.home.comment;

import com.peltazo.teamspace.model.NoticeParser;

public class CommentRequest extends NoticeParser {
	public int dynamicId = 0;
	public String commentText = "";
	public String otherUserIds = "";

	public String commentExtra = "";
}
