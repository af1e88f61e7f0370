/*
 * Gathers a post before sending: a message, one label, a set of users to notify and a grid of
 * chosen images with a trailing add tile. Each picker is opened with startActivityForResult under
 * its own request code: 2001 for the label, 2002 for users, 2003 for the gallery and 2005 for the
 * album. onActivityResult stores what comes back, and for images it sets a fresh grid adapter.
 * ImageAdapter reads selectedBitmaps directly, so a replaced list only shows after a new adapter
 * is set. onReleaseResult closes the screen once a parsed response reports code 100.
 */
package com.peltazo.teamspace.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.peltazo.teamspace.dynamic.model.Album;
import com.peltazo.teamspace.dynamic.model.FanUser;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.util.ImageLoaderHelper;

import java.util.ArrayList;

public class DynamicReleaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TitleBar titleBar;
    private View labelLayout;
    private View fansLayout;
    private TextView labelText;
    private TextView fansText;

    private GridView imageGrid;
    EditText messageEdit;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private ImageAdapter imageAdapter;
    private String labelName;
    private String fansNames;
    /**
     * Taken from the chosen label's count value and stored as a string.
     */
    String labelId;
    /**
     * Passed to FansActivity on each open so earlier picks come back checked; replaced by that
     * screen's result.
     */
    private ArrayList<FanUser> selectedFans = new ArrayList<FanUser>();
    ArrayList<ImageItem> selectedBitmaps = new ArrayList<ImageItem>();
    String dynamicContent;
    /**
     * Comma-separated ids of the chosen users with no trailing comma; empty when none are chosen.
     */
    String fansIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic);
        initViews();

        // The adapter reads this list's size on every bind, so the extra must be present.
        selectedBitmaps = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_select_bitmap");
        imageAdapter = new ImageAdapter();
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(DynamicReleaseActivity.this);
        bindClicks();
    }

    private void bindClicks() {
        labelLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("分享", 0, null, "返回", new ReleaseBackListener(this), null, null, 0, null, "发送", new SendListener(this));

        imageGrid = (GridView) findViewById(R.id.gvReleaseDynamic);
        messageEdit = (EditText) findViewById(R.id.etMessage);
        labelLayout = findViewById(R.id.layoutLabel);
        fansLayout = findViewById(R.id.layoutFans);
        labelText = (TextView) findViewById(R.id.tvLabel);
        fansText = (TextView) findViewById(R.id.tvFans);
        imageLoader = ImageLoaderHelper.getImageLoader();
        displayOptions = ImageLoaderHelper.getPhotoOptions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标签
            case R.id.layoutLabel:
                Intent intent = new Intent(DynamicReleaseActivity.this, LabelActivity.class);
                startActivityForResult(intent, 2001);
                break;

            // 粉丝
            case R.id.layoutFans:
                Intent fansIntent = new Intent(DynamicReleaseActivity.this, FansActivity.class);
                fansIntent.putExtra("extra_select_fans", selectedFans);
                startActivityForResult(fansIntent, 2002);
                break;
        }
    }

    /**
     * The tile at the index equal to the list size is the add tile; any lower position is an
     * existing image.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 点击的是添加图片项
        if (position == selectedBitmaps.size()) {
            // Read by DynamicEditActivity after saving: when true it returns its list as a result
            // instead of opening another release screen.
            MyApplication.flagD = true;
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("extra_select_bitmap", selectedBitmaps);
            startActivityForResult(intent, 2005);
        } else {
            Intent intent = new Intent(this, GalleryActivity.class);
            // The same position is sent under two keys.
            intent.putExtra("extra_release_dynamic_position", position);
            intent.putExtra("extra_release_dynamic_id",
                    position);
            intent.putExtra("extra_select_bitmap", selectedBitmaps);
            startActivityForResult(intent, 2003);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // 图库选择图片后
            if (requestCode == 2003) {
                @SuppressWarnings("unchecked")
                // 已经选择了的图片
                ArrayList<ImageItem> usingImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_select_bitmap");
                // The returned list replaces the old one, and a fresh adapter is set so the grid
                // shows it.
                selectedBitmaps = usingImages;

                // 更新发布图片
                imageAdapter = new ImageAdapter();
                imageGrid.setAdapter(imageAdapter);

            } else if (requestCode == 2001) {
                Album label = (Album) data.getSerializableExtra("extra_label");
                labelName = label.getName();
                labelId = String.valueOf(label.getCount());
                labelText.setText(labelName);
            } else if (requestCode == 2002) {
                @SuppressWarnings("unchecked")
                ArrayList<FanUser> bakFavoritebeans = (ArrayList<FanUser>) data.getSerializableExtra("extra_favoritebeans");
                selectedFans = bakFavoritebeans;
                fansNames = "";
                fansIds = "";
                // Builds both strings with a trailing comma; for example ids 3 and 7 give "3,7,",
                // which the trim below turns into "3,7".
                for (int i = 0; i < selectedFans.size(); i++) {
                    fansNames += selectedFans.get(i).getName() + ",";
                    fansIds += selectedFans.get(i).getId() + ",";
                }

                if (!TextUtils.isEmpty(fansIds) && fansIds.length() > 1) {
                    fansIds = fansIds.substring(0, fansIds.length() - 1);
                }

                if (!TextUtils.isEmpty(fansNames) && fansNames.length() > 1) {
                    fansNames = fansNames.substring(0, fansNames.length() - 1);

                    fansText.setText(fansNames);
                }

                // An empty selection resets the label to its placeholder text; a non-empty
                // selection was already shown above.
                if (selectedFans.size() == 0) {
                    fansText.setText("提醒谁看");
                }

            } else if (requestCode == 2005) {
                selectedBitmaps = (ArrayList<ImageItem>) data.getSerializableExtra("extra_select_bitmap");
                imageAdapter = new ImageAdapter();
                imageGrid.setAdapter(imageAdapter);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (selectedBitmaps.size() > 0)
            selectedBitmaps.clear();
        super.onBackPressed();
    }

    /**
     * Grid over selectedBitmaps with one add tile after the images. The count is size + 1, except
     * that exactly six images give six tiles and no add tile; for example, 2 images give 3 tiles
     * with the add tile at position 2.
     */
    class ImageAdapter extends BaseAdapter {

        public ImageAdapter() {
        }

        @Override
        public int getCount() {
            return selectedBitmaps.size() != 6 ? selectedBitmaps.size() + 1 : 6;
        }

        @Override
        public Object getItem(int arg0) {
            // Valid only for positions below selectedBitmaps.size(); the add tile has no item
            // behind it.
            return selectedBitmaps.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            ImageViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ImageViewHolder();

                view = LayoutInflater.from(DynamicReleaseActivity.this).inflate(R.layout.item_gridview_dynamic, arg2, false);

                viewHolder.imageView = (ImageView) view.findViewById(R.id.ivSelectPhoto);

                // Tile height is a quarter of the screen width. It is set once when the row view
                // is created and kept when the view is reused.
                int width = getWindowManager().getDefaultDisplay().getWidth();

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
                layoutParams.height = width / 4;
                viewHolder.imageView.setLayoutParams(layoutParams);
                view.setTag(viewHolder);

            } else {

                viewHolder = (ImageViewHolder) view.getTag();
            }


            if (position == selectedBitmaps.size()) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.item_add_icon));
                if (position == 6) {
                    viewHolder.imageView.setVisibility(View.GONE);
                }
            } else {
                imageLoader.displayImage("file://" + selectedBitmaps.get(position).path, viewHolder.imageView, displayOptions);
            }

            return view;
        }

        private class ImageViewHolder {
            private ImageView imageView;
        }
    }

    /**
     * Any other code, or a null parser, leaves the screen open with its inputs intact.
     */
    public void onReleaseResult(NoticeParser parser) {
        if (parser != null && parser.code == 100) {
            Toast.makeText(DynamicReleaseActivity.this, parser.message, Toast.LENGTH_SHORT).show();
            selectedBitmaps.clear();
            finish();
        }
    }
}
