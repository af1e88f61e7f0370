/*
 * Binds a list of FansBean users to rows with avatar, name, description, talent badge and follow
 * button, reusing rows through a ViewHolder kept in each row's tag. Taps are not handled here: the
 * follow button and the row each get a listener that calls back into OnFansFocusActionListener
 * with the row's position. A listener must therefore be set before the list is tapped.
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

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.FansBean;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FansFocusAdapter extends BaseAdapter
{
	Context context;

	private LayoutInflater inflater;

	private ArrayList<FansBean> fans;

	OnFansFocusActionListener listener;

	public FansFocusAdapter(Context context, ArrayList<FansBean> list)
	{

		fans = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list without redrawing, so callers need notifyDataSetChanged afterwards.
	 */
	public void setFans(ArrayList<FansBean> fans)
	{
		this.fans = fans;
	}

	public void replaceFan(int position, FansBean fan)
	{
		// Removing and reinserting at the same index keeps the list's size and order; a position
		// outside the list throws IndexOutOfBoundsException.
		fans.remove(position);
		fans.add(position, fan);
	}

	@Override
	public int getCount()
	{
		// A null list shows as empty.
		return fans != null ? fans.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return fans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View view;
		// A recycled row already carries its holder as its tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null)
		{
			view = inflater.inflate(R.layout.fans_focus_list_item, null);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) view.findViewById(R.id.rl_fans_focus_tiem);
			holder.avatar = (ImageView) view.findViewById(R.id.fans_focus_heard);
			holder.nameView = (TextView) view.findViewById(R.id.tv_fans_focus_name);
			holder.sayView = (TextView) view.findViewById(R.id.tv_fans_focus_say);
			holder.followButton = (ImageView) view.findViewById(R.id.add_fans_focus);
			holder.talentIcon = ((ImageView) view.findViewById(R.id.fans_focus_iv_talent));
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		FansBean fansBean = fans.get(position);
		holder.nameView.setText(fansBean.userName);
		holder.sayView.setText(fansBean.userDes);
		MyApplication.imageLoader
				.displayImage(String.valueOf(fansBean.userIcon), holder.avatar, MyApplication.getDefaultImageOptions());
		if (fansBean.isTalent)
			holder.talentIcon.setVisibility(View.VISIBLE);
		else
		{
			holder.talentIcon.setVisibility(View.GONE);

		}

		// With no login, every row follows ifFavorite; the user's own row always shows the plain
		// add icon.
		if ((BaseActivity.loginInfo == null) || (fansBean.userId != BaseActivity.loginInfo.user.userId))
		{
			if (fansBean.ifFavorite)
				holder.followButton.setBackgroundResource(R.drawable.chosed_fans_focus);
			else
			{
				holder.followButton.setBackgroundResource(R.drawable.add_fans_focus);
			}
		}
		else
		{
			holder.followButton.setBackgroundResource(R.drawable.add_fans_focus);
		}

		// Listeners are rebuilt on every bind, so a recycled row reports its current position and
		// bean.
		holder.followButton.setOnClickListener(new FansFocusFollowListener(this, fansBean, position));

		holder.layout.setOnClickListener(new FansFocusItemClickListener(this, position, fansBean));
		return view;
	}

	class ViewHolder
	{
		public RelativeLayout layout;

		public ImageView avatar;

		public TextView nameView;

		public TextView sayView;

		public ImageView followButton;

		public ImageView talentIcon;
	}

	public void setOnFansFocusActionListener(OnFansFocusActionListener listener)
	{
		this.listener = listener;
	}

	/**
	 * onFollow is called from the follow button, except on the user's own row; onUnfollow is
	 * called from a tap anywhere on the row.
	 */
	public static abstract interface OnFansFocusActionListener
	{
		public abstract void onFollow(int position, FansBean fan);

		public abstract void onUnfollow(int position, FansBean fan);
	}
}
