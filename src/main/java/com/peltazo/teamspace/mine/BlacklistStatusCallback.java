/*
 * Receives the RongIM blacklist status for the viewed user and copies it into the shared
 * RongImManager.blacklistStatus. It also sets the activity's block label to match that status.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.rongim.RongImManager;

import io.rong.imlib.RongIMClient;

class BlacklistStatusCallback extends RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> {
	/**
	 * Outer field of {@link PersonalHomePageAcitity}
	 */
	private final PersonalHomePageAcitity activity;

	BlacklistStatusCallback(final PersonalHomePageAcitity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(RongIMClient.BlacklistStatus result) {
		handleBlacklistStatus(result);
	}

	@Override
	public void onError(RongIMClient.ErrorCode e) {
	}

	/**
	 * Only NOT_IN_BLACK_LIST gives the block label; every other status gets the unblock label. The
	 * raw string is cached so BlacklistToggleClickListener can pick its direction.
	 */
	public void handleBlacklistStatus(RongIMClient.BlacklistStatus blackStatus) {
		RongImManager.blacklistStatus = blackStatus.toString();
		if (blackStatus.toString().equals("NOT_IN_BLACK_LIST")) {
			this.activity.blockText = "屏蔽私信";
		} else {
			this.activity.blockText = "取消屏蔽";
		}
	}

}
