/*
 * Opens the share dialog for the item shown in the web view screen, reading the activity's
 * listItem at click time.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.util.DialogHelper;

class WebViewShareListener implements View.OnClickListener {
	final HomeShowWebViewAcvity activity ;
	WebViewShareListener(HomeShowWebViewAcvity activity) {
		this.activity = activity;
	}
	public void onClick(View pView) {
		DialogHelper.showShareDialog(activity,activity.listItem);
	}
}
