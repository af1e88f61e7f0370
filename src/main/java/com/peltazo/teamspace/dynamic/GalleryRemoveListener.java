/*
 * Deletes the image on the gallery's current page when clicked. With one page left it returns an
 * empty selection and closes the activity; otherwise it drops the page and refreshes the pager.
 */
package com.peltazo.teamspace.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GalleryRemoveListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryRemoveListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 如果只有一张照片，点击删除时，直接清空当前选中图片并返回
        if (activity.pageItems.size() == 1) {
            activity.selectedImages.clear();
            Intent data = new Intent();
            data.putExtra("extra_select_bitmap", activity.selectedImages);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return;
        }
        // 否则移除当前页并刷新
        activity.selectedImages.remove(activity.currentPosition);
        activity.indicatorLayout.removeAllViews();
        // Both removals use the same currentPosition, so selectedImages and pageItems must list
        // images in the same order.
        activity.pageItems.remove(activity.currentPosition);
        activity.handler.sendEmptyMessage(1000);
        activity.pagerAdapter.setItems(activity.pageItems);
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
