/*
 * Keeps the gallery's current page index in step with the pager, and posts message 1000 to the
 * activity's handler on every scroll callback. The delete listeners read that index to pick the
 * image to remove.
 */
package com.peltazo.teamspace.dynamic;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听器
 *
 */
class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    /**
     * 当页面发生了切换，就需要为序号赋值
     */
    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // 当前页面滚动的时候
        activity.handler.sendEmptyMessage(1000);
    }
}
