/*
 * Handles a tap on a recommended user's follow icon. It switches the icon to the opposite of
 * item.selected straight away, then calls the adapter's listener with the position and user. It
 * reaches that listener through the adapter's package-level field, so
 * RecommendUserAdapter.setListener must have run before any tap.
 */
package com.peltazo.teamspace.mine.adapter;

import android.view.View;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.mine.result.RecommendUserInfo;

class RecommendFocusClickListener implements View.OnClickListener {
    private final RecommendUserAdapter adapter;
    private final RecommendUserInfo item;
    private final RecommendUserAdapter.RecommendHolder holder;
    private final int position;

    RecommendFocusClickListener(RecommendUserAdapter adapter, RecommendUserInfo item,
                                RecommendUserAdapter.RecommendHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Flips the icon to the opposite of item.selected at once; the flag itself is left for the
        // callback to change.
        if (item.selected) {
            holder.addIcon.setBackgroundResource(R.drawable.add_fans_focus);
        } else {
            holder.addIcon.setBackgroundResource(R.drawable.chosed_fans_focus);
        }
        // The callback receives the same position and item the row was bound with.
        adapter.listener.onRecommendClick(position, item);
    }
}
