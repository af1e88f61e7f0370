/*
 * Single-method callback that passes a UserBean to the implementing caller.
 */
package com.peltazo.callback;

import com.peltazo.teamspace.model.UserBean;

/**
 * 获取UserBean中值回调
 */
public interface ResponseCallback {
	void onResponse(UserBean bean);
}
