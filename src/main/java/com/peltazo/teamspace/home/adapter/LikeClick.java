package com.peltazo.teamspace.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.mine.LodingActivity;

/**
 * Like toggle: updates the row's icon and count at once, then reports the item to the listener.
 */
class LikeClick implements View.OnClickListener {
    private final DynamicItem item;
    final HomeDynamicAdapter host;
    private final HomeDynamicAdapter.ViewHolder holder;
    private final int position;

    LikeClick(HomeDynamicAdapter host, DynamicItem item, HomeDynamicAdapter.ViewHolder holder, int position) {
        this.item = item;
        this.host = host;
        this.holder=holder;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // Logged-out users are sent to the login screen and the row is left unchanged.
        if (!BaseActivity.isLoggedIn()) {
            Intent intent=new Intent(host.context, LodingActivity.class);
            intent.putExtra("TO_LODING_POIN","TO_LODING_NATHING");
            host.context.startActivity(intent);
            ((Activity)host.context).overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
        } else {
            // The UI flips from the item's current state, but item.upvoteTag and
            // item.upvoteUserNums are not changed here.
            if(item.upvoteTag==1){
                holder.likeIcon.setBackgroundResource(R.drawable.dynamic_item_like);
                // For example, an already liked item with upvoteUserNums 5 now shows 4 and the
                // plain like icon.
                holder.likeCountView.setText(String.valueOf(item.upvoteUserNums-1));
            }else{
                holder.likeIcon.setBackgroundResource(R.drawable.dynamic_item_liketrue);
                // For example, an unliked item with upvoteUserNums 5 now shows 6 and the filled
                // like icon.
                holder.likeCountView.setText(String.valueOf(item.upvoteUserNums+1));
            }
            // Action code 4 is reported after the optimistic UI change, whatever the outcome of
            // the listener's handling.
            host.listener.onItemAction(position, item, 4);
        }
    }
}
