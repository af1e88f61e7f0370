/*
 * Flips one group's nested image grid between shown and hidden each time the group header is
 * tapped.
 */
package com.peltazo.teamspace.mine.adapter;

import android.view.View;

import com.peltazo.teamspace.customview.CustomGridView;

/**
 * Click listener for photo group, toggles the image grid
 * 图片分组点击监听
 */
class PhotoGroupToggleListener implements View.OnClickListener {
    private final int position;
    private final CustomGridView gridView;

    PhotoGroupToggleListener(int position, CustomGridView gridView) {
        this.position = position;
        this.gridView = gridView;
    }

    @Override
    public void onClick(View v) {
        Integer index = position;
        // GONE becomes VISIBLE, and any other state, including INVISIBLE, becomes GONE.
        if (gridView.getVisibility() == View.GONE) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }
}
