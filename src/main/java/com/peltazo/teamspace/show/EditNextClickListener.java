/*
 * Forward button of the show editor: it checks that each selected image file still exists on disk,
 * then hands the music id, the source draft id and the items to ShowReleaseActivity and closes the
 * editor.
 */
package com.peltazo.teamspace.show;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.peltazo.teamspace.dynamic.model.ImageItem;

import java.io.File;

class EditNextClickListener implements View.OnClickListener {

    final ShowEditActivity activity;

    EditNextClickListener(ShowEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // check media items existence
        boolean mediaItemsIsAvailable = !activity.mediaItems.isEmpty();
        for (ImageItem item : activity.mediaItems) {
            if (!new File(item.path).exists()) {
                mediaItemsIsAvailable = false;
                break;
            }
        }
        if (!mediaItemsIsAvailable) {
            Toast.makeText(activity, "您选择的部分图片已不存在，无法进行下一步操作！", Toast.LENGTH_SHORT).show();
            return;
        }
        // click forward button
        Intent intent = new Intent(activity, ShowReleaseActivity.class);
        // These extra keys are the ones ShowReleaseActivity.onCreate reads.
        intent.putExtra("strMusicId", activity.text);
        intent.putExtra("dbCurrentTimeId", activity.currentTimeId);
        intent.putExtra("extra_select_bitmap", activity.mediaItems);
        activity.startActivity(intent);
        activity.finish();
    }

}
