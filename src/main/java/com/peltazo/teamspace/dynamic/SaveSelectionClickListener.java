/*
 * Returns the selected images to the caller as the extra_select_bitmap result and closes the
 * gallery.
 */
package com.peltazo.teamspace.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.dynamic.model.ImageItem;

/**
 * 选择图片点击事件
 *
 */
class SaveSelectionClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    SaveSelectionClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 清除位图引用后返回已选图片
        for (ImageItem imageItem : activity.selectedImages) {
            // bitmap is transient, so it is not serialized into the Intent; clearing it drops the
            // decoded images, and getBitmap reloads them from path when needed.
            imageItem.bitmap = null;
        }
        Intent data = new Intent();
        data.putExtra("extra_select_bitmap", activity.selectedImages);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
