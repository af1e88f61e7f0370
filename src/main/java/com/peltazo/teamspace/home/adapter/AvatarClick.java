package com.peltazo.teamspace.home.adapter;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

/**
 * Avatar tap: chooses the listener action by the item's user id.
 */
class AvatarClick implements View.OnClickListener {
    private final DynamicItem item;
    final HomeDynamicAdapter host;
    private final int position;

    AvatarClick(HomeDynamicAdapter host, DynamicItem item, int position) {
        this.item=item;
        this.host=host;
        this.position=position;
    }

    @Override public void onClick(View v) {
        // User id 0 (a label post) reports action 6; every other post reports action 5.
        if(item.userId==0){
            host.listener.onItemAction(position, item,6);
        }else{
            host.listener.onItemAction(position, item,5);
        }
    }
}
