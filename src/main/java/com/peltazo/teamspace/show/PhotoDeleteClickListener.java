/*
 * Delete handler for one photo of PicAdapter: it opens a yes/no TextDialog kept in the activity's
 * localStore, with DeleteCancelCallback on the left and DeleteConfirmCallback, given this photo's
 * position, on the right.
 */
package com.peltazo.teamspace.show;

import android.view.View;

import com.peltazo.teamspace.dialog.TextDialog;

class PhotoDeleteClickListener implements View.OnClickListener {

    final ShowEditActivity.PicAdapter holder;

    /**
     * Index into activity.mediaItems, fixed at construction and passed on to
     * DeleteConfirmCallback.
     */
    private final int position;

    PhotoDeleteClickListener(ShowEditActivity.PicAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.activity.localStore = new TextDialog(holder.activity);
        holder.activity.localStore.setContentText("是否删除这张图片？");
        holder.activity.localStore.setLeftText("否");
        holder.activity.localStore.setLeftCallback(new DeleteCancelCallback(this));

        holder.activity.localStore.setRightText("是");
        holder.activity.localStore.setRightCallback(new DeleteConfirmCallback(this, position));

        holder.activity.localStore.show();
    }

}
