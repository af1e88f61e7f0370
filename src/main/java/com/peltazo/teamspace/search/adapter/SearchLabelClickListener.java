/*
 * Tap handler for one label row that keeps the position and label captured when the row was bound
 * and hands both to the adapter's listener on click.
 */
package com.peltazo.teamspace.search.adapter;

import android.view.View;

import com.peltazo.teamspace.model.LabelBean;

class SearchLabelClickListener implements View.OnClickListener {

    final SearchLabelAdapter adapter;

    private final int position;
    private final LabelBean item;

    SearchLabelClickListener(final SearchLabelAdapter adapter, final int position, final LabelBean item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position, item);
    }
}
