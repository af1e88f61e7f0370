/*
 * Same delete behaviour as GalleryRemoveListener, but it reaches the gallery activity through the
 * galleryActivity field of a GalleryDeleteHandler.
 */
package com.peltazo.teamspace.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RemoveImageListener implements View.OnClickListener {
    final GalleryDeleteHandler activity;

    RemoveImageListener(GalleryDeleteHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 如果只有一张照片，点击删除时，直接清空当前选中图片并返回
        if (activity.galleryActivity.pageItems.size() == 1) {
            // The emptied list is still sent with RESULT_OK under extra_select_bitmap, so the
            // caller sees every image removed rather than a cancel.
            activity.galleryActivity.selectedImages.clear();
            Intent data = new Intent();
            data.putExtra("extra_select_bitmap", activity.galleryActivity.selectedImages);
            activity.galleryActivity.setResult(Activity.RESULT_OK, data);
            activity.galleryActivity.finish();
            return;
        }
        // 否则移除当前页并刷新
        activity.galleryActivity.selectedImages.remove(activity.galleryActivity.currentPosition);
        activity.galleryActivity.indicatorLayout.removeAllViews();
        // The page is removed at the same index as in selectedImages, so the lists must stay
        // aligned and currentPosition must be valid in both.
        activity.galleryActivity.pageItems.remove(activity.galleryActivity.currentPosition);
        activity.galleryActivity.handler.sendEmptyMessage(1000);
        // The adapter receives the shortened list before notifyDataSetChanged so the pager redraws
        // from it.
        activity.galleryActivity.pagerAdapter.setItems(activity.galleryActivity.pageItems);
        activity.galleryActivity.pagerAdapter.notifyDataSetChanged();
    }
}
