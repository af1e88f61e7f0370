/*
 * Forwards a click on the list footer to the owning XListView's onFooterClick.
 */
package com.peltazo.teamspace.view;

import android.view.View;

class XListViewFooterClickListener implements View.OnClickListener {
    final XListView listView;

    XListViewFooterClickListener(XListView xlistview) {
        super();
        listView = xlistview;
    }

    @Override
    public void onClick(View view) {
        listView.onFooterClick();
    }
}
