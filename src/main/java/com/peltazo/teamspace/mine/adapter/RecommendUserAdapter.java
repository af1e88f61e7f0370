/*
 * Feeds a list view with one row per recommended user, showing avatar, name, description, a talent
 * badge and a follow icon driven by the selected flag. Where the user has images, the row also
 * shows a nested grid built by RecommendHeaderAdapter. Rows are recycled through a RecommendHolder
 * tag, and all fields are rewritten on each bind. The follow icon and the row both get listeners
 * that flip the icon and call onRecommendClick of the listener set through setListener, which they
 * read from this adapter's package-level field.
 */
package com.peltazo.teamspace.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.mine.result.RecommendUserInfo;

import java.util.ArrayList;

/**
 * Recommended user adapter with follow actions
 * 推荐用户列表适配器
 */
public class RecommendUserAdapter extends BaseAdapter {
    /**
     * Recommendation click callback
     * 推荐点击回调
     */
    public interface OnRecommendClickListener {
        void onRecommendClick(int position, RecommendUserInfo user);
    }

    /**
     * Recommended user view holder
     * 推荐用户ViewHolder
     */
    class RecommendHolder {
        public ImageView avatar;
        public TextView nameView;
        public TextView sayView;
        public ImageView addIcon;
        public GridView gridView;
        public RelativeLayout container;
        public ImageView talentIcon;
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * This list may be null, and getCount then reports no rows.
     */
    private ArrayList<RecommendUserInfo> users;
    /**
     * Package-level so the click listener classes in this package can call it directly.
     */
    OnRecommendClickListener listener;

    /**
     * Constructor with context and user data
     * 构造函数
     *
     * @param context 上下文
     * @param community 数据
     */
    public RecommendUserAdapter(Context context,
                                ArrayList<RecommendUserInfo> community) {
        this.users = community;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Set user items
     * 设置用户
     *
     * @param community 用户数据
     */
    public void setUsers(ArrayList<RecommendUserInfo> community) {
        // Swaps the list reference only, so call notifyDataSetChanged afterwards to redraw.
        this.users = community;
    }

    /**
     * Replace user at position
     * 替换位置用户
     *
     * @param position 位置
     * @param item 用户数据
     */
    public void replaceUser(int position, RecommendUserInfo item) {
        // Keeps the list size and order and puts the new user at the same index. The position must
        // lie in 0..size-1, or remove throws.
        users.remove(position);
        users.add(position, item);
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder = null;
        // A row is inflated and its views are looked up only when none is offered for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recommend_user_list_item,
                    null);
            holder = new RecommendHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.recomend_heard);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_recomend_name);
            holder.sayView = (TextView) convertView
                    .findViewById(R.id.tv_recomend_say);
            holder.addIcon = (ImageView) convertView
                    .findViewById(R.id.add_recomend);
            holder.gridView = (GridView) convertView
                    .findViewById(R.id.recomend_gv_users);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_recomend_tiem);
            holder.talentIcon = (ImageView) convertView.findViewById(R.id.frecomend_iv_talent);
            convertView.setTag(holder);
        } else {
            holder = (RecommendHolder) convertView.getTag();
        }
        final RecommendUserInfo item = users.get(position);
        holder.nameView.setText(item.userName);
        holder.sayView.setText(item.userDes);
        MyApplication.imageLoader.displayImage(
                item.userIcon, holder.avatar,
                MyApplication.getDefaultImageOptions());
        if(item.isTalent){
            holder.talentIcon.setVisibility(View.VISIBLE);
        }else{
            holder.talentIcon.setVisibility(View.GONE);
        }
        // The follow icon is reset on every bind to match this user's selected flag.
        if (item.selected) {
            holder.addIcon.setBackgroundResource(R.drawable.chosed_fans_focus);
        } else {
            holder.addIcon.setBackgroundResource(R.drawable.add_fans_focus);
        }
        // item.images must not be null here; an empty list hides the grid of avatars.
        if (item.images.size() > 0) {
            holder.gridView.setVisibility(View.VISIBLE);
            // A new RecommendHeaderAdapter is made on each bind so a recycled row shows this
            // user's images rather than the last user's.
            RecommendHeaderAdapter hada = new RecommendHeaderAdapter(
                    context, item.images);
            holder.gridView.setAdapter(hada);
        } else {
            holder.gridView.setVisibility(View.GONE);
        }
        // Both listeners are rebuilt on each bind with this row's holder, position and user, so a
        // recycled row reports the user it now shows.
        holder.addIcon.setOnClickListener(new RecommendFocusClickListener(this, item, holder, position));
        holder.container.setOnClickListener(new RecommendItemClickListener(this, item, holder, position));
        return convertView;
    }

    /**
     * Set recommendation click listener
     * 设置推荐点击监听
     */
    public void setListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

}
