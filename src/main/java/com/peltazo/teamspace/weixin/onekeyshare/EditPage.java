/*
 * Carries the settings that OneKeyShare.startEditPage sets before showing the edit page: share
 * parameters, target platforms, an optional custom view and the direct-share flag. The class is
 * created by reflection from its name, so it keeps its implicit public no-argument constructor.
 */
package com.peltazo.teamspace.weixin.onekeyshare;

import android.view.View;

import cn.sharesdk.framework.Platform;

import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditPage extends FakeActivity {
	protected HashMap<String, Object> params;
	protected List<Platform> platforms;
	protected View customView;
	protected boolean directShare;
	private ArrayList<EditPageFakeActivity.ImageInfo> images;

	public void setParams(HashMap<String, Object> params) {
		this.params = params;
	}

	public void enableDirectShare() {
		directShare = true;
	}

	public void setCustomView(View customView) {
		this.customView = customView;
	}

	public void setPlatforms(List<Platform> platforms) {
		this.platforms = platforms;
	}

	/**
	 * Drops the image list when the page finishes, before the base class handles the finish.
	 */
	public boolean onFinish() {
		images = null;
		return super.onFinish();
	}

}
