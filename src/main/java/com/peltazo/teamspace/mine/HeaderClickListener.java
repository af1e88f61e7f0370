package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.photoshow.HeardImagePagerActivity;

import java.util.ArrayList;

/**
 * Opens the image pager showing only the profile's head image, read from the static fansBean of
 * the personal home page.
 */
class HeaderClickListener implements View.OnClickListener {
    final PersonalHomePageAcitity activity;
    
    HeaderClickListener(PersonalHomePageAcitity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HeardImagePagerActivity.class);
        ArrayList<String> urls = new ArrayList<String>();
        // No emptiness check here, unlike the background listener, so an empty or null userIcon is
        // still passed.
        urls.add(PersonalHomePageAcitity.fansBean.userIcon);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", 0);
        activity.startActivity(intent);
    }
}
