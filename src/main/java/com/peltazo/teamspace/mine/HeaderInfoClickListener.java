/*
 * Opens the image pager on the profile user's icon, taken from the static fansBean, as a one-item
 * list starting at index 0.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.photoshow.HeardImagePagerActivity;

import java.util.ArrayList;

class HeaderInfoClickListener implements View.OnClickListener {
    final PersonalHomePageAcitity activity;
    
    HeaderInfoClickListener(PersonalHomePageAcitity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HeardImagePagerActivity.class);
        ArrayList<String> urls = new ArrayList<String>();
        // No emptiness check is made, so a null or empty icon is still put in the list and the
        // pager opens anyway.
        urls.add(PersonalHomePageAcitity.fansBean.userIcon);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", 0);
        activity.startActivity(intent);
    }
}
