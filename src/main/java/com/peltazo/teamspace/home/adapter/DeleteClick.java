/*
 * Click handler that reports action 1 with its stored position and item to the adapter's listener,
 * with no login check, unlike the comment and like handlers.
 */
package com.peltazo.teamspace.home.adapter;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class DeleteClick implements View.OnClickListener {
    private final DynamicItem item;
    final HomeDynamicAdapter host;
    private final int position;

    DeleteClick(HomeDynamicAdapter host, int position, DynamicItem item) {
        this.item = item;
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        host.listener.onItemAction(position, item, 1);
    }
}
