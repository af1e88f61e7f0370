/*
 * Takes text typed for heightContent: it shows the text, or a placeholder when it is empty, and
 * stores the raw text as the caption of the selected media item.
 */
package com.peltazo.teamspace.show;

import android.text.TextUtils;

import com.peltazo.teamspace.view.EditTextDialog;

class FirstContentInputListener implements EditTextDialog.TextInputCallback {

    final ShowEditActivity activity;

    FirstContentInputListener(ShowEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String text) {
        // Callback when clicking content text
        activity.heightContent.setText("");
        if (TextUtils.isEmpty(text)) {
            activity.heightContent.setText("点击输入文字");
        }
        else {
            activity.heightContent.setText(text);
        }
        // Empty or null text is stored as well, so clearing the field clears the caption; the item
        // index is picAdapter's current selection.
        activity.mediaItems.get(activity.picAdapter.getSelectedIndex()).caption = text;
    }

}
