/*
 * Binds LabelBean entries to rows showing an image, title, description and a follow-state icon,
 * inflating a fresh row for every position. Clicks on the focus button and on the whole row go to
 * two listener classes built with the same label, holder and position. A separate labels list can
 * be supplied alongside the shown items.
 */
package com.peltazo.teamspace.mine.adapter;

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

public class LabelListAdapter extends BaseAdapter
{
	private Context context;

	private LayoutInflater inflater;

	private ArrayList<LabelBean> items;

	/**
	 * Starts as an empty list and is replaced only when the constructor receives a non-null one.
	 */
	public ArrayList<LabelBean> labels = new ArrayList();

	/**
	 * Callback whose onLabelClick receives the position, the shown items and the tapped label; it
	 * is set through setOnLabelActionListener.
	 */
	OnLabelActionListener listener;

	public LabelListAdapter(Context context, ArrayList<LabelBean> list, ArrayList<LabelBean> labels)
	{
		items = list;
		if (labels != null)
			this.labels = labels;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(ArrayList<LabelBean> items)
	{
		// Swaps the shown list without redrawing, so callers need notifyDataSetChanged afterwards;
		// a null list shows as empty.
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return (items != null)? items.size():0;
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are never recycled: convertView is ignored, so each bind inflates a row and looks
		// up its views anew.
		View view = inflater.inflate(R.layout.label_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.layout = (RelativeLayout) view.findViewById(R.id.rl_label_list_tiem);
		holder.avatar = (ImageView) view.findViewById(R.id.label_list_heard);
		holder.nameView = (TextView) view.findViewById(R.id.tv_label_list_name);
		holder.sayView = (TextView) view.findViewById(R.id.tv_label_list_say);
		holder.focusButton = (ImageView) view.findViewById(R.id.label_list_focus);
		holder.talentIcon = ((ImageView) view.findViewById(R.id.label_list_iv_talent));
		view.setTag(holder);
		LabelBean labelBean = items.get(position);
		holder.nameView.setText(labelBean.labelTitle);
		holder.sayView.setText(labelBean.labelDes);
		MyApplication.imageLoader.displayImage(String.valueOf(labelBean.labelImg), holder.avatar, MyApplication.getDefaultImageOptions());

		// Labels carry no talent flag, so the badge row stays hidden.
		holder.talentIcon.setVisibility(View.GONE);
		// A followed label shows the chosen icon and any other label shows the add icon, the same
		// drawables the fans list uses.
		if (labelBean.ifFavorite) {
			holder.focusButton.setBackgroundResource(R.drawable.chosed_fans_focus);
		} else {
			holder.focusButton.setBackgroundResource(R.drawable.add_fans_focus);
		}

		// Both listeners receive this row's holder and the position fixed at bind time.
		holder.focusButton.setOnClickListener(new FocusToggleListener(this, labelBean, holder, position));
		holder.layout.setOnClickListener(new FocusToggleListenerAlt(this, labelBean, holder, position));
		return view;
	}

	class ViewHolder {
		public RelativeLayout layout;

		public ImageView avatar;

		public TextView nameView;

		public TextView sayView;

		public ImageView focusButton;

		public ImageView talentIcon;
	}

	public void setOnLabelActionListener(OnLabelActionListener listener) {
		this.listener = listener;
	}

	public static abstract interface OnLabelActionListener
	{
		public abstract void onLabelClick(int position, ArrayList<LabelBean> items, LabelBean label);
	}
}
