/*
 * Send button of the release screen. The stored login sex picks the path: "0" submits at once; "1"
 * with a nonzero user id first loads user info through UserInfoLoader and lets
 * ReleaseCheckCallback call submitRelease; any other or empty value does nothing. submitRelease
 * collects the message, the photo paths and the per-photo texts from the activity and starts
 * UploadDynamicTask.
 */
package com.peltazo.teamspace.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.dynamic.fetch.UserInfoLoader;
import com.peltazo.teamspace.show.request.UploadDynamicTask;

import java.util.HashMap;

class ReleaseSubmitClickListener implements View.OnClickListener {

    final ShowReleaseActivity activity;

    ReleaseSubmitClickListener(ShowReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(
            "SP_LOGIN_SP", Context.MODE_PRIVATE);
        String userSex = sharedPreferences.getString("SP_LOGIN_USERSEX", "");
        if (!TextUtils.isEmpty(userSex)) {
            if (userSex.equals("0")) {
                submitRelease();
            }
            else if (userSex.equals("1")) {
                // the fans count has to be checked before releasing
                int userId = sharedPreferences.getInt("SP_LOGIN_USERID", 0);
                // A missing id (default 0) skips the check, and with it the release, with no
                // message.
                if (userId != 0) {
                    UserInfoLoader loader = new UserInfoLoader(activity,
                        new ReleaseCheckCallback(this));
                    loader.execute(new String[] { String.valueOf(userId) });
                }
            }
        }
    }

    /**
     * Package-visible so ReleaseCheckCallback can call it once the fan check passes. It builds
     * fields in selectedPhotos order; for example, photos at positions 3 and 5 with titles a and b
     * give "3,5" and "<title>a</title><title>b</title>".
     */
    final void submitRelease() {
        HashMap<String, String[]> params = null;
        activity.messageText = activity.messageEdit.getText().toString();
        params = new HashMap<String, String[]>();
        String[] tags = new String[activity.selectedPhotos.size()];
        for (int i = 0; i < tags.length; i++) {
            if (i < activity.selectedPhotos.size()) {
                tags[i] = activity.selectedPhotos.get(i).path;
            }
        }
        String strPosition = "";
        String strTitle = "";
        String strContent = "";
        for (ImageItem imageItem : activity.selectedPhotos) {
            // A null description or caption is added as the text "null" by string concatenation.
            strPosition += imageItem.position + ",";
            strTitle += "<title>" + imageItem.description + "</title>";
            strContent += "<content>" + imageItem.caption + "</content>";
        }
        // Drops the trailing comma; an empty photo list leaves strPosition empty.
        if (!TextUtils.isEmpty(strPosition) && strPosition.length() > 1) {
            strPosition = strPosition.substring(0, strPosition.length() - 1);
        }
        // All paths go under the one key "photo". fansIds and labelId stay null unless
        // onActivityResult set them.
        params.put("photo", tags);
        new UploadDynamicTask(activity).execute(activity.musicId,
                strPosition, strTitle, strContent, params, activity.fansIds, activity.labelId,
                activity.messageText);
    }

}
