package com.peltazo.teamspace.dynamic;

import android.view.View;

import com.peltazo.teamspace.R;

/**
 * A tap on an album cell picks or unpicks it, as its check button does.
 */
class ItemClickListener implements View.OnClickListener {
    final AlbumActivity.ImageGridAdapter adapter;
    private final int position;

    ItemClickListener(AlbumActivity.ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.findViewById(R.id.btnChecked).performClick();
    }
}
