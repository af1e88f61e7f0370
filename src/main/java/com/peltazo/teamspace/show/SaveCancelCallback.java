/*
 * "No" action of the save prompt: it dismisses the dialog and finishes ShowEditActivity without
 * writing a draft.
 */
package com.peltazo.teamspace.show;

import com.peltazo.teamspace.dialog.ActionCallback;

class SaveCancelCallback implements ActionCallback {

    final EditSaveClickListener parent;

    SaveCancelCallback(EditSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
        // Callback when clicking left text.
        parent.activity.localStore.dismiss();
        parent.activity.finish();
    }

}
