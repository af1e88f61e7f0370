/*
 * RongIM callback for an add-to-blacklist request started by BlacklistToggleClickListener. On
 * success it stores IN_BLACK_LIST in the shared RongImManager.blacklistStatus and switches the
 * activity's block label to the unblock text. On error it only shows a toast.
 */
package com.peltazo.teamspace.mine;

import android.widget.Toast;

import com.peltazo.teamspace.rongim.RongImManager;

import io.rong.imlib.RongIMClient;

class BlacklistAddCallback extends RongIMClient.OperationCallback {
	/**
	 * Outer field of {@link BlacklistToggleClickListener}
	 */
	final BlacklistToggleClickListener toggleClick;

	BlacklistAddCallback(BlacklistToggleClickListener toggleClick) {
		super();
		this.toggleClick = toggleClick;
	}

	@Override
	public void onSuccess() {
		// The toggle listener reads this cached value, so after this line the next click removes
		// the user instead of adding them again.
		RongImManager.blacklistStatus = "IN_BLACK_LIST";
		Toast.makeText(toggleClick.activity, "屏蔽成功",
				Toast.LENGTH_SHORT).show();
		toggleClick.activity.blockText = "取消屏蔽";
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		Toast.makeText(toggleClick.activity, "系统异常，稍后再试！",
				Toast.LENGTH_SHORT).show();
	}
}
