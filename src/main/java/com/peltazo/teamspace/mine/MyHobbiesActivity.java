/*
 * Shows the user's favourite labels. onCreate renders any cached data, then posts
 * MyHobbiesLoadRunnable to the root view for a fresh load. onHobbiesLoaded marks every label as
 * followed and rebuilds the adapter. A follow toggle updates its row and sends FavoriteLabelTask,
 * and a RESULT_OK for request code 14 triggers a reload.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.os.Bundle;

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

/**
 * 我的兴趣爱好界面
 * 
 */
public class MyHobbiesActivity extends BaseActivity implements
		LabelListAdapter2.OnLabelActionListener {

	/** 标题工具条 */
	private TitleBar titleBar;

	/** 兴趣爱好自定义控件 */
	private CustomListView listView;

	/**
	 * Null until the first load, then rebuilt as a fresh list on each one.
	 */
	ArrayList<LabelBean> hobbies;

	private LabelListAdapter2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this, this.getClass().getName());
		this.setContentView(R.layout.my_hobbies_layout);

		this.initViews();
		
		RequestCacheDao requestCacheDao = new RequestCacheDao(getAppContext());
		RequestRecord quest = new RequestRecord();
		if (loginInfo != null) {
			quest.userId = String.valueOf(loginInfo.user.userId);
		} else {
			quest.userId = "";
		}

		quest.versionName = SessionUtils.getVersionName(this);
		quest.questTimes = 1;
		// The key URL drops its first 5 characters, "http:", and names a different endpoint from
		// the full label list.
		quest.questUrl = "http://www.app-server.example/nbsc/getFavoriteLable.do"
				.substring(5, "http://www.app-server.example/nbsc/getFavoriteLable.do".length());
		String result = requestCacheDao.findJson(quest);
		// 选取缓存
		if (result != null) {
			// The second argument is true here, where LebelListActivity passes false to the same
			// parser.
			LabelPageResult r = LabelListTask.parseLabels(result, true, "");
			onHobbiesLoaded(r);
		}
		// Queued so the cached favourites show before the fresh load.
		findViewById(R.id.root_my_hobbies).post(
				new MyHobbiesLoadRunnable(MyHobbiesActivity.this));
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		this.titleBar = (TitleBar) this.findViewById(R.id.layout_title_bar);
		this.titleBar.setup("标签", 0, null, "返回",
				new MyHobbiesCloseListener(this), null,
				null, 0, null, "添加",
				new MyHobbiesLabelListener(this));
		this.listView = (CustomListView) this
				.findViewById(R.id.custom_hobbies_list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 14 reloads, through a new LabelListTask. Other codes
		// are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 14:
				// 加载
				new LabelListTask(MyHobbiesActivity.this,true).execute();
				break;
			}

		}

	}

	public void onHobbiesLoaded(LabelPageResult r) {
		if (r.notices.alertMessages.size() == 1
				|| r.notices.alertMessages.size() > 1) {
			MyApplication.sendTeamMessage(0, r.notices.messageAreaCount, r.notices.alertMessages.get(0));
		} else {
			MyApplication.sendTeamMessage(0, r.notices.messageAreaCount, (AlertMessage) null);
		}

		hobbies = new ArrayList<LabelBean>();
		// Every label is forced to followed whatever the parsed flag says, so a first tap on any
		// row sends an unfollow.
		for (LabelBean label : r.labels) {
			label.ifFavorite = true;
			hobbies.add(label);
		}

		adapter = new LabelListAdapter2(this, hobbies);
		adapter.setListener(this);
		this.listView.setAdapter(adapter);
	}

	@Override
	public void onAttentionClick(int position, LabelBean label) {
		// An unfollowed label stays in the list, so it can be followed again from the same row.
		// The third task argument is the new state.
		if (label.ifFavorite) {
			label.ifFavorite = false;
			adapter.replaceItem(position, label);
			new FavoriteLabelTask(MyHobbiesActivity.this, true, false)
					.execute(label);
		} else {
			label.ifFavorite = true;
			adapter.replaceItem(position, label);
			new FavoriteLabelTask(MyHobbiesActivity.this, true, true)
					.execute(label);
		}
	}

	@Override
	public void onItemClick(int position, LabelBean label) {
		Intent intent = new Intent(MyHobbiesActivity.this,
				LabelDetailActivity.class);
		// LabelBean must be Serializable or Parcelable to travel as this extra.
		intent.putExtra("label", label);
		startActivity(intent);
	}

	public void onHobbiesRefreshed(LabelListResult r) {
		// Re-binds hobbies without reading the result, and the adapter must already exist from an
		// earlier load.
		adapter.setItems(hobbies);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

}
