/*
 * Tap handler for one user row; it holds the position and user captured at bind time and hands
 * them to the adapter's listener when clicked.
 */
package com.peltazo.teamspace.search.adapter;

import android.view.View;

import com.peltazo.teamspace.model.UserBean;

class SearchUserClickListener implements View.OnClickListener {

    final SearchUserAdapter adapter;

    private final int position;
    private final UserBean item;

    SearchUserClickListener(final SearchUserAdapter adapter, final int position, final UserBean item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position, item);
    }
}
