/*
 * Deletes one draft from the local draft store and from the on-screen list, then closes the
 * dialog. The store row is matched by the draft's tag, the logged-in user id and the app version
 * name.
 */
package com.peltazo.teamspace.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.cache.ShowDraftDao;
import com.peltazo.teamspace.util.SessionUtils;

/**
 * When clicking delete text, delete the draft and dismiss the dialog
 * immediately.
 */
class DraftDeleteClickListener implements View.OnClickListener {

    final ShowDraftActivity activity;
    private final int position;

    DraftDeleteClickListener(ShowDraftActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("SP_LOGIN_SP",
            Context.MODE_PRIVATE);
        // Falls back to 0 when no login id is stored, and the delete is still tried with "0".
        int userId = preferences.getInt("SP_LOGIN_USERID", 0);
        String versionName = SessionUtils.getVersionName(activity);
        ShowDraftDao showDraftDao = new ShowDraftDao(activity);
        showDraftDao.deleteDraft(activity.drafts.get(position).tag, String.valueOf(userId), versionName);
        // The store delete reads drafts.get(position) first, so the list removal must come after
        // it; the adapter is then notified so the rows are drawn again.
        activity.drafts.remove(position);
        activity.adapter.notifyDataSetChanged();
        activity.dialog.dismiss();
    }
}
