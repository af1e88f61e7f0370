/*
 * RongIM callback for a remove-from-blacklist request started by BlacklistToggleClickListener. On
 * success it stores NOT_IN_BLACK_LIST in RongImManager.blacklistStatus and restores the block
 * label. On error it only shows a toast.
 */
package com.peltazo.teamspace.mine;

import android.widget.Toast;

import com.peltazo.teamspace.rongim.RongImManager;

import io.rong.imlib.RongIMClient;

class BlacklistRemoveCallback extends RongIMClient.OperationCallback {
	/**
	 * Outer field of {@link BlacklistToggleClickListener}
	 */
	final BlacklistToggleClickListener toggleClick;

	BlacklistRemoveCallback(BlacklistToggleClickListener toggleClick) {
		super();
		this.toggleClick = toggleClick;
	}

	@Override
	public void onSuccess() {
		// With this value cached, the next toggle click takes the add branch again.
		RongImManager.blacklistStatus = "NOT_IN_BLACK_LIST";
		Toast.makeText(toggleClick.activity, "取消成功",
				Toast.LENGTH_SHORT).show();
		toggleClick.activity.blockText = "屏蔽私信";
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		Toast.makeText(toggleClick.activity, "系统异常，稍后再试！",
				Toast.LENGTH_SHORT).show();
	}
}
