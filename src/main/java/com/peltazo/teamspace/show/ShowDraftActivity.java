/*
 * Shows draft image items handed over by the launching intent in a grid, each cell showing a local
 * image and its caption. onCreate gets the shared image loader and display options, looks up the
 * views, then reads the list and binds the adapter, which reads the drafts field directly. Tapping
 * a draft opens ShowEditActivity for that draft's tag and closes this screen. Long-pressing opens
 * a two-button delete confirmation whose listeners receive this activity and the pressed position.
 */
package com.peltazo.teamspace.show;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 描述:草稿展示
 */
public class ShowDraftActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private TitleBar titleBar;
    private GridView gridView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    DraftAdapter adapter;
    ArrayList<ImageItem> drafts = new ArrayList<ImageItem>();
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_draft);
        imageLoader = ImageLoaderHelper.getImageLoader();
        displayOptions = ImageLoaderHelper.getDisplayOptions();
        // Views must be found before initData, because initData binds the adapter and listeners to
        // gridView.
        initViews();
        initData();
    }

    private void initData() {
        // Replaces the initial empty list with the list stored in the intent under "imagesFromDB",
        // so the grid shows only what the caller passed.
        drafts = (ArrayList<ImageItem>) getIntent().getSerializableExtra("imagesFromDB");
        adapter = new DraftAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gvShowDraft);
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        // Both button listeners are given this activity so they can act on it.
        titleBar.setup("待发布", 0, null, "返回", new DraftCloseListener(this),
                null, null, 0, null, "新建", new DraftAlbumClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShowEditActivity.class);
        // The draft's tag is passed as "dbCurrentTimeId". This activity then finishes, so going
        // back from the editor does not return to this list.
        intent.putExtra("dbCurrentTimeId", drafts.get(position).tag);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The delete listener is given the long-pressed position so it knows which draft to act
        // on.
        dialog = DialogHelper.showTwoButtonDialogWithListeners(this, "退出提示",
                "是否删除这条草稿？", "取消", "确定", new DraftDismissListener(this),
                new DraftDeleteClickListener(this, position));
        // Returning true consumes the long press, so onItemClick does not also fire and open the
        // editor.
        return true;
    }

    class DraftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return drafts.size();
        }

        @Override
        public Object getItem(int position) {
            return drafts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, because items carry no separate id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ShowDraftActivity.this).inflate(R.layout.item_gridview_show_draft, parent, false);
                holder.photo = (ImageView) convertView.findViewById(R.id.ivPhoto);
                holder.content = (TextView) convertView.findViewById(R.id.tvContent);
                // Cell height is set only when a view is first inflated. Recycled views keep it.
                // For example, a 1080 px wide display gives 540 px tall photos.
                int width = getWindowManager().getDefaultDisplay().getWidth();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.photo.getLayoutParams();
                params.height = width/2;
                holder.photo.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A position outside the list falls back to the placeholder marker instead of indexing
            // past the end.
            String path =  (drafts != null && drafts.size() > position) ? drafts.get(position).path : "camera_default";
            // Any path containing the marker gets the built-in no-picture drawable, and the
            // caption is left unchanged.
            if (path.contains("camera_default")) {
                holder.photo.setImageResource(R.drawable.album_camera_no_pictures);
            } else {
                ImageItem imageItem = drafts.get(position);
                // The loader is given a file URI, so path must be an absolute local file path.
                imageLoader.displayImage("file://" + imageItem.path, holder.photo, displayOptions);
                holder.content.setText(imageItem.caption);
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView photo;
            private TextView content;
        }
    }
}
