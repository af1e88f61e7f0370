/*
 * Single-method callback that receives a map of string keys to string values.
 */
package com.peltazo.callback;

import java.util.Map;

/**
 * 读取MAP中值回调
 */
public interface MapCallback {
	void onSuccess(Map<String, String> map);
}
