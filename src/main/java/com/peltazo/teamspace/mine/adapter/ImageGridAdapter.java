/*
 * Feeds a grid with one image cell per ImageInfo and loads each cell's middleImage through the
 * shared image loader. Cells are recycled through an ImageHolder kept as the view's tag. A tap on
 * a cell's container goes, with its position and item, to the OnImageClickListener set through
 * setListener. PhotoGroupAdapter builds one of these adapters for each group to fill that group's
 * nested grid.
 */
package com.peltazo.teamspace.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.ImageInfo;

import java.util.ArrayList;

/**
 * 图片网格列表
 *
 */
public class ImageGridAdapter extends BaseAdapter {
    public interface OnImageClickListener {
        void onImageClick(int position, ImageInfo item);
    }

    class ImageHolder {
        public ImageView imageView;
        public RelativeLayout container;
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * This list may be null, and getCount then returns 0.
     */
    private ArrayList<ImageInfo> items;
    OnImageClickListener listener;

    public ImageGridAdapter(Context context, ArrayList<ImageInfo> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder = null;
        if (convertView == null) {
            holder = new ImageHolder();
            // Inflating with the parent and attachToRoot false lets the layout's own size params
            // apply without adding the view to the grid yet.
            convertView = inflater.inflate(R.layout.image_gridview_item,
                    parent, false);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_image_content);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.gv_image_content);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        final ImageInfo item = items.get(position);
        // Appending "" passes the text "null" instead of null when middleImage is missing; thumbnail
        // options are used for the grid cells.
        MyApplication.imageLoader.displayImage(
                item.middleImage + "", holder.imageView,
                MyApplication.getThumbnailOptions());
        // The listener is replaced on each call so a recycled cell reports the position and item
        // it now shows.
        holder.container.setOnClickListener(new ImageGridItemClickListener(position, item));
        return convertView;
    }

    private class ImageGridItemClickListener implements View.OnClickListener {
        private final int position;
        private final ImageInfo item;

        ImageGridItemClickListener(int position, ImageInfo item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // setListener must have been called before a tap, since this calls the listener
            // directly.
            listener.onImageClick(position, item);
        }
    }


    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

}
