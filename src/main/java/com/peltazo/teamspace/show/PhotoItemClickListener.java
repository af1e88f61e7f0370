/*
 * Click handler for one item of PicAdapter. A position equal to picItems.size(), the slot after
 * the last picture, opens AlbumActivity for result 2004 with the current items; any other position
 * moves the selection to that item and shows it.
 */
package com.peltazo.teamspace.show;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.dynamic.AlbumActivity;

class PhotoItemClickListener implements View.OnClickListener {

    final ShowEditActivity.PicAdapter holder;

    private final int position;

    PhotoItemClickListener(ShowEditActivity.PicAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == holder.picItems.size()) {
            MyApplication.flagD = true;
            MyApplication.mode = 2;
            Intent intent = new Intent(holder.activity, AlbumActivity.class);
            intent.putExtra("extra_select_bitmap", holder.activity.mediaItems);
            holder.activity.startActivityForResult(intent, 2004);

        }
        else {
            // Clicking the item already selected does nothing. Otherwise the old item's flag and
            // view are reset before setSelectedIndex, since both are found through
            // getSelectedIndex().
            if (holder.getSelectedIndex() != position) {
                holder.picItems.get(holder.getSelectedIndex()).selected = false;
                if (holder.getCurrentView() != null) {
                    holder.getCurrentView().setVisibility(View.GONE);
                }
                holder.setSelectedIndex(position);
                // pictureViewMaps holds, per position, a map from that same position to its view;
                // when none is cached, currentView keeps its previous value.
                if (holder.pictureViewMaps.get(position).get(position) != null) {
                    holder.setCurrentView(holder.pictureViewMaps.get(position).get(position));
                }
                if (holder.getCurrentView() != null) {
                    holder.getCurrentView().setVisibility(View.VISIBLE);
                }
                holder.picItems.get(holder.getSelectedIndex()).selected = true;
                // Flags and visibility are updated first, so showCurrentItem works on the new
                // selection.
                holder.showCurrentItem();
            }
        }
    }

}
