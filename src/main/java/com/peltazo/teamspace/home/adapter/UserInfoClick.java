/*
 * Click handler for a feed row's user info area that sends users who are not logged in to
 * LodingActivity and otherwise reports action 3 with position and item to the adapter's listener.
 */
package com.peltazo.teamspace.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.mine.LodingActivity;

class UserInfoClick implements View.OnClickListener {
    private final DynamicItem item;
    final HomeDynamicAdapter host;
    private final int position;

    UserInfoClick(HomeDynamicAdapter host, int position, DynamicItem item) {
        this.item = item;
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The login check happens at tap time, not when the row is bound, so it follows the
        // current login state.
        if (!BaseActivity.isLoggedIn()) {
            Intent intent=new Intent(host.context, LodingActivity.class);
            intent.putExtra("TO_LODING_POIN","TO_LODING_NATHING");
            // host.context is cast to Activity right after starting LodingActivity, so a
            // non-Activity context throws ClassCastException here.
            host.context.startActivity(intent);
            ((Activity)host.context).overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
        } else {
            // Action 3 is the same code the comment, bottom bar, label and say handlers send.
            host.listener.onItemAction(position, item, 3);
        }
    }
}
