package com.peltazo.teamspace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.peltazo.teamspace.dynamic.AlbumActivity;
import com.peltazo.teamspace.mine.LodingActivity;

/**
 * 相册按钮点击。
 *
 * Token-checks SP_LOGIN_SP; without a token it opens the login screen, otherwise
 * sets MyApplication.mode=1, flagD=false, starts AlbumActivity and dismisses
 * the action dialog.
 */
class AlbumClickListener implements View.OnClickListener {

    final MainActivity activity;

    AlbumClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Login is judged by a non-empty token in SP_LOGIN_SP, not by BaseActivity.loginInfo.
        SharedPreferences loginInfo = MyApplication.getInstance().getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE);
        String token = loginInfo.getString("SP_LOGIN_TOKEN", "");
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(activity, "请登录！", Toast.LENGTH_LONG).show();
            // This path goes through the static MainActivity.appContext, cast to Activity for the
            // slide-up animation. The action dialog stays open on this path.
            Intent intent = new Intent(MainActivity.appContext, LodingActivity.class);
            intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
            MainActivity.appContext.startActivity(intent);
            ((Activity) MainActivity.appContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            // The mode and album flag are set only for a logged-in user.
            MyApplication.mode = 1;
            MyApplication.flagD = false;
            Intent intent = new Intent(activity, AlbumActivity.class);
            activity.startActivity(intent);
            activity.cameraDialog.dismiss();
        }
    }
}
