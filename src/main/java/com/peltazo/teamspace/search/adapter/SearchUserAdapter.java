/*
 * List adapter that shows users as rows with name, description and avatar, the avatar loaded
 * through the app's shared image loader with its default display options. Rows reuse a holder kept
 * in the view tag, and each bind attaches a new SearchUserClickListener that reports the tapped
 * position and user to the callback from setListener.
 */
package com.peltazo.teamspace.search.adapter;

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

public class SearchUserAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UserBean> items;
	private LayoutInflater inflater;// 指定布局
	/**
	 * Read directly by SearchUserClickListener at tap time, so it must be set before any row can
	 * be tapped.
	 */
	OnUserClickListener listener;// 点击监听事件


	public SearchUserAdapter(Context context, ArrayList<UserBean> newsList) {
		this.items = newsList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		// A null list is shown as an empty one.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserViewHolder holder;
		// Views are looked up once per inflated row; reused rows take them from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_user_list_item,
					null);
			holder = new UserViewHolder();
			holder.container = (RelativeLayout)convertView.findViewById(R.id.search_user_item);
			holder.avatar = (ImageView) convertView.findViewById(R.id.search_user_heard);
			holder.name = (TextView) convertView.findViewById(R.id.tv_search_user_name);
			holder.summary = (TextView) convertView.findViewById(R.id.tv_search_user_name_say);


			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}

		final UserBean item = items.get(position);
		holder.name.setText(item.userName);
		holder.summary.setText(item.userDes);
		// A null icon reaches the loader as the text null, through String.valueOf.
		MyApplication.imageLoader.displayImage(String.valueOf(item.userIcon),
				holder.avatar, MyApplication.getDefaultImageOptions());
		// Rebuilt on each bind so a reused row never reports the item it showed before.
		holder.container.setOnClickListener(new SearchUserClickListener(this, position, item));
		return convertView;
	}

	class UserViewHolder {
		public RelativeLayout container;
		public ImageView avatar;
		public TextView name;
		public TextView summary;
	}


	public void setListener(OnUserClickListener listener) {
		this.listener = listener;
	}

	public interface OnUserClickListener {
		void onItemClick(int position, UserBean item);
	}

}
