/*
 * Takes text typed for widthTitle: it shows the text, or a placeholder when it is empty, and
 * stores the raw text as the description of the selected media item.
 */
package com.peltazo.teamspace.show;

import android.text.TextUtils;

import com.peltazo.teamspace.view.EditTextDialog;

class SecondTitleInputListener implements EditTextDialog.TextInputCallback {

    final ShowEditActivity activity;

    SecondTitleInputListener(ShowEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String text) {
        // Callback when clicking title text
        activity.widthTitle.setText("");
        if (TextUtils.isEmpty(text)) {
            activity.widthTitle.setText("点击输入文字");
        }
        else {
            activity.widthTitle.setText(text);
        }
        // Empty or null text is stored too, so clearing the field clears the description of the
        // selected item.
        activity.mediaItems.get(activity.picAdapter.getSelectedIndex()).description = text;
    }

}
