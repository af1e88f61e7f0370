/*
 * Shows the user's liked posts as photo groups under a profile header built from the session user.
 * onCreate fills the header and renders any cached upvote-list response keyed by user id. It then
 * posts LikeLoadRunnable to the root view to fetch fresh data. Each load goes through
 * onLikesLoaded, which forwards notices and replaces the adapter, and tapping a photo opens
 * DynamicDetailAcitity for its post.
 */
package com.peltazo.teamspace.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.AllRequestCache;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.customview.CustomRoundImageView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.mine.adapter.PhotoGroupAdapter;
import com.peltazo.teamspace.mine.result.GroupListResult;
import com.peltazo.teamspace.mine.task.DynamicImageListTask;
import com.peltazo.teamspace.model.AlertMessage;
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.util.SessionUtils;

/**
 * 我的点赞界面
 * 
 */
@SuppressLint("NewApi")
public class LikeActivity extends BaseActivity implements
		PhotoGroupAdapter.OnPhotoClickListener {
	private TitleBar titleBar;

	public TextView nameView;

	public TextView saySView;

	public CustomRoundImageView avatarView;

	public ImageView avatarBgView;

	public ImageView talentView;

	public RelativeLayout headerLayout;

	public CustomListView likesList;

	/**
	 * Empty unless a session exists. It is also the sbodyId of the cache key, so a lookup without
	 * a session uses an empty body id.
	 */
	public String userId = "";

	public PhotoGroupAdapter adapter;

	/**
	 * Holds this activity and serves as the adapter's context.
	 */
	public Context context;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this, this.getClass().getName());
		this.setContentView(R.layout.liake_layout);
		intent = this.getIntent();
		context = this;
		this.initViews();
		if (loginInfo != null) {
			nameView.setText(loginInfo.user.userName);
			userId = String.valueOf(loginInfo.user.userId);
		}
		// Unlike the label screens, the cache key adds sbodyId to the user id, version, count 1
		// and URL, so likes are cached per user.
		AllRequestCache AllRequestCache = new AllRequestCache(getAppContext());
		RequestRecord quest = new RequestRecord();
		if (loginInfo != null) {
			quest.userId = String.valueOf(loginInfo.user.userId);
		} else {
			quest.userId = "";
		}
		quest.versionName = SessionUtils.getVersionName(this);
		quest.questTimes = 1;
		quest.sbodyId = "" + userId;
		// Cutting the first 5 characters strips "http:", so the key starts at "//".
		quest.questUrl = "http://api.example/nbsc/upvoteList.do"
				.substring(5, "http://api.example/nbsc/upvoteList.do".length());
		String result = AllRequestCache.queryRequestJson(quest);
		// 选取缓存
		if (result != null) {
			GroupListResult r = DynamicImageListTask.parseDynamicImages(result,
					"");
			onLikesLoaded(r);
		}
		// Queued after onCreate so the cached list appears before the fresh load begins.
		findViewById(R.id.root_liseks).post(
				new LikeLoadRunnable(LikeActivity.this));
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		this.titleBar = (TitleBar) this.findViewById(R.id.layout_title_bar);
		this.titleBar.setup("我的喜欢", 0, null, null,
				null, "我", new LikeCloseListener(this), 0, null, null,
				null);
		nameView = (TextView) this.findViewById(R.id.liseks_tv_name);
		saySView = (TextView) this.findViewById(R.id.liseks_tv_say);
		avatarView = (CustomRoundImageView) this
				.findViewById(R.id.liseks_iv_heard);
		avatarBgView = (ImageView) this.findViewById(R.id.liseks_iv_heard_bg);
		likesList = (CustomListView) this.findViewById(R.id.lv_likes_list);
		talentView = (ImageView) this.findViewById(R.id.liseks_iv_talent);
		headerLayout = (RelativeLayout) this.findViewById(R.id.liseks_rl_heard);
		// ImageView.setAlpha takes 0 to 255, so 150 makes the background image about 59% opaque.
		avatarBgView.setAlpha(150);
		// Without a session the header keeps its layout defaults.
		if (loginInfo!=null) {
			nameView.setText(loginInfo.user.userName);
			saySView.setText(loginInfo.user.userDes);
			MyApplication.imageLoader.displayImage(loginInfo.user.userIcon, avatarView,
					MyApplication.getEmojiOptions());
			// An empty backPic falls back to the avatar image as background. A null backPic does
			// not equal "" and so takes the else branch.
			if ("".equals(loginInfo.user.backPic)) {
				MyApplication.imageLoader.displayImage(loginInfo.user.userIcon, avatarBgView,
						MyApplication.getImageOptions());
			} else {
				MyApplication.imageLoader.displayImage(loginInfo.user.backPic, avatarBgView,
						MyApplication.getImageOptions());
			}
			// The talent badge shows only for flagged users and is removed from the layout
			// otherwise.
			if (loginInfo.user.isTalent) {
				talentView.setVisibility(View.VISIBLE);
			} else {
				talentView.setVisibility(View.GONE);
			}
		}

	}

	public void onLikesLoaded(GroupListResult r) {
		// This is a non-empty check: only the first alert is forwarded, or a null alert when there
		// are none.
		if (r.notices.alertMessages.size() == 1
				|| r.notices.alertMessages.size() > 1) {
			MyApplication.sendTeamMessage(0, r.notices.messageAreaCount, r.notices.alertMessages.get(0));
		} else {
			MyApplication.sendTeamMessage(0, r.notices.messageAreaCount, (AlertMessage) null);
		}
		// Each load builds a new adapter, so the previous one and its listener are dropped.
		adapter = new PhotoGroupAdapter(context, r.groups);
		adapter.setListener(LikeActivity.this);
		likesList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onImageClick(int position, ImageInfo photo) {
		Intent intent2 = new Intent(LikeActivity.this,
				DynamicDetailAcitity.class);
		// The id travels as a string extra, so 42 becomes "42".
		intent2.putExtra("dynamicId", photo.dynamicId + "");
		startActivity(intent2);

	}
}
