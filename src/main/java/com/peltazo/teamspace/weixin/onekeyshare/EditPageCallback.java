/*
 * Receives the result of the edit page and passes the edited per-platform parameters, found under
 * the editRes key, to the shareCallback of the OneKeyShare that opened it.
 */
package com.peltazo.teamspace.weixin.onekeyshare;

import cn.sharesdk.framework.Platform;

import com.mob.tools.FakeActivity;

import java.util.HashMap;

class EditPageCallback extends FakeActivity {

	final OneKeyShare parent;
	
	EditPageCallback(OneKeyShare onekeyshare) {
		super();
		parent = onekeyshare;
	}

	@Override
	public void onResult(HashMap<String, Object> data) {
		// Results without an editRes entry, or with null data, never reach the share callback.
		if (data != null && data.containsKey("editRes")) {
			@SuppressWarnings("unchecked")
			HashMap<Platform, HashMap<String, Object>> editRes = (HashMap<Platform, HashMap<String, Object>>) data
					.get("editRes");
			parent.shareCallback.onShareResult(editRes);
		}
	}
	
}
