/*
 * Shows the signed-in user's photo album. The header is filled from BaseActivity.loginInfo. When a
 * cached dynamic-image response exists, it is parsed and listed at once, before
 * PicktrueLoadRunnable is posted on the root view. showPhotoList builds a fresh PhotoGroupAdapter
 * for each result and registers this activity, so tapping an image lands in onImageClick, which
 * opens the related dynamic. Any result returning RESULT_OK runs DynamicImageListTask again for
 * the same userId.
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
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.util.SessionUtils;

/**
 * description：  我的相册页面
 */
@SuppressLint("NewApi")
public class PicktrueActivity extends BaseActivity implements PhotoGroupAdapter.OnPhotoClickListener {
	public Context context;
	private Intent intent;

	public TextView nameText;
	public TextView signText;
	public CustomRoundImageView headImage;
	public ImageView headBgImage;
	public ImageView talentIcon;
	public CustomListView photoListView;
	private TitleBar titleBar;
	public RelativeLayout headLayout;
	/**
	 * Empty unless a user is logged in; used both as the cache record's sbodyId and as the task
	 * argument.
	 */
	public String userId = "";

	public PhotoGroupAdapter photoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this, this.getClass().getName());
		setContentView(R.layout.picktrue_layout);

		intent = getIntent();
		context = this;
		initViews();

		if (BaseActivity.loginInfo != null) {
			nameText.setText(BaseActivity.loginInfo.user.userName);
			userId = BaseActivity.loginInfo.user.userId+"";
		}
		// The cache lookup is keyed by user id, app version, request count, subject id and URL; a
		// null answer skips the early display of the list.
		AllRequestCache requestCache = new AllRequestCache(BaseActivity.getAppContext());
		 RequestRecord record=new RequestRecord();
		if (BaseActivity.loginInfo != null) {
			record.userId = BaseActivity.loginInfo.user.userId + "";
		}
		else{
			record.userId = "";
		}
	    record.versionName=SessionUtils.getVersionName(this);
		record.questTimes = 1;
		record.sbodyId = userId+"";
		// Drops the first five characters of the request URL to form the cache key; it matches
		// the key DynamicImageListTask stores the response under.
		record.questUrl = "http://www.app-server.example/nbsc/dynamicImageList.do".substring(5,
						"http://www.app-server.example/nbsc/dynamicImageList.do".length());
		String requestResult = requestCache.queryRequestJson(record);
		if(requestResult!=null){
			 GroupListResult result = DynamicImageListTask.parseDynamicImages(requestResult, "");
			 showPhotoList(result);
		}
	    // Posting to the root view defers the runnable until the view's message queue runs it,
	    // after onCreate has returned.
	    findViewById(R.id.root_picktrue).post(new PicktrueLoadRunnable(this));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setup("我的相册", 0, null, null, null, "我", new PicktrueBackClickListener(this), 0, null, null, null);

		nameText = (TextView) findViewById(R.id.picktrue_tv_name);
		signText = (TextView) findViewById(R.id.picktrue_tv_say);
		headImage = (CustomRoundImageView) findViewById(R.id.picktrue_iv_heard);
		headBgImage = (ImageView) findViewById(R.id.picktrue_iv_heard_bg);
		photoListView = (CustomListView) findViewById(R.id.lv_picktrue_list);
		talentIcon=(ImageView) findViewById(R.id.picktrue_iv_talent);
		headLayout = (RelativeLayout) findViewById(R.id.picktrue_rl_heard);
		// ImageView.setAlpha(int) takes 0 to 255, so 150 draws the background at about 59%
		// opacity.
		headBgImage.setAlpha(150);
		if (BaseActivity.loginInfo != null) {
			nameText.setText(BaseActivity.loginInfo.user.userName);
			signText.setText(BaseActivity.loginInfo.user.userDes);
			MyApplication.imageLoader.displayImage(BaseActivity.loginInfo.user.userIcon, headImage, MyApplication.getEmojiOptions());
			
			// An empty backPic falls back to the avatar image as the header background.
			if ("".equals(BaseActivity.loginInfo.user.backPic)) {
				MyApplication.imageLoader.displayImage(loginInfo.user.userIcon,
					    headBgImage, MyApplication.getImageOptions());
			}else{
				MyApplication.imageLoader.displayImage(loginInfo.user.backPic,
					    headBgImage, MyApplication.getImageOptions());
			}
			if (BaseActivity.loginInfo.user.isTalent) {
				talentIcon.setVisibility(View.VISIBLE);
			} else {
				talentIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every OK result reloads, whatever the request code, including 15 from onImageClick.
		if (resultCode == RESULT_OK) {
			DynamicImageListTask task = new DynamicImageListTask(this);
			task.execute(userId);

		}
	}
	
	/**
	 * DESC:显示相册
	 */
	public void showPhotoList(GroupListResult result) {
		// A new adapter is created on each call, so the previous list state is dropped.
		photoAdapter = new PhotoGroupAdapter(context, result.groups);
		photoAdapter.setListener(this);
		photoListView.setAdapter(photoAdapter);
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onImageClick(int group, ImageInfo groupFeedBean) {
		Intent intent = new Intent(this, DynamicDetailAcitity.class);
		// The id is sent as a string, and 'photo' is passed as the comeFrom value.
		intent.putExtra("dynamicId", groupFeedBean.dynamicId + "");
		intent.putExtra("comeFrom", "photo");
		this.startActivityForResult(intent, 15);
	}

	
}
