/*
 * Screen for editing a dream declaration: a text field, a grid of up to four pictures and a grid
 * of selectable tags. showHotTags fills the tag grid from a result's children and only then starts
 * DreamDetailTask. fillDream prefills the text, marks the matching tag and starts one download per
 * existing picture. Each download is saved locally, appended to selectedPics and followed by a
 * handler message. Picture cells open an album or gallery screen, whose returned list replaces
 * selectedPics. onReleaseResult closes the screen after a code-100 reply.
 */
package com.peltazo.teamspace.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dynamic.AlbumActivity;
import com.peltazo.teamspace.dynamic.GalleryActivity;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.search.bean.SearchResult;
import com.peltazo.teamspace.search.remote.DreamDetailTask;
import com.peltazo.teamspace.search.remote.DreamTagListTask;
import com.peltazo.teamspace.util.AppStorage;
import com.peltazo.teamspace.util.BitmapLoader;
import com.peltazo.teamspace.util.ImageLoaderHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

public class DreamUploadActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleBar titleBar;
    EditText dreamWord;
    GridView picGrid;
    DreamPicAdapter picAdapter;
    /**
     * Local file paths or http URLs. Picker results replace the whole list; TagImageLoadTask
     * appends to it.
     */
    ArrayList<ImageItem> selectedPics = new ArrayList<ImageItem>();
    String dreamTitle;
    private GridView tagGrid;
    DreamTagAdapter tagAdapter;
    /**
     * The expanded flag marks a tag as selected; fillDream sets it from the dream's tag.
     */
    ArrayList<SearchResult> tags = new ArrayList<SearchResult>();
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Gets empty message 0 once per finished picture download, whether or not a bitmap arrived.
     */
    private Handler handler = new LoadCountHandler(this);
    /**
     * Number of picture URLs in the dream being filled. It is set before any download starts, so
     * it holds the expected total.
     */
    int tagCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream_upload);
        imageLoader = ImageLoaderHelper.getImageLoader();
        displayOptions = ImageLoaderHelper.getDisplayOptions();
        initViews();
        // Tags are requested first. The dream detail is requested from showHotTags, so fillDream
        // can match the dream's tag against tags that are already loaded.
        new DreamTagListTask(this).execute();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("梦想宣言", 0, null, "返回", new BackClickListener(this),
                null, null, 0, null, "提交", new SubmitClickListener(this));
        dreamWord = (EditText) findViewById(R.id.etDreamWord);
        // Moves the cursor to the end of any existing text.
        CharSequence text = dreamWord.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        picGrid = (GridView) findViewById(R.id.gvDreamPic);
        tagGrid = (GridView) findViewById(R.id.gvDreamTag);
        picGrid.setOnItemClickListener(this);
        picAdapter = new DreamPicAdapter();
        picGrid.setAdapter(picAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are read only for RESULT_OK. Both request codes do the same thing: the returned
        // list replaces selectedPics, and a new adapter redraws the grid.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2003) {
                selectedPics = (ArrayList<ImageItem>) data.getSerializableExtra("extra_select_bitmap");
                picAdapter = new DreamPicAdapter();
                picGrid.setAdapter(picAdapter);
            } else if (requestCode == 2014) {
                selectedPics = (ArrayList<ImageItem>) data.getSerializableExtra("extra_select_bitmap");
                picAdapter = new DreamPicAdapter();
                picGrid.setAdapter(picAdapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell just past the last picture is the add cell, which opens the album with the
        // current list. For example, with 2 pictures, position 2 adds and positions 0 and 1 open
        // the gallery at that picture.
        if (position == selectedPics.size()) {
            MyApplication.mode = 5;
            MyApplication.flagD = true;
            Intent releaseIntent = new Intent(this, AlbumActivity.class);
            releaseIntent.putExtra("extra_select_bitmap",
                    selectedPics);
            startActivityForResult(releaseIntent, 2014);
        } else {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("extra_release_dynamic_position", position);
            intent.putExtra("extra_release_dynamic_id", position);
            intent.putExtra("extra_select_bitmap",
                    selectedPics);
            startActivityForResult(intent, 2003);
        }
    }

    /**
     * 梦想宣言适配器
     *
     */
    class DreamPicAdapter extends BaseAdapter {

        public DreamPicAdapter() {
            super();
        }

        @Override
        public int getCount() {
            // one extra cell for the add button until four pictures are chosen
            int count = 0;
            // Example: 0 pictures give 1 cell, 3 give 4, and 4 give 4 cells with no add cell.
            if (selectedPics.size() != 4) {
                count = selectedPics.size() + 1;
            } else {
                count = 4;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return selectedPics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicViewHolder holder;
            if (convertView == null) {
                holder = new PicViewHolder();
                convertView = LayoutInflater.from(DreamUploadActivity.this).inflate(
                        R.layout.item_gridview_dynamic, parent, false);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.ivSelectPhoto);
                int windowWidth = getWindowManager().getDefaultDisplay()
                        .getWidth();
                LinearLayout.LayoutParams imageParam = (LinearLayout.LayoutParams) holder.imageView
                        .getLayoutParams();
                // The cell height is a quarter of the display width, e.g. 270 px on a 1080 px wide
                // display.
                imageParam.height = windowWidth / 4;
                holder.imageView.setLayoutParams(imageParam);
                convertView.setTag(holder);
            } else {
                holder = (PicViewHolder) convertView.getTag();
            }
            // The add cell shows the add icon instead of a picture.
            if (position == selectedPics.size()) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.item_add_icon));
                if (position == 4) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                if (selectedPics.get(position).path.contains("http")) {
                    imageLoader.displayImage(selectedPics.get(position).path,
                            holder.imageView, displayOptions);
                } else {
                    imageLoader.displayImage("file://" + selectedPics.get(position).path,
                            holder.imageView, displayOptions);
                }
            }
            return convertView;
        }

        private class PicViewHolder {
            private ImageView imageView;
        }
    }

    /**
     * Ignores null. Every tag whose text equals dream.tag is marked expanded. The tag adapter is
     * rebuilt so the mark shows, then one TagImageLoadTask starts per picture URL.
     */
    public void fillDream(SearchResult dream) {
        if (null != dream) {
            dreamWord.setText(dream.word);
            CharSequence text = dreamWord.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
            for (SearchResult tag : tags) {
                if (tag.tag.equals(dream.tag)) {
                    tag.expanded = true;
                }
            }
            tagAdapter = new DreamTagAdapter();
            tagGrid.setAdapter(tagAdapter);
            tagCount = dream.picUrls.size();
            for (String url : dream.picUrls) {
                new TagImageLoadTask().execute(url);
            }
        }
    }

    /**
     * Draws tags with the expanded flag highlighted and records the last one drawn as the selected
     * position and view.
     */
    class DreamTagAdapter extends BaseAdapter {

        final DreamUploadActivity activity = DreamUploadActivity.this;

        /**
         * Single-entry maps from position to label view. getView reads entry position back by list
         * index.
         */
        public ArrayList<HashMap<Integer, View>> tagViews = new ArrayList<HashMap<Integer, View>>();

        /**
         * Stays -1 until an expanded tag has been drawn.
         */
        private int selectedPosition = -1;

        private View selectedView;

        private String tagText = "";

        public DreamTagAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public View getSelectedView() {
            return selectedView;
        }

        public void setSelectedView(View selectedView) {
            this.selectedView = selectedView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TagViewHolder holder;
            if (convertView == null) {
                holder = new TagViewHolder();
                convertView = LayoutInflater.from(DreamUploadActivity.this).inflate(
                        R.layout.item_gridview_dream_tag, parent, false);
                holder.label = (TextView) convertView
                        .findViewById(R.id.tvDreamTag);
                convertView.setTag(holder);
            } else {
                holder = (TagViewHolder) convertView.getTag();
            }

            HashMap<Integer, View> map = new HashMap<Integer, View>();
            map.put(position, holder.label);
            // HashMap equality compares key and view, so a map is added only when the same
            // position with the same label isn't listed yet.
            if (!tagViews.contains(map)) {
                tagViews.add(map);
            }
            // Drawing an expanded tag also makes it the selected position and view, so the
            // selection follows the last highlighted tag drawn.
            if (tags.get(position).expanded) {
                holder.label.setBackgroundColor(getResources().getColor(
                        R.color.btn_common_bg_true));
                setSelectedPosition(position);
                setSelectedView(tagViews.get(position).get(position));
            } else {
                holder.label.setBackgroundColor(getResources().getColor(
                        R.color.white));
            }
            holder.label.setText(tags.get(position).tag);
            // Each bind attaches a fresh listener that holds this adapter and the cell's position.
            convertView.setOnClickListener(new ItemSelectListener(this,
                    position));
            return convertView;
        }

        private class TagViewHolder {
            private TextView label;
        }
    }

    /**
     * Downloads one picture synchronously off the UI thread. Back on the UI thread it saves the
     * picture to app storage and adds its local path to selectedPics.
     */
    private class TagImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        protected Bitmap loadBitmap(String... params) {
            Bitmap bitmap;
            String url = params[0];
            // Reassigns the activity's shared imageLoader field from the helper before the
            // blocking load.
            imageLoader = ImageLoaderHelper.getImageLoader();
            bitmap = imageLoader.loadImageSync(url);
            return bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        /**
         * A null bitmap adds nothing, but the handler message is still sent, so the handler hears
         * once for each URL started.
         */
        protected void saveBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                try {
                    // The millisecond time plus a random 0–100 fraction is a double, and its
                    // string form followed by .jpg becomes the file name.
                    String fileName = (System.currentTimeMillis() + (Math
                            .random() * 100)) + ".jpg";
                    String newFileName = AppStorage.getInstance()
                            .getImagePath() + fileName;
                    String newFilePath = "";
                    if (bitmap != null) {
                        newFilePath = BitmapLoader.saveBitmap(newFileName,
                                false, bitmap);
                    }
                    ImageItem item = new ImageItem();
                    item.path = newFilePath;
                    // The picture joins the list, but the grid adapter is not reset here.
                    selectedPics.add(item);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Does nothing when the result has no children. Otherwise the children replace tags and are
     * shown before the dream detail is requested.
     */
    public void showHotTags(SearchResult dream) {
        if (null != dream.children && dream.children.size() > 0) {
            tags = dream.children;
            tagAdapter = new DreamTagAdapter();
            tagGrid.setAdapter(tagAdapter);
            new DreamDetailTask(this).execute();
        }
    }

    /**
     * Only a code-100 reply shows its message, clears the pictures, returns RESULT_OK and closes
     * the screen. Any other reply leaves the screen open with no message.
     */
    public void onReleaseResult(NoticeParser parser) {
        if (null != parser && 100 == parser.code) {
            Toast.makeText(this, parser.message, Toast.LENGTH_SHORT).show();
            selectedPics.clear();
            setResult(RESULT_OK);
            this.finish();
        }
    }
}
