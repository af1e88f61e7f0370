/*
 * Feeds a list view with one row per UserBean, showing avatar, name, description, a talent badge
 * and a follow icon. getView inflates a row once, caches its child views in a FansHolder stored as
 * the view's tag, and rewrites every field from the item on each bind, so a recycled row never
 * keeps the previous user's state. Taps on the row or on the follow icon go to the
 * OnFansActionListener given through setListener, together with the position and item captured at
 * bind time; the listener must be set before any tap.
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
import com.peltazo.teamspace.model.UserBean;

import java.util.ArrayList;

/**
 * 粉丝关注列表Adapter
 *
 */
@SuppressLint("NewApi")
public class FansFocusAdapter2 extends BaseAdapter {
    /**
     * Callback for the two touch targets of a row: the whole row and the follow icon.
     */
    public interface OnFansActionListener {
        void onItemClick(int position, UserBean user);

        void onAttentionClick(int position, UserBean user);
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    class FansHolder {
        public ImageView avatar;
        public TextView nameView;
        public TextView sayView;
        public ImageView addIcon;
        public RelativeLayout container;
        public ImageView talentIcon;
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list; it may be null, and getCount then reports zero rows.
     */
    private ArrayList<UserBean> items;
    OnFansActionListener listener;

    public FansFocusAdapter2(Context context, ArrayList<UserBean> community) {
        this.context = context;
        items = community;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without notifying the view, so the caller has to call
     * notifyDataSetChanged for the change to show.
     */
    public void setItems(ArrayList<UserBean> items) {
        this.items = items;
    }

    /**
     * Swaps the entry at position in place, keeping size and order; replacing index 2 of a 5-item
     * list leaves 5 items with the new one at index 2. The position must lie in 0..size-1, or
     * remove throws.
     */
    public void replaceItem(int position, UserBean item) {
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
        FansHolder holder = null;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is attached as the tag; otherwise the holder saved earlier is reused.
        if (convertView == null) {
            holder = new FansHolder();
            convertView = inflater.inflate(R.layout.fans_focus_list_item, null);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.fans_focus_heard);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_fans_focus_name);
            holder.sayView = (TextView) convertView
                    .findViewById(R.id.tv_fans_focus_say);
            holder.addIcon = (ImageView) convertView
                    .findViewById(R.id.add_fans_focus);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_fans_focus_tiem);
            holder.talentIcon = (ImageView) convertView.findViewById(R.id.fans_focus_iv_talent);
            convertView.setTag(holder);
        } else {
            holder = (FansHolder) convertView.getTag();
        }
        final UserBean item = items.get(position);
        holder.nameView.setText(item.userName);
        holder.sayView.setText(item.userDes);
        MyApplication.imageLoader.displayImage(
                item.userIcon, holder.avatar,
                MyApplication.getDefaultImageOptions());
        // Both branches set visibility because a recycled row may still show the badge left by a
        // talent user.
        if(item.isTalent){
            holder.talentIcon.setVisibility(View.VISIBLE);
        }else{
            holder.talentIcon.setVisibility(View.GONE);
        }
        // The follow icon is filled when the user is already followed and shows the add icon
        // otherwise.
        if (item.ifFavorite) {
            holder.addIcon.setBackgroundResource(R.drawable.chosed_fans_focus);
        } else {
            holder.addIcon.setBackgroundResource(R.drawable.add_fans_focus);
        }
        // New listeners are set on each bind so a recycled row reports its current position and
        // item, not the ones it was first built for.
        holder.container.setOnClickListener(new FansItemClickListener(position, item));
        holder.addIcon.setOnClickListener(new FansFocusButtonClickListener(position, item));
        return convertView;
    }

    private class FansItemClickListener implements View.OnClickListener {
        private final int position;
        private final UserBean item;

        FansItemClickListener(int position, UserBean item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(position, item);
        }
    }

    private class FansFocusButtonClickListener implements View.OnClickListener {
        private final int position;
        private final UserBean item;

        FansFocusButtonClickListener(int position, UserBean item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            listener.onAttentionClick(position, item);
        }
    }


    public void setListener(OnFansActionListener listener) {
        this.listener = listener;
    }

}
