package com.peltazo.teamspace.weixin.onekeyshare;

import android.graphics.Bitmap;

/**
 * Holds only the ImageInfo type used by the share edit page.
 */
public class EditPageFakeActivity {

	/**
	 * An image of the edit page: the share parameter it came from, its source and its bitmap.
	 */
	public static class ImageInfo {
		public String paramName;
		public String srcValue;
		public Bitmap bitmap;
	}
}
