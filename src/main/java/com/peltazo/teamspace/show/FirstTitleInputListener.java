/*
 * Takes text typed for heightTitle: it shows the text, or a placeholder when it is empty, and
 * stores the raw text as the description of the selected item.
 */
package com.peltazo.teamspace.show;

import android.text.TextUtils;

import com.peltazo.teamspace.view.EditTextDialog;

class FirstTitleInputListener implements EditTextDialog.TextInputCallback {

    final ShowEditActivity activity;

    FirstTitleInputListener(ShowEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String text) {
        activity.heightTitle.setText("");
        if (TextUtils.isEmpty(text)) {
            activity.heightTitle.setText("点击输入文字");
        }
        else {
            activity.heightTitle.setText(text);
        }
        // Empty or null text is stored too; the target item is the one at picAdapter's selected
        // index.
        activity.mediaItems.get(activity.picAdapter.getSelectedIndex()).description = text;
    }

}
