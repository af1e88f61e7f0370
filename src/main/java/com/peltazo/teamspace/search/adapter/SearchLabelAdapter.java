/*
 * List adapter that shows labels as rows of title text only. Reused rows take their view holder
 * from the tag, and each bind attaches a new SearchLabelClickListener so a tap reports the row's
 * current position and label to the callback from setListener.
 */
package com.peltazo.teamspace.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.LabelBean;

import java.util.ArrayList;

public class SearchLabelAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LabelBean> items;
	private LayoutInflater inflater;// 指定布局
	/**
	 * Read by SearchLabelClickListener at tap time, so it has to be set before any row is tapped.
	 */
	OnLabelClickListener listener;// 点击监听事件


	public SearchLabelAdapter(Context context, ArrayList<LabelBean> newsList) {
		this.items = newsList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		final LabelViewHolder holder;
		// The holder is created and stored in the tag only for a newly inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_label_list_item,
					null);
			holder = new LabelViewHolder();
			holder.container = (RelativeLayout)convertView.findViewById(R.id.search_label_item);
			holder.title = (TextView) convertView.findViewById(R.id.search_iv_laber_mane);

			convertView.setTag(holder);
		} else {
			holder = (LabelViewHolder) convertView.getTag();
		}

		final LabelBean item = items.get(position);
		holder.title.setText(item.labelTitle);
		// Replaced on every bind so a reused row reports its new position.
		holder.container.setOnClickListener(new SearchLabelClickListener(this, position, item));
		return convertView;
	}

	class LabelViewHolder {
		public RelativeLayout container;
		public TextView title;

	}


	public void setListener(OnLabelClickListener listener) {
		this.listener = listener;
	}

	public interface OnLabelClickListener {
		void onItemClick(int position, LabelBean item);
	}

}
