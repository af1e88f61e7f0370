/*
 * Checks the detail screen's comment input and, when it holds non-blank text, hides the face
 * picker and keyboard, builds a CommentRequest and posts it with PostCommentTask. The request is
 * stored in the activity's currComment field before the task starts.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.home.comment.CommentRequest;
import com.peltazo.teamspace.home.task.PostCommentTask;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.ScreenUtils;

class CommentSubmitListener implements View.OnClickListener {
	final DynamicDetailAcitity activity;
	CommentSubmitListener(DynamicDetailAcitity acitity) {
		this.activity = acitity;
	}
	public void onClick(View v) {
		String input = activity.etSendMessage.getText().toString();
		// Whitespace-only input counts as empty, so it only shows a toast and posts nothing.
		if("".equals(input.trim())) {
			DialogHelper.showToast(activity, "请输入评论内容", true);
		}else {
			activity.ll_facechoose.setVisibility (View.GONE);
			ScreenUtils.hideKeyboard(DynamicDetailAcitity.context);
			activity.currComment = new CommentRequest();
			activity.currComment.dynamicId = Integer.valueOf(activity.dynamicId);
			// The posted text is extraText followed by the raw, untrimmed input.
			activity.currComment.commentText =activity.extraText + activity.etSendMessage.getText().toString();
			activity.currComment.otherUserIds = activity.pendingTitle;
			new PostCommentTask(activity).execute(activity.currComment);//提交评论
		}
	}
}
