/*
 * Left-button action of the photo-delete dialog: it closes the dialog that
 * PhotoDeleteClickListener stored in the activity's localStore and leaves the photo list as it
 * was.
 */
package com.peltazo.teamspace.show;

import com.peltazo.teamspace.dialog.ActionCallback;

class DeleteCancelCallback implements ActionCallback {

    final PhotoDeleteClickListener parent;

    DeleteCancelCallback(PhotoDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
        // Callback when clicking left text.
        parent.holder.activity.localStore.dismiss();
    }
}
