package com.peltazo.teamspace.mine.adapter;

import android.view.View;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.LabelBean;

/**
 * Click listener for label focus toggle
 * 标签关注切换点击监听
 */
class FocusToggleListener implements View.OnClickListener {
    private final LabelListAdapter adapter;
    private final LabelBean label;
    private final LabelListAdapter.ViewHolder holder;
    private final int position;

    FocusToggleListener(LabelListAdapter adapter, LabelBean label, LabelListAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.label = label;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The icon is set to the opposite of the current focused state before the callback runs,
        // so the button flips at once; label.ifFavorite itself is not changed here and is left to the
        // listener.
        if (label.ifFavorite) {
            holder.focusButton.setBackgroundResource(R.drawable.add_fans_focus);
        } else {
            holder.focusButton.setBackgroundResource(R.drawable.chosed_fans_focus);
        }
        // adapter.listener must be set before any click, or this throws a NullPointerException.
        adapter.listener.onLabelClick(position, adapter.labels, label);
    }
}
