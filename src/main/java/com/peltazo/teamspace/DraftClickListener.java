/*
 * Handles the draft-box button. A logged-out user is sent to the login screen. A logged-in user
 * goes to the drafts saved for their account and app version, or to the album picker when there
 * are none. The choice rests on the token and user id in SP_LOGIN_SP and on ShowDraftDao.
 */
package com.peltazo.teamspace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.peltazo.teamspace.cache.ShowDraftDao;
import com.peltazo.teamspace.dynamic.AlbumActivity;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.show.ShowDraftActivity;
import com.peltazo.teamspace.util.SessionUtils;

import java.util.ArrayList;

/**
 * 草稿箱按钮点击。
 *
 * Sets MyApplication.mode=2, then token-checks login SP; reads ShowDraftDao drafts
 * for current user+version and opens either ShowDraftActivity (with images) or
 * AlbumActivity. Then dismisses the action dialog.
 */
class DraftClickListener implements View.OnClickListener {

    final MainActivity activity;

    DraftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode and flagD are set before the login check, so they change even when the user is sent
        // off to log in.
        MyApplication.mode = 2;
        MyApplication.flagD = false;

        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE);
        String token = sp.getString("SP_LOGIN_TOKEN", "");
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(activity, "请登录！", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(MainActivity.appContext, LodingActivity.class);
            intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
            MainActivity.appContext.startActivity(intent);
            ((Activity) MainActivity.appContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            // A missing user id falls back to 0, so the draft lookup then runs under the key "0".
            int userId = sp.getInt("SP_LOGIN_USERID", 0);
            String version = SessionUtils.getVersionName(activity);
            ShowDraftDao dao = new ShowDraftDao(activity);
            // The lookup is scoped to both the user id as a string and the current version name.
            ArrayList<ImageItem> drafts = dao.findDrafts(new StringBuilder(String.valueOf(userId)).toString(), version);
            // A null result and an empty list both fall through to the album picker.
            if (drafts != null && drafts.size() > 0) {
                MyApplication.draftFlag = true;
                Intent intent = new Intent(activity, ShowDraftActivity.class);
                intent.putExtra("imagesFromDB", drafts);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, AlbumActivity.class);
                activity.startActivity(intent);
            }
            // The dialog is dismissed only on the logged-in path; on the login path it stays open.
            activity.cameraDialog.dismiss();
        }
    }
}
