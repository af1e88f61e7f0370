/*
 * Handles a tap on a comment row by its list position. The signed-in author of that comment gets
 * the delete dialog. Anyone else gets the input box set up as a reply to the comment's author,
 * with the keyboard toggled open.
 */
package com.peltazo.teamspace.home;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.util.ScreenUtils;

class CommentItemClickListener implements com.peltazo.teamspace.customview.CustomListView.OnCommentClickListener {

    final DynamicDetailAcitity activity;

    CommentItemClickListener(DynamicDetailAcitity dynamicDetailActivity) {
        activity = dynamicDetailActivity;
    }

    @Override
    public void onCommentClick(int position) {
        UserBean item = (UserBean) activity.commentListAdapter.getItem(position);
        // isLoggedIn is checked first, so loginInfo.user is read only when someone is signed in;
        // && skips the id comparison otherwise.
        if (BaseActivity.isLoggedIn() && item.userId == BaseActivity.loginInfo.user.userId) {
            activity.showDeleteCommentDialog(item);
        } else {
            // For userId 42 and userName N this sets pendingTitle to "42", extraText to "@N", and
            // the hint to the reply prefix followed by N.
            activity.pendingTitle = (new StringBuilder(String.valueOf(item.userId))).toString();
            activity.extraText = (new StringBuilder("@")).append(item.userName).toString();
            activity.etSendMessage.setHint(new StringBuilder("回复")
                    .append(item.userName).toString());
            activity.etSendMessage.setFocusableInTouchMode(true);
            activity.etSendMessage.requestFocus();
            ScreenUtils.toggleKeyboard(activity);
        }
    }
}
