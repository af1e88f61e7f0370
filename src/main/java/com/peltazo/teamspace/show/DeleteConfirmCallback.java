/*
 * Right-button action of the photo-delete dialog: it removes the chosen item from the edit
 * activity's mediaItems, puts a new PicAdapter on photoList and closes the dialog.
 */
package com.peltazo.teamspace.show;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.dialog.ActionCallback;

class DeleteConfirmCallback implements ActionCallback {

    final PhotoDeleteClickListener parent;

    private final int position;

    DeleteConfirmCallback(PhotoDeleteClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onAction() {
        // Callback when clicking right text.
        MyApplication.mode = 4;
        // Views cached by position are dropped because every index after the removed one shifts
        // down by one.
        parent.holder.pictureViewMaps.clear();
        parent.holder.activity.mediaItems.remove(position);
        // A new adapter over the shortened list is built and set, rather than notifying the old
        // one.
        parent.holder.activity.picAdapter = parent.holder.activity.new PicAdapter(
            parent.holder.activity.mediaItems);
        parent.holder.activity.photoList.setAdapter(parent.holder.activity.picAdapter);
        parent.holder.activity.localStore.dismiss();
    }

}
