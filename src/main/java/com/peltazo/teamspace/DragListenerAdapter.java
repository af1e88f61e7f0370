/*
 * Implements the DragLayout drag callbacks with empty bodies, so drag start, offset and end events
 * do nothing; none of the callbacks uses the held activity.
 */
package com.peltazo.teamspace;

import com.peltazo.teamspace.view.DragLayout;

/**
 * DragLayout 监听器适配器。
 *
 * 三个回调全部空操作。
 */
class DragListenerAdapter implements DragLayout.DragListener {

    final MainActivity activity;

    DragListenerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragOffset(float offset) {
    }

    @Override
    public void onDragEnd() {
    }
}
