/*
 * Shows the full label list. onCreate renders any cached label data first, then posts
 * LebelListLoadRunnable to the root view to fetch fresh data. onLabelsLoaded forwards notices and
 * rebuilds the adapter. A follow toggle updates its row at once and sends FavoriteLabelTask, and
 * an item tap opens LabelDetailActivity.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.RequestCacheDao;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.adapter.LabelListAdapter2;
import com.peltazo.teamspace.mine.result.LabelListResult;
import com.peltazo.teamspace.mine.result.LabelPageResult;
import com.peltazo.teamspace.mine.task.FavoriteLabelTask;
import com.peltazo.teamspace.mine.task.LabelListTask;
import com.peltazo.teamspace.model.AlertMessage;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.util.SessionUtils;

import java.util.ArrayList;

public class LebelListActivity extends BaseActivity implements LabelListAdapter2.OnLabelActionListener {
	/** 标题工具条 */
	private TitleBar titleBar;

	/** 标签列表自定义控件 */
	private CustomListView listView;

	/**
	 * Recreated on each onLabelsLoaded call and null before the first one, which onLabelsRefreshed
	 * depends on.
	 */
	private LabelListAdapter2 adapter;

	ArrayList<LabelBean> labels = new ArrayList<LabelBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this, this.getClass().getName());
		this.setContentView(R.layout.label_list_layout);

		this.initViews();
		
		// The cache key holds the user id (empty without a session), the app version, a count of 1
		// and the URL.
		RequestCacheDao requestCacheDao = new RequestCacheDao(getAppContext());
		RequestRecord quest = new RequestRecord();
		if (loginInfo != null) {
			quest.userId = String.valueOf(loginInfo.user.userId);
		} else {
			quest.userId = "";
		}

		quest.versionName = SessionUtils.getVersionName(this);
		quest.questTimes = 1;
		// Dropping the first 5 characters removes "http:", so the key starts at "//".
		quest.questUrl = "http://www.app-server.example/nbsc/getLabels.do"
				.substring(5, "http://www.app-server.example/nbsc/getLabels.do".length());
		String result = requestCacheDao.findJson(quest);
		// 选取缓存
		if (result != null) {
			LabelPageResult r = LabelListTask.parseLabels(result, false, "");
			onLabelsLoaded(r);
		}
		// Posting lets onCreate finish and show the cached list before the fresh load starts.
		findViewById(R.id.root_label_list).post(
				new LebelListLoadRunnable(LebelListActivity.this));
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		this.titleBar = (TitleBar) this.findViewById(R.id.layout_title_bar);
		this.titleBar.setup("标签", 0, null, "返回",
				new LebelListConfirmListener(this), null,
				null, 0, null, null, null);
		this.listView=(CustomListView) this.findViewById(R.id.custom_label_list);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent backIntent = new Intent();
			this.setResult(RESULT_OK, backIntent);
			this.finish();
		}
		return false;
	}

	public void onLabelsLoaded(LabelPageResult r) {
		// Together the two checks just mean the list is non-empty. With three alerts only the
		// first is sent, and with none a null alert goes with the area count.
		if (r.notices.alertMessages.size() == 1
				|| r.notices.alertMessages.size() > 1) {
			MyApplication.sendTeamMessage(0, r.notices.messageAreaCount, r.notices.alertMessages.get(0));
		} else {
			MyApplication.sendTeamMessage(0, r.notices.messageAreaCount, (AlertMessage) null);
		}

		labels=r.labels;
		adapter = new LabelListAdapter2(this, labels);
		adapter.setListener(this);
		this.listView.setAdapter(adapter);

	}

	@Override
	public void onAttentionClick(int position, LabelBean label) {
		// The row is redrawn before the request, so the UI flips even if the task fails. The third
		// task argument is the new follow state.
		if (label.ifFavorite) {
			label.ifFavorite = false;
			adapter.replaceItem(position, label);
			new FavoriteLabelTask(LebelListActivity.this, true, false)
					.execute(label);
		} else {
			label.ifFavorite = true;
			adapter.replaceItem(position, label);
			new FavoriteLabelTask(LebelListActivity.this, true, true)
					.execute(label);
		}
	}

	@Override
	public void onItemClick(int position, LabelBean label) {
		Intent intent = new Intent(LebelListActivity.this,
				LabelDetailActivity.class);
		// Putting the bean in an extra requires LabelBean to be Serializable or Parcelable.
		intent.putExtra("label", label);
		startActivity(intent);
	}

	public void onLabelsRefreshed(LabelListResult r) {
		// Re-binds the list held in labels and does not read the result argument.
		adapter.setItems(labels);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

}
