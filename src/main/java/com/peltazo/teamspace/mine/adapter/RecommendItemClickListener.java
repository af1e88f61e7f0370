/*
 * Handles a tap on a recommended user's row. Like the follow icon's handler, it flips the follow
 * icon to the opposite of item.selected and calls onRecommendClick with the row's position and
 * user, so a tap on the row and a tap on the icon reach the callback the same way.
 */
package com.peltazo.teamspace.mine.adapter;

import android.view.View;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.mine.result.RecommendUserInfo;

class RecommendItemClickListener implements View.OnClickListener {
    private final RecommendUserAdapter adapter;
    private final RecommendUserInfo item;
    private final RecommendUserAdapter.RecommendHolder holder;
    private final int position;

    RecommendItemClickListener(RecommendUserAdapter adapter, RecommendUserInfo item,
                               RecommendUserAdapter.RecommendHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // item.selected is not changed here, so the icon shows the flipped state until the next
        // bind resets it from the flag.
        if (item.selected) {
            holder.addIcon.setBackgroundResource(R.drawable.add_fans_focus);
        } else {
            holder.addIcon.setBackgroundResource(R.drawable.chosed_fans_focus);
        }
        adapter.listener.onRecommendClick(position, item);
    }
}
