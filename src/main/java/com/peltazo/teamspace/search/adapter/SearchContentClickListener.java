/*
 * Click handler for one search content row that holds the position and item captured at bind time
 * and passes both to the adapter's listener when the row is tapped.
 */
package com.peltazo.teamspace.search.adapter;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class SearchContentClickListener implements View.OnClickListener {

    final SearchContentAdapter adapter;

    private final int position;
    private final DynamicItem item;

    SearchContentClickListener(final SearchContentAdapter adapter, final int position, final DynamicItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position, item);
    }
}
