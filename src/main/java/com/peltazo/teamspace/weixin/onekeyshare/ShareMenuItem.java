package com.peltazo.teamspace.weixin.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One custom entry in the share menu, run through clickListener when selected.
 */
public class ShareMenuItem {
	public String text;
	public Bitmap icon;
	public View.OnClickListener clickListener;
}
