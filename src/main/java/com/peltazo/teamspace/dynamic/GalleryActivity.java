/*
 * Builds one ImageView per picked item into pageItems, in the same order as selectedImages, so
 * page i shows item i. The pager adapter is handed that same list. The title-bar listeners, the
 * page-change listener and GalleryDeleteHandler all receive this activity and work on these shared
 * fields.
 */
package com.peltazo.teamspace.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dynamic.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the picked photos, removes some and returns the rest under "extra_select_bitmap".
 */
public class GalleryActivity extends BaseActivity {
    int currentPosition;
    Handler handler = new GalleryDeleteHandler(this);
    ArrayList<ImageItem> selectedImages;
    List<View> pageItems = new ArrayList<View>();
    ViewGroup indicatorLayout;
    GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Both extras are read before any view is built, and a missing list makes the loop below
        // throw.
        selectedImages = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_select_bitmap");
        currentPosition = getIntent().getIntExtra("extra_release_dynamic_position", 0);
        TitleBar titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("预览", 0, null, "返回", new SaveSelectionClickListener(this), null, null, 0, null,
                "删除", new GalleryRemoveListener(this));
        indicatorLayout = (ViewGroup) findViewById(R.id.layoutBottom);
        for (ImageItem item : selectedImages) {
            ImageView page = new ImageView(this);
            page.setImageBitmap(item.getBitmap());
            pageItems.add(page);
        }
        pagerAdapter.setItems(pageItems);
        ViewPager pager = (ViewPager) findViewById(R.id.vpfixed);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new GalleryPageChangeListener(this));
        pager.setCurrentItem(currentPosition);
        // The message is posted only after the pager has its adapter and start page, so the
        // handler runs against a ready pager.
        handler.sendEmptyMessage(1000);
    }

    /**
     * Pages are the prebuilt views themselves, so instantiateItem only attaches the stored view
     * and returns it as the page key. That is why isViewFromObject can compare by identity.
     */
    static class GalleryPagerAdapter extends PagerAdapter {
        private List<View> items;

        void setItems(List<View> items) {
            // The list is kept by reference, not copied, so removals from pageItems show up in
            // getCount after the next data change.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(items.get(position));
            return items.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as gone on a data change, so all
            // pages are destroyed and rebuilt from the current list. Without it, a removed photo's
            // view could stay on screen.
            return POSITION_NONE;
        }
    }
}
