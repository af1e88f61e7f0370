/*
 * Shows the RongIM blacklist in a pull-to-refresh list. A tap opens PersonalHomePageAcitity for
 * that row, and a long press opens a two-button dialog whose confirm callback is
 * RemoveBlacklistDialogCallback. onCreate gets the image loader and options, then initView wires
 * the title bar, adapter and listeners and sends the first getBlacklist request with a
 * BlacklistCallback. The activity and BlackListAdapter hold the same users list object, so
 * anything that fills or clears it shows after notifyDataSetChanged. A refresh empties the list
 * and requests it again.
 */
package com.peltazo.teamspace.rongim;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dialog.TextDialog;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.util.ImageLoaderHelper;
import com.peltazo.teamspace.view.XListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, XListView.XListViewListener {

	private XListView listView;
	/** Collect User data */
	ArrayList<UserBean> users = new ArrayList<UserBean>();

	/** My Blacklist Adapter */
	BlackListAdapter adapter;

	TextDialog dialog;

	/** Universal Image Loader, Handles aysnc image loading, caching and displaying */
	private ImageLoader imageLoader;

	/** Universal Image Loader, Handles display image options */
	private DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_fr_black);
		// Both are fetched before initView because the adapter's getView uses them to draw
		// avatars.
		imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDefaultOptions();
		initView();
	}

	private void initView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setup("\u9ed1\u540d\u5355", 0, null, "\u8fd4\u56de", new BlackListFinishListener(this), null, null, 0, null, null, null);
		listView = (XListView) findViewById(R.id.lvBlack);

		// The adapter keeps a reference to this same list, not a copy, so edits to users reach it.
		adapter = new BlackListAdapter(users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Only pull-down refresh is enabled, and onLoadMore only stops the indicators.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		loadBlacklist();
	}

	/**
	 * Requests the blacklist from RongIM.
	 * */
	private void loadBlacklist() {
		// If either IM singleton is missing, the request is skipped silently and the list stays as
		// it is.
		if (RongIM.getInstance() == null || RongIMClient.getInstance() == null) {
			return;
		} else {
			RongIMClient.getInstance().getBlacklist(new BlacklistCallback(this));
		}
	}

	/** this event is called when clicked */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PersonalHomePageAcitity.class);
		// the list has a header row, so positions start at 1
		UserBean user = users.get(position - 1);
		// Only userId, icon, name and description are copied into the bean passed as the FansBean
		// extra; other UserBean fields are not carried over.
		FansBean bean = new FansBean();
		bean.userId = user.userId;
		bean.userIcon = user.userIcon; //头像
		bean.userName = user.userName; //姓名
		bean.userDes = user.userDes; //描述
		intent.putExtra("FansBean", bean);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying first empties the screen before the new request goes out.
		users.clear();
		adapter.notifyDataSetChanged();
		loadBlacklist();

	}

	@Override
	public void onLoadMore() {
		// With load-more disabled there is nothing to fetch, so this only stops the indicators.
		stopLoading();
	}

	final void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A new dialog is built on each long press and replaces the previous one in the field.
		dialog = new TextDialog(this, true);
		dialog.setContentText("\u5c06\u6b64\u4eba\u4ece\u9ed1\u540d\u5355\u4e2d\u5220\u9664\uff1f");
		dialog.setLeftText("\u5426");
		dialog.setLeftCallback(new DismissDialogCallback(this));
		dialog.setRightText("\u662f");
		// Receives the raw list position, which still counts the header row that onItemClick
		// subtracts.
		dialog.setRightCallback(new RemoveBlacklistDialogCallback(this, position));
		dialog.show();
		// Returning true consumes the long press, so the list does not go on to handle it as a
		// click.
		return true;
	}
	/**
	 * My Own Adapter
	 * */
	class BlackListAdapter extends BaseAdapter {
		/** collect Data sources */
		private ArrayList<UserBean> users;

		public BlackListAdapter(ArrayList<UserBean> users) {
			super();
			this.users = users;
		}

		@Override
		public int getCount() {
			return users.size();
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
			// A fresh row is inflated and its three child views are cached in a ViewHolder tag. A
			// recycled row reads them back from the tag, so findViewById is not repeated.
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(BlackListActivity.this).inflate(R.layout.item_listview_blacklist, null);
				holder = new ViewHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.ivLabelIcon);
				holder.title = (TextView) convertView.findViewById(R.id.tvLabelTitle);
				holder.description = (TextView) convertView.findViewById(R.id.tvLabelDes);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every view is set on each call, avatar included, so a recycled row never keeps the
			// previous user's content.
			imageLoader.displayImage(users.get(position).userIcon, holder.avatar, imageOptions);
			holder.title.setText(users.get(position).userName);
			holder.description.setText(users.get(position).userDes);
			return convertView;
		}

		class ViewHolder {
			private ImageView avatar;
			private TextView title;
			private TextView description;
		}
	}
}
