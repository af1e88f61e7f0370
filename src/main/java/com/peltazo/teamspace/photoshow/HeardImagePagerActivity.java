package com.peltazo.teamspace.photoshow;

import com.peltazo.teamspace.R;

/**
 * The image pager for head and cover images, on its own layout.
 */
public class HeardImagePagerActivity extends ImagePagerActivity {

	public HeardImagePagerActivity() {
		// Set in the constructor so that the values are in place before the inherited onCreate
		// calls setContentView(layout).
		layout = R.layout.heard_image_detail_pager;
		pagerId = R.id.heard_pager;
	}
}
