/*
 * Lets the user decorate the last image of a passed-in list with a GPU filter and stickers, then
 * writes the result to a JPEG and hands the updated list on. onCreate builds the views, opens the
 * sticker tab and loads the last image's bitmap in the background. One horizontal list is shared
 * by both tabs: showFilters fills it with filter previews, while showStickerGroup swaps in a
 * sticker grid and its own click listener. composeAndSave runs ComposeBitmapTask, whose result
 * goes to SaveBitmapTask. That task replaces the last list entry with the saved file and then
 * either returns the list or opens DynamicReleaseActivity.
 */
package com.peltazo.teamspace.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dynamic.model.FilterItem;
import com.peltazo.teamspace.dynamic.model.FilterManager;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.dynamic.fetch.StickerListLoader;
import com.peltazo.teamspace.dynamic.sticker.MyImageViewDrawableOverlay;
import com.peltazo.teamspace.dynamic.sticker.StickerAdapter;
import com.peltazo.teamspace.dynamic.sticker.StickerGroup;
import com.peltazo.teamspace.dynamic.sticker.StickerRenderer;
import com.peltazo.teamspace.util.AppStorage;
import com.peltazo.teamspace.util.BitmapLoader;
import com.peltazo.teamspace.util.DateUtils;
import com.peltazo.teamspace.util.DisplayUtils;
import com.peltazo.teamspace.util.FilterUtils;
import com.peltazo.teamspace.util.LoadTracker;
import com.peltazo.teamspace.view.HorizontalListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * @desc 编辑图片
 */
public class DynamicEditActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TitleBar titleBar;
    /**
     * Gets the chosen filter in onItemClick; composeBitmap captures its rendered output at
     * photoBitmap's width and height.
     */
    GPUImageView gpuImageView;
    private HorizontalListView filterList;
    private FilterAdapter filterAdapter;
    private StickerAdapter stickerAdapter;
    /**
     * Source image for every filter preview thumbnail. It is passed to a new FilterAdapter on each
     * showFilters call, so the previews use whatever value it holds at that moment.
     */
    Bitmap sourceBitmap;
    private List<FilterItem> filters;

    private ViewGroup drawingContainer;
    /**
     * Full-screen overlay that holds the placed stickers; composeBitmap reads it through
     * StickerRenderer when drawing them onto the output.
     */
    MyImageViewDrawableOverlay drawableOverlay;

    /**
     * Decoded photo whose width and height size the composed output; if it is still null when
     * composing, the exception is caught and the composed bitmap is null.
     */
    Bitmap photoBitmap;

    private View stickerTab;
    private View filterTab;
    /**
     * Images handed in by the caller; only the last entry is edited, and after saving it is
     * swapped for an item pointing at the new file.
     */
    private ArrayList<ImageItem> selectedBitmaps = new ArrayList<ImageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_edit);
        initViews();

        // 默认显示贴纸
        this.showStickers();

        // The extra must hold at least one item: the last element's path is the one loaded, and an
        // empty list would make get(-1) throw.
        selectedBitmaps = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_select_bitmap");
        BitmapLoader.loadBitmapAsync(selectedBitmaps.get(selectedBitmaps.size() - 1).getPath(), new LoadCallback(this));
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("编辑图片", 0, null, "返回", new TitleBarBackListener(this), null, null, 0, null, "下一步", new NextStepListener(this));

        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        filterList = (HorizontalListView) findViewById(R.id.hlvSmallImage);
        drawingContainer = (ViewGroup) findViewById(R.id.drawing_view_container);
        
        stickerTab = findViewById(R.id.layoutSticker);
        filterTab = findViewById(R.id.layoutFilter);

        // 确定drawableOverlay的宽高
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent, so the layout's own size is not applied; the explicit
        // screen-sized params below give the overlay and its wrapper their size before it is
        // added.
        View drawableView = layoutInflater.inflate(R.layout.view_drawable_overlay, null);
        drawableOverlay = (MyImageViewDrawableOverlay) drawableView.findViewById(R.id.drawable_overlay);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
        drawableOverlay.setLayoutParams(params);
        drawableView.setLayoutParams(params);

        drawingContainer.addView(drawableView);

        stickerTab.setOnClickListener(this);
        filterTab.setOnClickListener(this);
    }

    /**
     * Rebuilds the filter adapter on each tab switch, so the selected index resets to 0 and the
     * previews use the current sourceBitmap. It also takes back the shared list's click handling
     * for onItemClick.
     */
    private void showFilters() {
        filterTab.setSelected(true);
        stickerTab.setSelected(false);

        filters = FilterManager.getInstance().getFilters();

        filterAdapter = new FilterAdapter(this, filters, sourceBitmap);
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener(this);
    }

    /**
     * Starts loading the sticker groups in the background and marks the sticker tab; this method
     * does not touch the shared list itself, showStickerGroup does.
     */
    private void showStickers() {
        new StickerListLoader(this).execute();

        stickerTab.setSelected(true);
        filterTab.setSelected(false);
    }

    /**
     * Reached only while showFilters' listener is set. Tapping the already selected position does
     * nothing; since selectedIndex starts at 0, tapping the first filter right after opening the
     * tab has no effect.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (filterAdapter.getSelectedIndex() != position) {

            filterAdapter.setSelectedIndex(position);
            GPUImageFilter filter =
                    FilterUtils.createFilter(this,filters.get(position).getType());
            gpuImageView.setFilter(filter);
            new FilterUtils.FilterApplyTask(filter).apply();
        }
    }

    /**
     * Shows a progress dialog, then composes on a background thread. The dialog is dismissed once
     * saving has finished.
     */
    final void composeAndSave() {
        LoadTracker.showProgress(this, "请稍候");
        new ComposeBitmapTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSticker:
                showStickers();
                break;

            case R.id.layoutFilter:
                showFilters();
                break;
        }
    }

    /**
     * Horizontal list of filter previews. Every row draws the shared sourceBitmap through that
     * row's filter in its own GPUImageView, and selectedIndex records which filter is on the main
     * view.
     */
    class FilterAdapter extends BaseAdapter {

        List<FilterItem> filterItems;
        Context context;
        private int selectedIndex = 0;
        HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
        private Bitmap sourceBitmap;

        public FilterAdapter(Context context,
                List<FilterItem> filterItems, Bitmap sourceBitmap) {
            this.filterItems = filterItems;
            this.context = context;
            this.sourceBitmap = sourceBitmap;
        }

        public void setSelectedIndex(int position) {
            this.selectedIndex = position;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public int getCount() {
            return filterItems.size();
        }

        @Override
        public Object getItem(int position) {
            return filterItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // convertView is ignored, so each bind inflates a new row and creates a new filter
            // object.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_hlistvew_gpuimage, null);
            GPUImageView gpuImage = (GPUImageView) view
                    .findViewById(R.id.gpuimageFilter);
            TextView filterName = (TextView) view.findViewById(R.id.tvFilterName);
            FilterItem filterItem = (FilterItem) getItem(position);
            gpuImage.setImage(sourceBitmap);
            filterName.setText(filterItem.getName());
            gpuImage.setFilter(FilterUtils.createFilter(context,
                    filterItem.getType()));
            return view;
        }

    }
    
    /**
     * First stage of saving: runs composeBitmap off the main thread and passes its result,
     * possibly null, straight to SaveBitmapTask.
     */
    private class ComposeBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override   
        protected Bitmap doInBackground(Void... params) {
            return composeBitmap();
        }

        /**
         * Draws the filtered image and then the stickers onto a new ARGB_8888 bitmap the size of
         * photoBitmap. Any exception is caught: the result is the partly drawn bitmap, or null if
         * the failure came before the bitmap was created.
         */
        protected Bitmap composeBitmap() {
            Bitmap bitmap = null;
            try {
                // 从滤镜中截图
                bitmap = Bitmap.createBitmap(photoBitmap.getWidth(),
                    photoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                RectF rectF = new RectF(0, 0, photoBitmap.getWidth(),
                        photoBitmap.getHeight());
                try {
                    // capture renders the GPU view at the photo's exact size; if it is
                    // interrupted, the unfiltered photo is drawn instead so the output still has
                    // the picture.
                    canvas.drawBitmap(
                            gpuImageView.capture(photoBitmap.getWidth(), photoBitmap.getHeight()),
                            null, rectF, null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    canvas.drawBitmap(photoBitmap, null, rectF, null);
                }

                // 将贴纸渲染在bitmap中
                StickerRenderer.drawStickers(photoBitmap.getHeight(), photoBitmap.getWidth(), canvas, drawableOverlay);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Starts the save task from the main thread, so the progress dialog shown by
            // composeAndSave stays up across both tasks until onImageSaved dismisses it.
            new SaveBitmapTask().execute(result);
        }
    }
    
    /**
     * Second stage: writes the composed bitmap into the app's image directory and reports the path
     * back on the main thread.
     */
    private class SaveBitmapTask extends AsyncTask<Bitmap, Void, String> {

        Bitmap bitmap;

        @Override
        protected String doInBackground(Bitmap... bp) {
            return saveBitmap(bp);
        }

        @Override
        protected void onPostExecute(String result) {
            onImageSaved(result);
        }

        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String saveBitmap(Bitmap... bp) {
            String filePath = null;

            try {
                bitmap = bp[0];

                // The file name is the current time to the second, formatted as yyyyMMddHHmmss,
                // plus .jpg.
                String fileName = DateUtils.format(new Date(),
                        "yyyyMMddHHmmss") + ".jpg";
                String outPutFilePath =
                        AppStorage.getInstance().getImageDir() + "/" + fileName;

                // A null or empty return, or an exception, leaves no usable path, and onImageSaved
                // treats that as a failed save.
                filePath = BitmapLoader.saveBitmap(outPutFilePath, false, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return filePath;
        }

        protected void onImageSaved(String result) {
            super.onPostExecute(result);
            
            // On an empty or null path nothing else changes and the activity stays open.
            LoadTracker.dismissProgress();
            if (!TextUtils.isEmpty(result)) {
                ImageItem item = new ImageItem();
                item.path = result;
                // Replaces the edited last entry, keeping the list's size and order; for example
                // [a, b, c] becomes [a, b, saved].
                selectedBitmaps.remove(selectedBitmaps.size() - 1);
                selectedBitmaps.add(item);

                // DynamicReleaseActivity's add-image tile sets this flag to true. When it is true
                // the list is returned as this activity's result; when it is false a release
                // screen is opened with the list.
                if (MyApplication.flagD) {
                    Intent data = new Intent();
                    data.putExtra("extra_select_bitmap", selectedBitmaps);
                    setResult(Activity.RESULT_OK, data);
                }else {
                    Intent intent = new Intent(DynamicEditActivity.this,
                    DynamicReleaseActivity.class);
                    intent.putExtra("extra_select_bitmap",
                    selectedBitmaps);
                    startActivity(intent);
                }
                // Closes the editor in both branches, but only after a save has produced a path.
                finish();
            }
        }
    }

    /**
     * Switches the shared horizontal list to this group's stickers and sends its taps to a
     * StickerSelectListener, so the filter click handler no longer receives them.
     */
    public void showStickerGroup(StickerGroup stickerGroup) {
        stickerAdapter = new StickerAdapter(this, stickerGroup.stickers);
        filterList.setAdapter(stickerAdapter);
        filterList.setOnItemClickListener(new StickerSelectListener(this, stickerGroup));
    }

}
