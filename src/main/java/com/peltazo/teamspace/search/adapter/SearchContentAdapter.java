/*
 * List adapter that shows dynamic items as rows with user name, time, text and avatar image. Each
 * row keeps a view holder in its tag so a reused row skips the view lookups. Each bind attaches a
 * new click listener carrying the current position and item, and that listener forwards the tap to
 * the callback set with setListener.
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
import com.peltazo.teamspace.home.comment.DynamicItem;

import java.util.ArrayList;

public class SearchContentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DynamicItem> items;
	private LayoutInflater inflater;// 指定布局
	/**
	 * Package-visible so SearchContentClickListener can read it when a row is tapped, so it needs
	 * to be set before any tap.
	 */
	OnContentClickListener listener;// 点击监听事件


	public SearchContentAdapter(Context context, ArrayList<DynamicItem> newsList) {
		this.items = newsList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever requested.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row rather than the item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContentViewHolder holder;
		// Only a new row is inflated and has its views looked up; a reused row takes the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_content_list_item,
					null);
			holder = new ContentViewHolder();
			holder.container = (RelativeLayout)convertView.findViewById(R.id.search_content_rl);
			holder.icon = (ImageView) convertView.findViewById(R.id.search_content_heard);
			holder.title = (TextView) convertView.findViewById(R.id.tv_search_content_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_search_content_time);
			holder.summary = (TextView) convertView.findViewById(R.id.tv_search_content_name_say);


			convertView.setTag(holder);
		} else {
			holder = (ContentViewHolder) convertView.getTag();
		}

		final DynamicItem item = items.get(position);
		holder.title.setText(item.userName);
		holder.time.setText(item.createTime);
		holder.summary.setText(item.dynamicText);
		// String.valueOf turns a null icon into the text null before it reaches the loader.
		MyApplication.imageLoader.displayImage(String.valueOf(item.userIcon),
				holder.icon);
		// A new listener on every bind keeps the reported position right after a row view is
		// reused for another item.
		holder.container.setOnClickListener(new SearchContentClickListener(this, position, item));
		return convertView;
	}

	class ContentViewHolder {
		public RelativeLayout container;
		public ImageView icon;
		public TextView title;
		public TextView time;
		public TextView summary;
	}


	public void setListener(OnContentClickListener listener) {
		this.listener = listener;
	}

	public interface OnContentClickListener {
		void onItemClick(int position, DynamicItem item);
	}

}
