/*
 * Click handler that calls the adapter's openImagePager with the fixed value 0 and the feed item
 * captured when the handler was made.
 */
package com.peltazo.teamspace.home.adapter;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class SingleCoverClickB implements View.OnClickListener {
    private final DynamicItem item;
    final HomeDynamicAdapter host;

    SingleCoverClickB(HomeDynamicAdapter host,DynamicItem item) {
        this.item=item;
        this.host=host;
    }

    @Override public void onClick(View v) {
        host.openImagePager(0, item);
    }
}
