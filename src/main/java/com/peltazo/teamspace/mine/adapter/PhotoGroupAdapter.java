/*
 * Feeds a list of photo groups. Each row shows the group's name, its entry count followed by "篇",
 * and a nested CustomGridView of its images. Every bind builds a new ImageGridAdapter for the
 * group's images and routes its image taps through PhotoGroupImageListener to the
 * OnPhotoClickListener set through setListener. Tapping a row's header container shows or hides
 * that row's nested grid through a PhotoGroupToggleListener.
 */
package com.peltazo.teamspace.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomGridView;
import com.peltazo.teamspace.mine.result.RecommendGroup;
import com.peltazo.teamspace.model.ImageInfo;

import java.util.ArrayList;

/**
 * Photo group adapter
 * 图片分组适配器
 */
public class PhotoGroupAdapter extends BaseAdapter {
    /**
     * 图片点击回调
     */
    public interface OnPhotoClickListener {
        void onImageClick(int position, ImageInfo image);
    }

    /**
     * Photo group view holder
     * 图片分组ViewHolder
     */
    class PhotoHolder {
        public TextView timeView;
        public TextView countView;
        public CustomGridView gridView;
        public RelativeLayout container;
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * This list may be null, and getCount then reports zero groups. getView is reached only when
     * that count is above zero, so it reads the list without a check.
     */
    private ArrayList<RecommendGroup> groups;
    OnPhotoClickListener listener;

    /**
     * Constructor with context and group data
     * 构造函数
     *
     * @param context 上下文
     * @param groups  分组数据
     */
    public PhotoGroupAdapter(Context context, ArrayList<RecommendGroup> groups) {
        this.groups = groups;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Set group items
     * 设置分组
     *
     * @param items 分组数据
     */
    public void setGroups(ArrayList<RecommendGroup> items) {
        // Replaces the list reference only, so the caller must notify the adapter for the rows to
        // update.
        groups = items;
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder = null;
        if (convertView == null) {
            holder = new PhotoHolder();
            convertView = inflater.inflate(R.layout.photo_gridview_list_item,
                    parent, false);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.picktrue_rl_time_count);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.picktrue_tv_time);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.picktrue_tv_count);
            holder.gridView = (CustomGridView) convertView
                    .findViewById(R.id.picktrue_gv_image);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        int count = 0;
        for (RecommendGroup item : groups) {
            count += item.count;
        }
        final RecommendGroup item = groups.get(position);
        holder.timeView.setText(item.name);
        // The displayed number is this group's own count; a group with count 3 shows "3篇".
        count = item.count;
        holder.countView.setText(String.valueOf(count) + "篇");
        holder.container.setSelected(true);
        CustomGridView gridView = holder.gridView;
        // A new ImageGridAdapter is set on each bind, so a recycled row always shows the images of
        // the group now at this position.
        bindImages(gridView, item.items, parent);
        gridView.setTag("");

        // The toggle holds this row's grid, so a tap flips only that grid between VISIBLE and
        // GONE.
        holder.container.setOnClickListener(new PhotoGroupToggleListener(position, gridView));

        return convertView;
    }

    /**
     * Wraps a group's image list in its own ImageGridAdapter and forwards its taps. The position
     * given to the outer listener is the image's index within its group, not the group's position.
     */
    private void bindImages(CustomGridView lv,
                            ArrayList<ImageInfo> list, ViewGroup p) {
        ImageGridAdapter lva = new ImageGridAdapter(context, list);
        lva.setListener(new PhotoGroupImageListener());
        lv.setAdapter(lva);
    }

    /**
     * Relays taps from a nested grid to the outer listener; setListener must be called before any
     * image is tapped.
     */
    private class PhotoGroupImageListener implements ImageGridAdapter.OnImageClickListener {
        @Override
        public void onImageClick(int position, ImageInfo item) {
            listener.onImageClick(position, item);
        }
    }

    /**
     * Set photo click listener
     * 设置点击监听
     */
    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

}
