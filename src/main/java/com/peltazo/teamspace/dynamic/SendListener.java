package com.peltazo.teamspace.dynamic;

import android.view.View;
import android.widget.Toast;

import com.peltazo.teamspace.dynamic.fetch.DynamicUploadLoader;

import java.util.HashMap;

/**
 * "发送": uploads the text, label, reminded fans and the photos (part "photo") of the release
 * screen.
 */
class SendListener implements View.OnClickListener {
    final DynamicReleaseActivity activity;

    SendListener(DynamicReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is stored before the photo check, so it is kept even when sending is refused.
        activity.dynamicContent = activity.messageEdit.getText().toString();
        // the feed, the detail and sharing all show a post by its first picture
        if (activity.selectedBitmaps.isEmpty()) {
            Toast.makeText(activity, "请添加图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Paths keep the selection order, and all of them go in the one part "photo".
        String[] paths = new String[activity.selectedBitmaps.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = activity.selectedBitmaps.get(i).path;
        }
        HashMap<String, String[]> files = new HashMap<String, String[]>();
        files.put("photo", paths);
        new DynamicUploadLoader(activity).execute(activity.dynamicContent, activity.labelId,
                activity.fansIds, files);
    }
}
