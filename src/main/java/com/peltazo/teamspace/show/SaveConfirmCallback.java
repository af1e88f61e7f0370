/*
 * "Yes" action of the save prompt. If each image file still exists, it writes all media items as a
 * draft under the activity's timestamp, the user id and the app version, deletes the draft the
 * editor was opened from, and finishes the activity. If a file is missing, it shows a toast and
 * closes only the dialog.
 */
package com.peltazo.teamspace.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.cache.ShowDraftDao;
import com.peltazo.teamspace.dialog.ActionCallback;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.util.SessionUtils;

import java.io.File;

class SaveConfirmCallback implements ActionCallback {

    final EditSaveClickListener parent;

    SaveConfirmCallback(EditSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
        // Callback when clicking right text.
        // check media items existence
        boolean mediaItemsIsAvailable = true;
        for (ImageItem item : parent.activity.mediaItems) {
            if (!new File(item.path).exists()) {
                mediaItemsIsAvailable = false;
                break;
            }
        }
        // Only the dialog closes, so the user stays in the editor and can change the selection.
        if (!mediaItemsIsAvailable) {
            Toast.makeText(parent.activity, "您选择的部分图片已不存在，无法进行保存！", Toast.LENGTH_SHORT).show();
            parent.activity.localStore.dismiss();
            return;
        }
        // save to database
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("SP_LOGIN_SP",
            Context.MODE_PRIVATE);
        // Defaults to 0 without a stored login, and the draft is then keyed under "0".
        int userId = preferences.getInt("SP_LOGIN_USERID", 0);
        String versionName = SessionUtils.getVersionName(parent.activity);
        // The insert comes before the old draft is deleted, so the content is written before the
        // source row is removed.
        new ShowDraftDao(parent.activity).insertAll(parent.activity.mediaItems, parent.activity.timestamp,
            String.valueOf(userId), versionName);
        // a non-empty currentTimeId refers to the draft this show was opened from,
        // so that draft is deleted.
        if (!TextUtils.isEmpty(parent.activity.currentTimeId)) {
            new ShowDraftDao(parent.activity).deleteDraft(parent.activity.currentTimeId, String.valueOf(userId),
                versionName);
        }
        parent.activity.finish();
    }

}
