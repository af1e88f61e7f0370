/*
 * Takes text typed for squareContent: it shows the text, or a placeholder when it is empty, and
 * stores the raw text as the caption of the selected media item.
 */
package com.peltazo.teamspace.show;

import android.text.TextUtils;

import com.peltazo.teamspace.view.EditTextDialog;

class ThirdContentInputListener implements EditTextDialog.TextInputCallback {

    final ShowEditActivity activity;

    ThirdContentInputListener(ShowEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String text) {
        // Callback when clicking content text
        activity.squareContent.setText("");
        if (TextUtils.isEmpty(text)) {
            activity.squareContent.setText("点击输入文字");
        }
        else {
            activity.squareContent.setText(text);
        }
        // Empty or null text is stored as well; the target item is the one at picAdapter's
        // selected index.
        activity.mediaItems.get(activity.picAdapter.getSelectedIndex()).caption = text;
    }

}
