/*
 * Feeds a grid of user avatars. Each cell is a square one sixth of the parent's width and shows a
 * talent badge for users who have one. Cells are inflated once, their views are cached in a
 * JoinHeadHolder tag, and every field is rebound on each call. Taps on a cell go, with the
 * position and user, to the OnJoinHeadClickListener set through setListener.
 */
package com.peltazo.teamspace.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.UserBean;

import java.util.ArrayList;

/**
 * 标签详情页加入标签的用户头像
 *
 */
public class JoinHeadAdapter extends BaseAdapter {
    public interface OnJoinHeadClickListener {
        void onJoinHeadClick(int position, UserBean user);
    }

    class JoinHeadHolder {
        public ImageView avatar;
        public RelativeLayout container;
        public ImageView talentIcon;
    }

    /**
     * This list may be null, and getCount then reports no cells.
     */
    private ArrayList<UserBean> items;
    private Context context;
    private LayoutInflater inflater;

    OnJoinHeadClickListener listener;

    public JoinHeadAdapter(Context context, ArrayList<UserBean> items) {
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
        JoinHeadHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.label_detail_heard_item,
                    null);
            // Width and height are both the parent width divided by 6, so six square cells fit
            // across. For example, a 720-pixel-wide parent gives 120 by 120 cells; integer
            // division drops any remainder, so a 725-pixel parent also gives 120.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent
                    .getWidth() / 6, parent.getWidth() / 6));
            holder = new JoinHeadHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.label_detail_join_heard);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.label_detail_join_item);
            holder.talentIcon = (ImageView) convertView.findViewById(R.id.label_join_iv_talent);
            convertView.setTag(holder);
        } else {
            holder = (JoinHeadHolder) convertView.getTag();
            // Params are computed again for a recycled cell so its size follows the parent's
            // current width.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent
                    .getWidth() / 6, parent.getWidth() / 6));
        }
        final UserBean item = items.get(position);
        MyApplication.imageLoader.displayImage(item.userIcon,
                holder.avatar, MyApplication.getDefaultImageOptions());
        // Both branches set visibility so a recycled cell drops a badge left over from another
        // user.
        if(item.isTalent){
            holder.talentIcon.setVisibility(View.VISIBLE);
        }else{
            holder.talentIcon.setVisibility(View.GONE);
        }
        // A fresh listener on each bind keeps the reported position in step with the user now
        // shown.
        holder.container.setOnClickListener(new JoinHeadClickListener(position, item));
        return convertView;
    }

    private class JoinHeadClickListener implements View.OnClickListener {
        private final int position;
        private final UserBean item;

        JoinHeadClickListener(int position, UserBean item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            listener.onJoinHeadClick(position, item);
        }
    }

    public void setListener(OnJoinHeadClickListener listener) {
        this.listener = listener;
    }

}
