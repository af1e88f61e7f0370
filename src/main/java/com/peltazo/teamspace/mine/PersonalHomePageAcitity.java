/*
 * Shows another user's profile page: a header with name, bio, avatar, background and counts, a
 * follow button, four tabs of fragments under a sliding cursor, and bottom dialogs to block
 * private messages or report the user. onCreate takes the viewed user from the FansBean extra or
 * the js_data JSON into the static fansBean, and keeps a per-instance copy in viewedUser. It then
 * shows any cached profile JSON at once, posts a refresh to the root view, and opens tab 0.
 * Fragments and listeners receive this activity. The float view is shown only for other users'
 * pages and is hidden on pause, stop and destroy. Report choices come back through
 * handleReportResult: code 8 opens the report dialog, and codes 9 to 11 send a ReportTask.
 */
package com.peltazo.teamspace.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.RequestCache2;
import com.peltazo.teamspace.customview.CustomRoundImageView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.result.FollowResult;
import com.peltazo.teamspace.mine.result.StatusResult;
import com.peltazo.teamspace.mine.result.UserListResult;
import com.peltazo.teamspace.mine.task.ReportTask;
import com.peltazo.teamspace.mine.task.UserInfoTask;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.rongim.FloatViewManager;
import com.peltazo.teamspace.util.SessionUtils;

import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 个人空间界面
 * 
 */
@SuppressLint("NewApi")
public class PersonalHomePageAcitity extends BaseActivity {
	/**
	 * Fragment管理器
	 */
	private FragmentManager fragmentManager;
	/**
	 * 照片Fragment
	 */
	public PhotoListFragment photoFragment;
	/**
	 * 喜欢Fragment
	 */
	public LikeFragment likeFragment;
	/**
	 * 粉丝Fragment
	 */
	public FansFragment fansFragment;
	/**
	 * 关注Fragment
	 */
	public FocusFragment focusFragment;
	/**
	 * 人名称
	 */
	public TextView tvName;
	/**
	 * 说说
	 */
	public TextView tvSay;
	/**
	 * 照片数
	 */
	public TextView tvPhotoCount;
	/**
	 * 喜欢数
	 */
	public TextView tvLikeCount;
	/**
	 * 粉丝数
	 */
	public TextView tvFansCount;
	/**
	 * 关注数
	 */
	public TextView tvFocusCount;
	/**
	 * 头像
	 */
	public CustomRoundImageView ivHeader;
	/**
	 * 背景头像
	 */
	public ImageView ivHeaderBg;
	/**
	 * 达人标签
	 */
	public ImageView ivTalent;
	/**
	 * 头像所在相对布局
	 */
	public RelativeLayout rlHeader;
	/**
	 * 底部白色的游标
	 */
	private ImageView ivBottomLine;
	/**
	 * 游标宽度
	 */
	private int itemWidth;
	/**
	 * 当前tab的游标
	 */
	private int currentTab = 0;
	/**
	 *游标偏移
	 */
	private int postionOffset = 0;
	/**
	 *当前偏移
	 */
	private int currentOffset = 0;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth = 0;
	/**
	 * 添加/取消
	 */
	public Button btnAdd;

	/**
	 * The block text.
	 */
	String blockText = "屏蔽私信";
	/**
	 * 获取用户数据
	 */
	private Intent intent;
	/**
	 * 当前查看的用户
	 */
	public static FansBean fansBean;
	/**
	 * Per-instance record of the user this page was opened for. fansBean is static, so opening
	 * another instance of this page overwrites it. onRestart copies this value back.
	 */
	private FansBean viewedUser;

	/**
	 * Sets up the page for the user in fansBean, which comes from the FansBean extra or the js_data
	 * JSON. Cached profile data is shown at once, before the deferred refresh and the first tab.
	 */
	@Override
	public void onCreate(Bundle frame) {
		super.onCreate(frame);
		ActivityStack.register(this, this.getClass().getName());
		setContentView(R.layout.personal_home_page_layout);
		intent = getIntent();
		// If neither the extra nor js_data supplies a user, fansBean keeps whatever the static
		// field held from earlier use.
		if (intent.hasExtra("FansBean")) {
			fansBean = (FansBean) intent.getSerializableExtra("FansBean");
		}
		// 网页进入
		String jsonData = intent.getStringExtra("js_data");
		// A web launch replaces any FansBean passed as an extra, so js_data takes precedence. On a
		// parse failure fansBean stays a fresh, mostly empty bean.
		if(!TextUtils.isEmpty(jsonData)){
			fansBean = new FansBean();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonData);
				// The key test runs on the raw string, so coach keys win over user keys. For
				// example, {"coachId":5,"coachName":"A"} gives userId 5 and userName "A". optInt
				// yields 0 and optString yields "" for a missing key.
				if(jsonData.contains("coachName") || jsonData.contains("coachId")){
					fansBean.userId = jsonObject.optInt("coachId");
					fansBean.userName = jsonObject.optString("coachName");
				}else if(jsonData.contains("userName") || jsonData.contains("userId")){
					fansBean.userId = jsonObject.optInt("userId");
					fansBean.userName = jsonObject.optString("userName");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		viewedUser = fansBean;
		// An int turned into text is never empty, so the userId test always passes and only a
		// non-empty userName decides whether the float view appears.
		if(!TextUtils.isEmpty(fansBean.userId+"") && !TextUtils.isEmpty(fansBean.userName)){
			FloatViewManager.show(fansBean.userId+"", fansBean.userName);
		}

		// This must be set before showFragment(0) at the end of onCreate.
		fragmentManager = getSupportFragmentManager();
		// initViews builds the title from fansBean.userName, so the viewed user must be resolved
		// first.
		initViews();
		// 初始化光标箭头.
		initBottomLine();
		// The blacklist query runs only while the IM client is connected. Its answer arrives later
		// in BlacklistStatusCallback.
		if(MyApplication.imConnected && RongIMClient.getInstance() != null && !TextUtils.isEmpty(fansBean.userId+"")) {
			RongIMClient.getInstance().getBlacklistStatus(fansBean.userId+"", new BlacklistStatusCallback(this));
		}

		// 从缓存中获取用户数据
		RequestCache2 request2 = new RequestCache2(BaseActivity.getAppContext());
		// The fields set below together form the key that findJson uses to look up a stored
		// response.
		RequestRecord record2 = new RequestRecord();
		if (loginInfo != null) {
			record2.userId = loginInfo.user.userId + "";
			// On the viewer's own page, the follow button and the float view are hidden.
			if (fansBean.userId == loginInfo.user.userId) {
				btnAdd.setVisibility(View.GONE);
				FloatViewManager.hide();
			}

		} else {
			// With no login, the cache key uses an empty user id.
			record2.userId = "";

		}
		record2.versionName = SessionUtils.getVersionName(this);
		record2.questTimes = 1;
		record2.sbodyId = fansBean.userId + "";
		// Drops the first five characters of the address, the "http:" scheme, so the cache key
		// starts at "//". It matches the key UserInfoTask stores under.
		record2.questUrl = "http://api.example/nbsc/userInfo.do".substring(5, "http://api.example/nbsc/userInfo.do".length());
		String json2 = request2.findJson(record2);
		// This is null when nothing is cached. The header then keeps its layout defaults until the
		// posted runnable runs.
		if (json2 != null) {
			FollowResult result2 = UserInfoTask.parseUserInfoResponse(json2, "");
			showUserInfo(result2);
		}
		// post queues the runnable on the UI thread, so it runs only after onCreate and the
		// current frame work have finished.
		findViewById(R.id.personal_home_page_root).post(new UserInfoLoadRunnable(this));

		// 显示照片的Fragment
		showFragment(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// This restores the static field, which another instance may have replaced while this page
		// was stopped. It then re-queries the blacklist and, for other users only, shows the float
		// view again.
		fansBean = viewedUser;
		if(MyApplication.imConnected && RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().getBlacklistStatus(fansBean.userId+"", new BlacklistStatusCallback(this));
		}
		if(!TextUtils.isEmpty(fansBean.userId+"") && !TextUtils.isEmpty(fansBean.userName)
				&& (loginInfo == null || fansBean.userId != loginInfo.user.userId)){
			FloatViewManager.show(fansBean.userId+"", fansBean.userName);
		}
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		// The title becomes userName followed by "的主页". A null userName shows as the text "null".
		String what = fansBean.userName;
		TitleBar titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		

		titleBar.setup(what + "的主页", 0, null, "返回", new FinishClickListener(
				this), null, null, R.drawable.btn_report, new ActionClickListener(this), null,
				null);
		tvName = (TextView) findViewById(R.id.home_page_tv_name);
		tvSay = (TextView) findViewById(R.id.home_page_tv_say);
		ivHeader = (CustomRoundImageView) findViewById(R.id.home_page_iv_heard);
		ivHeaderBg = (ImageView) findViewById(R.id.home_page_iv_heard_bg);
		ivTalent = (ImageView) findViewById(R.id.person_iv_talent);
		rlHeader = (RelativeLayout) findViewById(R.id.home_page_rl_heard);
		// 设置背景的透明度
		rlHeader.getBackground().setAlpha(90);
		ivHeaderBg.setAlpha(80);

		tvPhotoCount = (TextView) findViewById(R.id.tv_count_hpoto);
		tvLikeCount = (TextView) findViewById(R.id.tv_count_like);
		tvFansCount = (TextView) findViewById(R.id.tv_count_fans);
		tvFocusCount = (TextView) findViewById(R.id.tv_count_focus);
		btnAdd = (Button) findViewById(R.id.home_page_bt_add);
		btnAdd.setOnClickListener(new FollowClickListener(this));
		ivHeader.setOnClickListener(new HeaderClickListener(this));
		ivHeaderBg.setOnClickListener(new HeaderBgClickListener(this));
	}

	/**
	 * 更新关注状态
	 * @param result2
	 */
	public void updateFollowStatus(UserListResult result2) {
		// The list counts as a follow only if it contains the viewed user's id. An empty list
		// means not followed. The loop variable shadows the static field, so the field is named
		// with its class.
		boolean followed = false;
		for (FansBean fansBean : result2.users) {
			if (fansBean.userId == PersonalHomePageAcitity.fansBean.userId) {
				followed = true;
			}
		}
		if (!followed) {
			btnAdd.setBackgroundResource(R.drawable.add_attention);
			fansBean.ifFavorite = false;
		} else {
			btnAdd.setBackgroundResource(R.drawable.cancel_attention);
			fansBean.ifFavorite = true;

		}
	}

	/**
	 * 举报用户
	 */

	public void handleReportResult(int resultCode, Intent data) {
		// data is read only for RESULT_OK. Any code other than 8 to 11 does nothing.
		if (resultCode == RESULT_OK) {
			int result = data.getIntExtra("date", 0);
			if (result == 8) {
				//弹出举报框
				showReportDialog();
			}
			// Codes 9, 10 and 11 each send the viewed user's id in count, "1" in title, and the
			// reason text in subtitle. The texts match the rows of showReportDialog.
			if (result == 9) {// 黄色和反动信息
				StatusResult sreport = new StatusResult();
				sreport.count = fansBean.userId;
				sreport.title = "1";
				sreport.subtitle = "色情，政治等敏感信息";
				new ReportTask(PersonalHomePageAcitity.this).execute(sreport);
				
			}
			if (result == 10) {////广告信息或骚扰
				StatusResult sreport = new StatusResult();
				sreport.count = fansBean.userId;				
				sreport.title = "1";
				sreport.subtitle = "广告信息或骚扰用户";
				new ReportTask(PersonalHomePageAcitity.this).execute(sreport);
				
			}
			if (result == 11) {//侵犯版权
				StatusResult sreport = new StatusResult();
				sreport.count = fansBean.userId;
				sreport.title = "1";
				sreport.subtitle = "侵权盗版行为";
				new ReportTask(PersonalHomePageAcitity.this).execute(sreport);
				
				
			}
		}

	}

	/**
	 * 初始化底部白色游标
	 */
	private void initBottomLine() {

		// The cursor width is a quarter of the screen. For example, at 1080 px itemWidth is 270.
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		itemWidth = screenWidth / 4;
	}
	/**
	 * 游标界面偏移
	 * @param flag
	 */
	public void setCursorOffset(int flag) {
		// Maps a tab index to the cursor's x offset. At 1080 px, tabs 0 to 3 give 0, 270, 540 and
		// 810. Any other flag leaves currentOffset unchanged.
		if (flag == 0) {
			currentOffset = 0;
		}
		if (flag == 1) {
			currentOffset = itemWidth;
		}
		if (flag == 2) {
			currentOffset = screenWidth / 2;

		}
		if (flag == 3) {
			currentOffset = screenWidth / 2 + itemWidth;

		}

	}

	/**
	 * 隐藏界面
	 * @param tran
	 */
	private void hideAllFragments(FragmentTransaction tran) {
		// Tabs not yet opened have no fragment and are skipped.
		if (photoFragment != null) {
			tran.hide(photoFragment);
		}
		if (likeFragment != null) {
			tran.hide(likeFragment);
		}
		if (fansFragment != null) {
			tran.hide(fansFragment);
		}
		if (focusFragment != null) {
			tran.hide(focusFragment);
		}
	}

	/**
	 * 显示界面
	 * @param index
	 */
	private void showFragment(int index) {

		// Each fragment is created and added on first visit, then only shown or hidden, so it
		// keeps its state between tab switches. An index outside 0 to 3 leaves all of them hidden.
		FragmentTransaction tran = fragmentManager.beginTransaction();

		hideAllFragments(tran);

		switch (index) {
		case 0:
			if (photoFragment == null) {
				photoFragment = new PhotoListFragment(this);
				tran.add(R.id.fy_home_page, photoFragment);
			} else {
				tran.show(photoFragment);
			}
			break;
		case 1:
			if (likeFragment == null) {
				likeFragment = new LikeFragment(this);
				tran.add(R.id.fy_home_page, likeFragment);
			} else {
				tran.show(likeFragment);
			}
			break;
		case 2:
			if (fansFragment == null) {
				fansFragment = new FansFragment(this);
				tran.add(R.id.fy_home_page, fansFragment);
			} else {
				tran.show(fansFragment);
			}
			break;
		case 3:
			if (focusFragment == null) {
				focusFragment = new FocusFragment(this);
				tran.add(R.id.fy_home_page, focusFragment);
			} else {
				tran.show(focusFragment);
			}
			break;
		}
		tran.commit();
	}

	/**
	 * 切换Fragment显示界面
	 **/
	public void onClick(View view) {
		// The start offset must be taken from the previous tab before currentTab changes. At 1080
		// px, going from tab 1 to tab 3 animates from 270 to 810. The view must be one of the four
		// tab buttons, since only those cases create an animation.
		setCursorOffset(currentTab);
		Animation animation = null;
		switch (view.getId()) {

		case R.id.ly_btn_photo:
			currentTab = 0;
			postionOffset = 0;

			animation = new TranslateAnimation(currentOffset, postionOffset,
					0, 0);
			showFragment(0);
			break;
		case R.id.ly_btn_like:
			currentTab = 1;
			// screenWidth / 4 equals itemWidth, so this matches setCursorOffset(1).
			postionOffset = screenWidth / 4;

			animation = new TranslateAnimation(currentOffset, postionOffset, 0,
					0);
			showFragment(1);
			break;
		case R.id.ly_btn_fans:
			currentTab = 2;

			postionOffset = screenWidth / 2;

			animation = new TranslateAnimation(currentOffset, postionOffset, 0,
					0);
			showFragment(2);
			break;
		case R.id.ly_btn_focus:
			currentTab = 3;

			postionOffset = screenWidth / 2 + itemWidth;

			animation = new TranslateAnimation(currentOffset, postionOffset, 0,
					0);
			showFragment(3);
			break;
		}
		// setFillAfter keeps the cursor drawn at its end point. The next animation starts from
		// currentOffset, which is that same point.
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
	}

	/**
	 * 展示界面内容
	 * @param request
	 */
	public void showUserInfo(FollowResult request) {

		// request.user must be non-null, since every line below reads from it.
		tvName.setText(request.user.userName);
		tvSay.setText(request.user.userDes);
		MyApplication.imageLoader.displayImage(request.user.userIcon, ivHeader,
				MyApplication.getEmojiOptions());
		// Only an exact empty string falls back to the avatar for the background. A null backPic
		// goes to the other branch.
		if ("".equals(request.user.backPic)) {
			MyApplication.imageLoader.displayImage(request.user.userIcon, ivHeaderBg);
		} else {

			MyApplication.imageLoader.displayImage(request.user.backPic, ivHeaderBg);
		}

		// The avatar and background addresses are stored in fansBean so that the info listeners
		// set below can use them.
		fansBean.userIcon = request.user.userIcon;
		fansBean.backPic = request.user.backPic;
		// Once profile data has loaded, these replace the click listeners set in initViews,
		// because the addresses they need are now in fansBean.
		ivHeader.setOnClickListener(new HeaderInfoClickListener(this));
		ivHeaderBg.setOnClickListener(new HeaderBgInfoClickListener(this));

		fansBean.userIcon = request.user.userIcon;
		fansBean.backPic = request.user.backPic;
		// 达人标识
		if (request.user.isTalent) {
			ivTalent.setVisibility(View.VISIBLE);
		} else {
			ivTalent.setVisibility(View.GONE);
		}
		// Loaded data makes the background more opaque than the value of 80 set in initViews.
		ivHeaderBg.setAlpha(150);
		tvPhotoCount.setText(String.valueOf(request.user.photoNum));
		tvLikeCount.setText(String.valueOf(request.user.upvoteDynamicNum));
		tvFansCount.setText(String.valueOf(request.user.fansNum));
		tvFocusCount.setText(String.valueOf(request.user.favoriteUserNum));
		// request.enabled carries the follow state, and it drives both fansBean and the button
		// image.
		fansBean.ifFavorite = request.enabled;
		if (request.enabled) {
			btnAdd.setBackgroundResource(R.drawable.cancel_attention);
		} else {
			btnAdd.setBackgroundResource(R.drawable.add_attention);
		}
	}

	/**
	 * 更多—屏蔽私信
	 */
	public void showMoreDialog() {
		// Builds a full-width bottom dialog. The first row shows blockText and the second shows
		// "举报". Each row's listener, and the cancel button's, receives this dialog.
		final Dialog callCamera = new Dialog(this, R.style.photo_dialog);
		callCamera.setContentView(R.layout.photo_camera_layout);
		Window dialogWindow = callCamera.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高
		lp.width = d.widthPixels; // 宽度
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.DialogBottomStyle);
		((TextView) callCamera.findViewById(R.id.tv_customer_title)).setText("更多");
		((TextView) callCamera.findViewById(R.id.customer_phonenotv1)).setText(blockText);
		callCamera.findViewById(R.id.rl_customer_phonenotv1).setOnClickListener(
				new BlacklistToggleClickListener(this, callCamera));
		((TextView) callCamera.findViewById(R.id.customer_phonenotv2)).setText("举报");
		callCamera.findViewById(R.id.rl_customer_phonenotv2).setOnClickListener(
				new DateChoiceEightListener(this, callCamera));

		callCamera.findViewById(R.id.call_cancel_btn).setOnClickListener(
				new DismissDialogListener(this, callCamera));

		callCamera.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The float view is hidden here and in onPause and onStop, and shown again only in
		// onRestart. So it returns after a stop, but not after a pause alone.
		FloatViewManager.hide();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FloatViewManager.hide();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FloatViewManager.hide();
	}

	/**
	 * 举报个人页面
	 */
	public void showReportDialog() {
		// Builds the full-width bottom report dialog with three reason rows. Their texts match the
		// subtitles that handleReportResult sends for codes 9, 10 and 11.
		final Dialog callCamera = new Dialog(this, R.style.photo_dialog);
		callCamera.setContentView(R.layout.report_user_layout);
		Window dialogWindow = callCamera.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高
		lp.width = d.widthPixels; // 宽度
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.DialogBottomStyle);
		((TextView) callCamera.findViewById(R.id.tv_repor_title)).setText("举报");
		((TextView) callCamera.findViewById(R.id.repor_phonenotv1)).setText("色情，政治等敏感信息");
		callCamera.findViewById(R.id.rl_repor_content1).setOnClickListener(
				new DateChoiceNineListener(this, callCamera));
		((TextView) callCamera.findViewById(R.id.repor_phonenotv2)).setText("广告信息或骚扰用户");
		callCamera.findViewById(R.id.rl_repor_content2).setOnClickListener(
				new DateChoiceTenListener(this, callCamera));
		//版权
		((TextView) callCamera.findViewById(R.id.repor_content3)).setText("侵权盗版行为");
		callCamera.findViewById(R.id.rl_repor_content3).setOnClickListener(
				new DateChoiceElevenListener(this, callCamera));

		callCamera.findViewById(R.id.repor_cancel_btn).setOnClickListener(
				new DismissDialogOnlyListener(this, callCamera));

		callCamera.show();
	}

}
