/*
 * Shows two lists of users, fans and favourites, with check boxes so the caller's set of users to
 * notify can be edited. Both lists are requested at start by separate loaders. onFansLoaded and
 * onFavoritesLoaded store each non-empty result, mark the users already in selectedFans as
 * checked, and show the list. showingFans decides which tab is shown, where the indicator line
 * sits, and which list a pull-to-refresh reloads. Tapping a row opens that user's profile, while
 * each row's check box is handled by a CheckedClickListener.
 */
package com.peltazo.teamspace.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dynamic.model.FanUser;
import com.peltazo.teamspace.dynamic.fetch.FansListLoader;
import com.peltazo.teamspace.dynamic.fetch.FavoriteUsersLoader;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.util.ImageLoaderHelper;
import com.peltazo.teamspace.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {
    private TitleBar titleBar;
    private View fansLayout;
    private View favoriteLayout;
    private TextView fansCountText;
    private TextView favoriteCountText;
    private XListView listView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private LabelAdapter adapter;
    private TranslateAnimation slideAnimation;
    private View indicatorLine;
    private WindowManager windowManager;
    /**
     * Cached screen width; the indicator is half this wide and slides by that half.
     */
    private int screenWidth;
    ArrayList<FanUser> fansList = new ArrayList<>();
    ArrayList<FanUser> favoriteList = new ArrayList<>();
    /**
     * Users already chosen by the caller, read from the intent in onCreate; markSelected matches
     * them by id.
     */
    ArrayList<FanUser> selectedFans = new ArrayList<>();

    /**
     * True while the fans tab is shown, which is the starting state.
     */
    boolean showingFans = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initViews();
        imageLoader = ImageLoaderHelper.getImageLoader();
        displayOptions = ImageLoaderHelper.getAvatarOptions();

        // DynamicReleaseActivity puts this extra on each open; if it were missing, markSelected
        // would hit null as soon as a list loads.
        selectedFans = (ArrayList<FanUser>) getIntent().getSerializableExtra("extra_select_fans");
        loadData();

        fansLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Only pull-to-refresh is enabled; onLoadMore just stops the indicators.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

         Intent intent=getIntent();
         String json=intent.getStringExtra("js_data");


    }

    private void slideIndicator(float fromX, float toX, float fromY, float toY, View view) {
        // Moves the indicator over 500 ms, and fill-after leaves it at the end position instead of
        // snapping back.
        slideAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        slideAnimation.setDuration(500);
        slideAnimation.setFillAfter(true);
        view.startAnimation(slideAnimation);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("提醒", 0, null, "返回", new FansBackListener(this), null, null, 0, null, "确定", new ConfirmListener(this));

        fansLayout = findViewById(R.id.layoutFans);
        favoriteLayout = findViewById(R.id.layoutFavorite);
        listView = (XListView) findViewById(R.id.lvLabel);
        fansCountText = (TextView) findViewById(R.id.tvFansCount);
        favoriteCountText = (TextView) findViewById(R.id.tvFavoritesCount);

        windowManager = getWindowManager();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        indicatorLine = findViewById(R.id.line);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorLine.getLayoutParams();
        // Half the screen width, the span of one tab.
        params.width = screenWidth / 2;
        indicatorLine.setLayoutParams(params);
    }

    private void loadData() {
        loadFans();
        loadFavorites();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void loadFans() {
        new FansListLoader(this).execute();
    }

    private void loadFavorites() {
        new FavoriteUsersLoader(this).execute();
    }

    /**
     * Sets checked on the first user in each loaded list whose id matches a selected user. It only
     * sets flags and never clears them, so users unticked in the list are not re-ticked unless
     * they are in selectedFans.
     */
    private void markSelected() {
        for (FanUser fanUser : selectedFans) {
            for (FanUser fanUser1 : fansList) {
                if (fanUser.getId() == fanUser1.getId()) {
                    fanUser1.checked = true;
                    break;
                }
            }

            for (FanUser fanUser1 : favoriteList) {
                if (fanUser.getId() == fanUser1.getId()) {
                    fanUser1.checked = true;
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutFans:
                // Slides only on a real tab change, so tapping the current tab leaves the line in
                // place; the adapter is rebuilt either way.
                if (!showingFans) {
                    slideIndicator(screenWidth / 2, 0, 0, 0, indicatorLine);
                }

                showingFans = true;
                adapter = new LabelAdapter(fansList);
                listView.setAdapter(adapter);
                break;

            case R.id.layoutFavorite:
                if (showingFans) {
                    slideIndicator(0, screenWidth / 2, 0, 0, indicatorLine);
                }

                showingFans = false;
                adapter = new LabelAdapter(favoriteList);
                listView.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PersonalHomePageAcitity.class);
        // 列表有头部，位置需减一
        FanUser selectedUser = (FanUser) adapter.getItem(position - 1);

        // Copies the four fields the profile screen receives through the FansBean extra.
        FansBean fansBean = new FansBean();
        fansBean.userId = selectedUser.userId;
        fansBean.userIcon = selectedUser.userIcon;
        fansBean.userName = selectedUser.userName;
        fansBean.userDes = selectedUser.userDes;
        intent.putExtra("FansBean", fansBean);
        startActivity(intent);


    }

    @Override
    public void onRefresh() {
        // Refresh reloads only the list on screen; the matching load callback then ends the
        // refresh state.
        if (showingFans) {
            loadFans();
        } else {
            loadFavorites();
        }
    }

    @Override
    public void onLoadMore() {
        stopRefresh();
    }

    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Rows for one list of users. Each box's tick is set from the user's checked field on every
     * bind, because a reused row would otherwise keep the previous user's tick.
     */
    class LabelAdapter extends BaseAdapter {

        List<FanUser> items;
        final FansActivity activity = FansActivity.this;

        public LabelAdapter(List<FanUser> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LabelViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FansActivity.this).inflate(R.layout.item_listview_label, null);
                holder = new LabelViewHolder();

                holder.icon = (ImageView) convertView.findViewById(R.id.ivLabelIcon);
                holder.titleText = (TextView) convertView.findViewById(R.id.tvLabelTitle);
                holder.desText = (TextView) convertView.findViewById(R.id.tvLabelDes);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.btnSelect);

                convertView.setTag(holder);
            } else {
                holder = (LabelViewHolder) convertView.getTag();
            }

            imageLoader.displayImage(items.get(position).getAvatar(), holder.icon, displayOptions);
            holder.titleText.setText(items.get(position).getName());
            holder.desText.setText(items.get(position).getDescription());
            holder.checkBox.setChecked(items.get(position).checked);
            CheckBox box = holder.checkBox;
            // A new listener on each bind carries the current position, so a reused box acts on
            // the row it now shows.
            box.setOnClickListener(new CheckedClickListener(this, position, box));

            return convertView;
        }

        class LabelViewHolder {
            private ImageView icon;
            private TextView titleText;
            private TextView desText;
            private CheckBox checkBox;
        }

    }

    /**
     * An empty or missing list keeps the previous fans and count. Unlike onFavoritesLoaded, a
     * non-empty result is put on screen whichever tab is active.
     */
    public void onFansLoaded(FanUser user) {
        if (user.list != null && user.list.size() > 0) {
            fansList = user.list;
            markSelected();
            adapter = new LabelAdapter(fansList);
            listView.setAdapter(adapter);
            fansCountText.setText(fansList.size() + "");
        }

        // Runs on every response, empty or not, so the pull-to-refresh indicator always ends.
        stopRefresh();
    }

    /**
     * Only a non-empty list replaces the old favourites and updates the count, as with fans.
     */
    public void onFavoritesLoaded(FanUser user) {
        if (user.list != null && user.list.size() > 0) {
            favoriteList = user.list;
            markSelected();
            // The favourites tab shows the new list at once; otherwise it is used on the next switch.
            if (!showingFans) {
                adapter = new LabelAdapter(favoriteList);
                listView.setAdapter(adapter);
            }
            favoriteCountText.setText(favoriteList.size() + "");
        }

        stopRefresh();
    }
}
