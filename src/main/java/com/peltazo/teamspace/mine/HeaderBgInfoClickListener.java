/*
 * Reads the background picture from the static fansBean shared with the profile screen, so that
 * field must be set before a click.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.peltazo.teamspace.photoshow.HeardImagePagerActivity;

import java.util.ArrayList;

/**
 * Opens the pager on the profile background image when backPic is not empty; otherwise the click
 * is ignored.
 */
class HeaderBgInfoClickListener implements View.OnClickListener {
    final PersonalHomePageAcitity activity;
    
    HeaderBgInfoClickListener(PersonalHomePageAcitity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats null and "" alike, so both skip the launch.
        if (!TextUtils.isEmpty(PersonalHomePageAcitity.fansBean.backPic)) {
            Intent intent = new Intent(activity, HeardImagePagerActivity.class);
            // A single-element list is sent with index 0, the only valid position in it.
            ArrayList<String> urls = new ArrayList<String>();
            urls.add(PersonalHomePageAcitity.fansBean.backPic);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", 0);
            activity.startActivity(intent);
        }
    }
}
