/*
 * Feeds a list view with one row per LabelBean, showing the label's image, title and description
 * and a follow icon that reflects ifFavorite. Rows are recycled through a LabelHolder tag, and all
 * fields are rewritten on every bind. Taps on the follow icon go to onAttentionClick and taps on
 * the row go to onItemClick of the OnLabelActionListener set through setListener, each with the
 * position and label captured at bind time. setItems and replaceItem change the data without
 * notifying the view.
 */
package com.peltazo.teamspace.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.LabelBean;

import java.util.ArrayList;

/**
 * 标签列表
 *
 */
@SuppressLint("NewApi")
public class LabelListAdapter2 extends BaseAdapter {
    public interface OnLabelActionListener {
        void onAttentionClick(int position, LabelBean label);

        void onItemClick(int position, LabelBean label);
    }

    class LabelHolder {
        public ImageView avatar;
        public TextView nameView;
        public TextView sayView;
        public ImageView focusIcon;
        public RelativeLayout container;
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * This list may be null, and the list then shows no rows.
     */
    private ArrayList<LabelBean> items;
    OnLabelActionListener listener;

    public LabelListAdapter2(Context context, ArrayList<LabelBean> community) {
        this.context = context;
        items = community;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setItems(ArrayList<LabelBean> lables) {
        items = lables;
    }

    /**
     * Removes and then inserts at the same index, so the list size stays the same. A position
     * outside 0..size-1 makes remove throw.
     */
    public void replaceItem(int position, LabelBean item) {
        items.remove(position);
        items.add(position, item);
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
        LabelHolder holder = null;
        // A row is inflated and its views are looked up only when no row is offered for reuse;
        // otherwise the cached holder comes from the tag.
        if (convertView == null) {
            holder = new LabelHolder();
            convertView = inflater.inflate(R.layout.label_list_item, null);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_label_list_tiem);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.label_list_heard);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_label_list_name);
            holder.sayView = (TextView) convertView
                    .findViewById(R.id.tv_label_list_say);
            holder.focusIcon = (ImageView) convertView
                    .findViewById(R.id.label_list_focus);
            convertView.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
        }
        final LabelBean item = items.get(position);
        holder.nameView.setText(item.labelTitle);
        holder.sayView.setText(item.labelDes);
        // Appending "" turns a null labelImg into the text "null" instead of passing null to the
        // loader.
        MyApplication.imageLoader.displayImage(
                item.labelImg + "", holder.avatar,
                MyApplication.getDefaultImageOptions());
        // The icon is set in both branches so a recycled row never shows another label's follow
        // state.
        if (item.ifFavorite) {
            holder.focusIcon.setBackgroundResource(R.drawable.chosed_fans_focus);
        } else {
            holder.focusIcon.setBackgroundResource(R.drawable.add_fans_focus);
        }
        // Listeners are replaced on each bind. The icon's own listener handles a follow tap, and
        // the container handles a tap anywhere else on the row.
        holder.focusIcon.setOnClickListener(new LabelFocusClickListener(position, item));
        holder.container.setOnClickListener(new LabelItemClickListener(position, item));
        return convertView;
    }

    private class LabelFocusClickListener implements View.OnClickListener {
        private final int position;
        private final LabelBean item;

        LabelFocusClickListener(int position, LabelBean item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            listener.onAttentionClick(position, item);
        }
    }

    private class LabelItemClickListener implements View.OnClickListener {
        private final int position;
        private final LabelBean item;

        LabelItemClickListener(int position, LabelBean item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(position, item);
        }
    }


    public void setListener(OnLabelActionListener listener) {
        this.listener = listener;
    }

}
