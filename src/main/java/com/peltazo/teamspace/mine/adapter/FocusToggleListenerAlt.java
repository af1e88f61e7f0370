package com.peltazo.teamspace.mine.adapter;

import android.view.View;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.LabelBean;

/**
 * Click listener for focus toggle
 * 关注切换点击监听
 */
class FocusToggleListenerAlt implements View.OnClickListener {
    private final LabelListAdapter adapter;
    private final LabelBean label;
    private final LabelListAdapter.ViewHolder holder;
    private final int position;

    FocusToggleListenerAlt(LabelListAdapter adapter, LabelBean label, LabelListAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.label = label;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The icon is flipped to the opposite of label.ifFavorite straight away; the flag itself is
        // left for the callback to update.
        if (label.ifFavorite) {
            holder.focusButton.setBackgroundResource(R.drawable.add_fans_focus);
        } else {
            holder.focusButton.setBackgroundResource(R.drawable.chosed_fans_focus);
        }
        // Fails with a NullPointerException if the adapter has no listener set.
        adapter.listener.onLabelClick(position, adapter.labels, label);
    }
}
