/*
 * Opens the image pager on the profile's background picture, read from the shared static fansBean,
 * which must be set before any click.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.peltazo.teamspace.photoshow.HeardImagePagerActivity;

import java.util.ArrayList;

class HeaderBgClickListener implements View.OnClickListener {
    final PersonalHomePageAcitity activity;
    
    HeaderBgClickListener(PersonalHomePageAcitity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // An empty or null backPic makes the click do nothing rather than open an empty pager.
        if (!TextUtils.isEmpty(PersonalHomePageAcitity.fansBean.backPic)) {
            Intent intent = new Intent(activity, HeardImagePagerActivity.class);
            // The pager gets a one-element list, so 0 is the only start index that fits it.
            ArrayList<String> urls = new ArrayList<String>();
            urls.add(PersonalHomePageAcitity.fansBean.backPic);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", 0);
            activity.startActivity(intent);
        }
    }
}
