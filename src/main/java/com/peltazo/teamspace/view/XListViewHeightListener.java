/*
 * Records the height of the XListView's content view on the first global layout, then unregisters
 * itself so the measurement runs only once.
 */
package com.peltazo.teamspace.view;

import android.view.ViewTreeObserver;

class XListViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListViewHeightListener(XListView xlistview) {
        super();
        listView = xlistview;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onGlobalLayout() {
        listView.contentHeight = listView.contentView.getHeight();
        // Removing the listener here stops later layouts from overwriting contentHeight.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
