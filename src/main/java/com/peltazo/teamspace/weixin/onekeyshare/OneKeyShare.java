/*
 * Share page that turns the user's choice of platforms and custom menu items into share results.
 * Custom items run their own click listener. Each chosen platform gets its own copy of
 * shareParams, tagged with the platform name. If editing is enabled or PlatformUtils allows direct
 * sharing for that platform, the copies go straight to shareCallback. Otherwise the platform is
 * sent to an EditPage, whose result returns through EditPageCallback to the same shareCallback.
 * shareCallback must be set before the page is shown.
 */
package com.peltazo.teamspace.weixin.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OneKeyShare extends FakeActivity {
	protected HashMap<String, String> customFields;
	protected HashMap<String, Object> shareParams;
	protected ArrayList<ShareMenuItem> menuItems;
	protected View customView;
	protected OnPlatformClickListener platformClickListener;
	protected boolean editEnabled;
	protected boolean directShare;
	protected ShareResultListener shareCallback;
	private boolean backPressed;

	/**
	 * With no shareCallback there is nowhere to deliver results, so the page closes at once.
	 */
	public void onCreate() {
		super.onCreate();
		backPressed = false;
		if (shareCallback == null) {
			finish();
		}
	}

	/**
	 * Remembers a back key press, so onFinish can log it; the event still goes to the base class.
	 */
	public boolean onKeyEvent(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
		}
		return super.onKeyEvent(keyCode, event);
	}

	protected void setBackPressed(boolean backPressed) {
		this.backPressed = backPressed;
	}

	public boolean onFinish() {
		if (backPressed) {
			// The ShareSDK event is logged only when the close followed a back press.
			ShareSDK.logDemoEvent(2, null);
		}
		return super.onFinish();
	}

	public void show(Context context, Intent intent) {
		super.show(context, intent);
	}

	public View getCustomView() {
		return customView;
	}

	protected void dispatchPlatformClick(View v,
			List<Object> platformOrCustomerItem) {

		// The external listener sees the whole selection before any item is handled.
		if (platformClickListener != null)
			platformClickListener.onClick(v, platformOrCustomerItem);

		HashMap<Platform, HashMap<String, Object>> dsps = new HashMap<Platform, HashMap<String, Object>>();
		List<Platform> platformList = new ArrayList<Platform>();
		for (Object item : platformOrCustomerItem) {
			// Menu items run their own listener and add nothing to the results.
			if (item instanceof ShareMenuItem) {
				ShareMenuItem shareMenuItem = (ShareMenuItem) item;
				shareMenuItem.clickListener.onClick(v);
				continue;
			}
			// Any item that is not a ShareMenuItem must be a Platform, or the cast throws.
			Platform platform = (Platform) item;
			String n = platform.getName();
			if (editEnabled || PlatformUtils.canShareDirectly(platform)) {
				// A copy per platform keeps each platform name separate. If two platforms are
				// picked, each map holds all of shareParams plus its own platform entry.
				HashMap<String, Object> data = new HashMap<String, Object>(
						shareParams);
				data.put("platform", n);
				dsps.put(platform, data);
			} else {
				platformList.add(platform);
			}
		}

		// The callback is called only if at least one platform was shared directly.
		if (dsps.size() > 0) {
			shareCallback.onShareResult(dsps);
		}

		if (platformList.size() > 0) {
			showEditPage(platformList);
		}

		// The page finishes in every case, including after the edit page has been started.
		finish();
	}

	protected void showEditPage(List<Platform> platformList) {
		startEditPage(getContext(), platformList);
	}

	protected void startEditPage(Context context, List<Platform> platformList) {
		ShareSDK.logDemoEvent(3, null);

		// the edit page is looked up by name in the package of the running class
		String path = getClass().getPackage().getName() + ".EditPage";
		EditPage editPage;
		try {
			// Class.forName needs a public no-argument constructor. If loading fails, the stack
			// trace is printed and the platforms routed to editing get no result.
			editPage = (EditPage) Class.forName(path).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		editPage.setCustomView(customView);
		editPage.setParams(shareParams);
		editPage.setPlatforms(platformList);
		if (directShare)
			editPage.enableDirectShare();
		editPage.showForResult(context, null, new EditPageCallback(this));
	}

	public interface OnPlatformClickListener {
		void onClick(View v, List<Object> platformOrCustomerItem);
	}

}
