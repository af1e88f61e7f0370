/*
 * Takes text typed for squareTitle: it shows the text, or a placeholder when it is empty, and
 * stores the raw text as the description of the selected media item.
 */
package com.peltazo.teamspace.show;

import android.text.TextUtils;

import com.peltazo.teamspace.view.EditTextDialog;

class ThirdTitleInputListener implements EditTextDialog.TextInputCallback {

    final ShowEditActivity activity;

    ThirdTitleInputListener(ShowEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String text) {
        // Callback when clicking title text
        activity.squareTitle.setText("");
        if (TextUtils.isEmpty(text)) {
            activity.squareTitle.setText("点击输入文字");
        }
        else {
            activity.squareTitle.setText(text);
        }
        // Empty or null text is stored too, so clearing the field clears the description of the
        // selected item.
        activity.mediaItems.get(activity.picAdapter.getSelectedIndex()).description = text;
    }

}
