/*
 * Removes the chosen user from the IM blacklist and, on success, from the screen. A failure shows
 * a toast and leaves the list as it was. The dialog is dismissed at once, without waiting for the
 * result.
 */
package com.peltazo.teamspace.rongim;

import android.widget.Toast;

import com.peltazo.teamspace.dialog.ActionCallback;
import com.peltazo.teamspace.model.UserBean;

import io.rong.imlib.RongIMClient;

/**
 * Takes the long-pressed user off the blacklist; position is the raw list position (after the header).
 */
class RemoveBlacklistDialogCallback implements ActionCallback {
	final BlackListActivity activity;
	private final int position;

	RemoveBlacklistDialogCallback(BlackListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onAction() {
		// Position 1 maps to index 0, because the raw position counts the header row.
		final UserBean user = activity.users.get(position - 1);
		RongIMClient.getInstance().removeFromBlacklist(user.userId + "", new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				// Removed by object rather than by index, so the right row goes even if the list
				// changed while the call was running.
				activity.users.remove(user);
				activity.adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Toast.makeText(activity, "\u79fb\u9664\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		});
		activity.dialog.dismiss();
	}
}
