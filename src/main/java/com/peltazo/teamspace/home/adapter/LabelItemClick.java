/*
 * Item-click handler for a list of labels that forwards the tapped position and its LabelBean to
 * the adapter listener's onLabelClick.
 */
package com.peltazo.teamspace.home.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.peltazo.teamspace.model.LabelBean;

class LabelItemClick implements AdapterView.OnItemClickListener {
    final HomeDynamicAdapter host;

    LabelItemClick(HomeDynamicAdapter host) {
        this.host=host;
    }

    @Override public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        // The cast requires every item in that list's adapter to be a LabelBean; any other type
        // throws ClassCastException.
        LabelBean bean=(LabelBean) parent.getItemAtPosition(position);
        host.listener.onLabelClick(position, bean);
    }
}
