/*
 * Binds a list of ImageInfo entries to square grid cells, each showing the entry's small image
 * through the application-wide image loader. getView inflates a cell once and keeps its views in a
 * ViewHolder stored as the view's tag. On every call, for new and recycled cells alike, it sizes
 * the cell to a quarter of the parent's current width on both sides, so four cells fill a row.
 * Each bind attaches a fresh ImagePreviewClickListener that carries this adapter and the cell's
 * position.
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
import com.peltazo.teamspace.model.ImageInfo;

import java.util.ArrayList;

/**
 * 推荐成员头像适配器
 */
public class RecommendHeaderAdapter extends BaseAdapter{

	ArrayList<ImageInfo> items;
	Context context;
	private LayoutInflater inflater;//得到一个LayoutInfalter对象用来导入布局

	public RecommendHeaderAdapter(Context context, ArrayList<ImageInfo> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no cells instead of failing.
		return (items != null)?items.size():0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Unlike getCount, this reads items directly, so it needs a non-null list and an in-range
		// position.
		return items.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows its slot and not its ImageInfo when the
		// list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null root drops the layout's own size, which is why the size is set
			// in code just below. For example, a parent 482 pixels wide gives 120 by 120 cells,
			// because the division truncates.
			convertView = inflater.inflate(R.layout.recommentd_heard_item, null);

			// 动态设置item宽高一样
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(parent.getWidth() / 4,
					parent.getWidth() / 4);
			convertView.setLayoutParams(params);

			holder = new ViewHolder();
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.recommentd_join_heard);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.recommentd_join_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
			// Recycled cells get their size again because the parent's width may have changed
			// since the cell was inflated.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(parent.getWidth() / 4,
					parent.getWidth() / 4);
			convertView.setLayoutParams(params);
		}

		ImageInfo info = items.get(position);
		MyApplication.imageLoader.displayImage(info.smallImage, holder.headImage, MyApplication.getImageOptions());

		// The listener is replaced on every bind, so a recycled cell opens the position it now
		// shows and not the one it was built for.
		holder.itemLayout.setOnClickListener(new ImagePreviewClickListener(this, position));

		return convertView;
	}

	class ViewHolder {
		public RelativeLayout itemLayout;
		public ImageView headImage;
	}
}
