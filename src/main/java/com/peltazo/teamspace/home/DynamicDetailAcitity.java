/*
 * Shows one post in full: author, time, labels, text, images laid out by count and aspect ratio,
 * likers and a paged comment list, with a comment box and report dialogs that send a ReportTask.
 * onCreate reads the post id from the launching intent, binds any cached copy at once through
 * applyDetailResult and bindDynamicItem, then posts a DynamicDetailLoader to the root view.
 * DetailLoadTask fetches the detail and also starts a CommentLoadTask for comment page 1. The two
 * tasks share the activity's loadingDialog, and only the comment task dismisses it. Comment
 * results flow into showComments, which keeps dymc.commentNums, the visible count and the comment
 * section in step.
 */
package com.peltazo.teamspace.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.cache.DynamicDetailCache;
import com.peltazo.teamspace.home.adapter.CommentAdapter;
import com.peltazo.teamspace.home.adapter.LabelListAdapter;
import com.peltazo.teamspace.home.adapter.UpvoteListAdapter;
import com.peltazo.teamspace.home.comment.CommentListRequest;
import com.peltazo.teamspace.home.comment.CommentRequest;
import com.peltazo.teamspace.home.comment.DynamicDetailResult;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.home.task.DynamicDetailTask;
import com.peltazo.teamspace.home.task.LoadCommentsTask;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.result.StatusResult;
import com.peltazo.teamspace.mine.task.ReportTask;
import com.peltazo.teamspace.photoshow.ImagePagerActivity;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.ScreenUtils;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.TimeUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with ActivityStack and uses appContext, loginInfo and isLoggedIn from
 * BaseActivity. Most fields are public, and every click listener class built in this file is
 * handed this activity in its constructor, often together with the bound item.
 */
public class DynamicDetailAcitity extends BaseActivity {

	// 动态id
	String dynamicId = "";

	// 是从个人页还是从主页点击进入的标识
	String comeFrom = "";

	/**
	 * Holds the launching intent; onCreate reads the dynamicId, comeFrom and js_data extras from
	 * it and nothing else reads it afterwards.
	 */
	private Intent intent;

	/**
	 * The post currently on screen. It starts as an empty DynamicItem and is replaced only when
	 * applyDetailResult gets a non-empty result. showComments rewrites its commentNums,
	 * refreshUpvotes reads its upvoteTag, and showComments and closePage hand it to
	 * MyApplication.sendHomeMessage.
	 */
	public DynamicItem dymc = new DynamicItem();

	/**
	 * Set by DetailLoadTask.onPreExecute but dismissed only in
	 * CommentLoadTask.handleCommentResult, so it stays on screen until the comment request started
	 * by the detail task returns.
	 */
	public Dialog loadingDialog;

	// 点赞列表数据
	private ArrayList<UserBean> upvoteLists = new ArrayList<UserBean>();

	// 点赞列表刷新适配器
	private UpvoteListAdapter upvoteListAdapter;

	// 评论列表数据
	public int page = 1;
	/**
	 * True when the most recent comment response had a nonzero nextPage; it is written only in
	 * showComments, and a false value there also resets the post's comment count.
	 */
	public boolean hasMore = false;
	/**
	 * Rebuilt on every showComments call. While page is above 1 its current items are copied into
	 * the new list before it is replaced, so it acts as the store of comments already shown.
	 */
	public CommentAdapter commentListAdapter;

	/**
	 * Reset to an empty string by bindDynamicItem each time a post is bound.
	 */
	public String content = "";
	// 动态发布者的用户id
	public String strs = "";
	public String doc = "";

	// 头部
	public ImageView cicHeard;
	public TextView tvName;
	public ImageView ivTalentState;
	public TextView tvTime;
	/**
	 * Wraps labelView; bindDynamicItem hides it when the post has no labels.
	 */
	public LinearLayout rlLabel;
	public GridView labelView;
	/**
	 * Visible only when a logged-in user views a post whose userId equals their own; its click
	 * goes to DeleteDynamicPromptListener.
	 */
	public TextView tvCancel;
	public TextView tvCommentsCount;
	public TextView tvLikeCount;
	/**
	 * Used for posts whose dynamicType is not 1. bindDynamicItem clears it and adds one ImageView
	 * per image, for one to six images, and resizes it to fit the chosen arrangement.
	 */
	public RelativeLayout rlContentImages;
	/**
	 * Used when dynamicType is 1: bindDynamicItem fills it with a single image followed by a small
	 * marker icon pinned to its top right corner.
	 */
	public RelativeLayout rlContentTexts;
	public TextView tvContent;

	/**
	 * Row of likers; shown when the post reports likes, and after refreshUpvotes whenever the
	 * adapter still holds at least one user.
	 */
	public RelativeLayout rlPoint;
	public GridView gridView;
	/**
	 * Comment section; its visibility is set first from commentNums in bindDynamicItem and then
	 * from the loaded list in showComments.
	 */
	public RelativeLayout rlRemarks;
	/**
	 * Pull-to-refresh wrapper around the page, open in both directions. Every CommentLoadTask
	 * result calls onRefreshComplete on it, so a pull that starts a comment load ends when that
	 * load returns.
	 */
	public PullToRefreshScrollView svRefresh;

	// listView
	public CustomListView listView;

	// 底部
	public ImageView ivShare;
	public ImageView ivComments;
	public ImageView ivLike;
	/**
	 * Comment input; CommentTextWatcher is attached to it in initViews, and onCommentSent clears
	 * it after a comment is posted.
	 */
	public EditText etSendMessage;
	public ImageButton btnDelMessage;
	public Button btnSend;
	public CommentRequest currComment;
	public String pendingTitle = "", extraText = "";
	/**
	 * Static reference overwritten in onCreate, so it always points at the detail page created
	 * most recently.
	 */
	public static Context context;
	View ll_facechoose;// 表情页面

	Dialog dialog;

	/**
	 * Order matters: initViews must find the views before any cached data is bound, because
	 * bindDynamicItem writes into those fields, and the upvote adapter must exist first because
	 * the bind step reuses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivityStack.register(this, this.getClass().getName());
		setContentView(R.layout.dynamic_detail_layout);

		// 初始化分享
		ShareSDK.initSDK(this);

		intent = getIntent();
		// Both extras are optional; when absent the fields keep their empty-string defaults, and
		// comeFrom then matches neither "home" nor "photo" in showComments or closePage.
		if (intent.hasExtra("dynamicId")) {
			dynamicId = intent.getStringExtra("dynamicId");
		}
		if (intent.hasExtra("comeFrom")) {
			comeFrom = intent.getStringExtra("comeFrom");
		}
		// A js_data JSON payload, when present, overrides the dynamicId extra. optInt returns 0
		// when the key is missing or not numeric, so a payload of {} yields the id "0". A
		// malformed payload throws in the JSONObject constructor, is logged, and leaves the
		// earlier id in place.
		String data = intent.getStringExtra("js_data");
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject body = new JSONObject(data);
				dynamicId = String.valueOf(body.optInt("dynamicId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Created once here over the empty upvoteLists. bindDynamicItem hands it each post's
		// likers, and refreshUpvotes later replaces it with a new adapter over the same items.
		upvoteListAdapter = new UpvoteListAdapter(appContext, upvoteLists);

		initViews();

		// 先读取缓存的详情数据
		DynamicDetailCache cache = new DynamicDetailCache(
				BaseActivity.getAppContext());
		// The cache key combines the user id, the app version, a request count of 1, the post id
		// and the request path; queryQuestJson looks up the stored JSON with it.
		RequestRecord record = new RequestRecord();
		// Guests get an empty user id in the key, so their cache entries are separate from a
		// logged-in user's whenever the cache compares this field.
		if (loginInfo != null) {
			record.userId = String.valueOf(loginInfo.user.userId);
		} else {
			record.userId = "";
		}
		TimeUtils.currentTimeMillis();
		record.versionName = SessionUtils.getVersionName(DynamicDetailAcitity.this);
		record.questTimes = 1;
		record.dynamicId = dynamicId;
		String url = "http://www.app.example/nbsc/dynamicDetail.do";
		// substring(5) drops the first five characters of the address, and only the remainder is
		// stored as questUrl in the lookup key.
		String path = url.substring(5, url.length());
		record.questUrl = path;
		String json = cache.queryQuestJson(record);
		// A null result means nothing was cached for this key; the views then keep their layout
		// defaults until detail data is bound later.
		if (json != null) {
			// 获取列表缓存成功
			DynamicDetailResult detailResult = null;
			// The cached JSON is parsed with an empty second argument and bound at once, so a
			// cached copy appears before the posted loader runs.
			detailResult = DynamicDetailTask.parseDetail(json, "");
			applyDetailResult(detailResult);
		}
		View view = findViewById(R.id.dynamic_detail_root);
		// Posting to the root view queues DynamicDetailLoader on the main thread, so it runs only
		// after onCreate has returned and the queued message is handled.
		view.post(new DynamicDetailLoader(this));
	}

	/**
	 * Pairs with ShareSDK.initSDK in onCreate; super.onDestroy runs first, then sharing is stopped
	 * for this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	/**
	 * Finds every view the binding methods write to and attaches listeners; it must run before
	 * applyDetailResult, bindDynamicItem or bindListeners, which dereference these fields and
	 * would throw NullPointerException on nulls.
	 */
	public void initViews() {
		// 顶部导航
		TitleBar layoutTitleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		// A FinishActivityListener is passed next to the back label and a RefreshActivityListener
		// next to the btn_report drawable; the other slots are 0 or null.
		layoutTitleBar.setup("详情", 0, null, "返回", new FinishActivityListener(
				this), null, null, R.drawable.btn_report,
				new RefreshActivityListener(this), null, null);

		cicHeard = (ImageView) findViewById(R.id.ci_ddetail_item_heard);
		tvName = (TextView) findViewById(R.id.tv_ddetail_item_name);
		tvTime = (TextView) findViewById(R.id.tv_ddetail_item_time);
		tvCancel = (TextView) findViewById(R.id.tv_ddetail_item_cancel);

		tvCommentsCount = (TextView) findViewById(R.id.tv_ddetail_comments_count);
		tvLikeCount = (TextView) findViewById(R.id.tv_ddetail_like_count);

		ivShare = (ImageView) findViewById(R.id.iv_ddetail_item_share);
		ivComments = (ImageView) findViewById(R.id.iv_ddetail_comments_count);
		ivLike = (ImageView) findViewById(R.id.iv_ddetail_like_count);
		ivTalentState = (ImageView) findViewById(R.id.dynamic_detail_iv_talent);

		rlLabel = (LinearLayout) findViewById(R.id.rl_ddetail_item_label);
		labelView = (GridView) findViewById(R.id.ddetail_label_gv);

		rlContentImages = (RelativeLayout) findViewById(R.id.rl_ddetail_content_image);
		rlContentTexts = (RelativeLayout) findViewById(R.id.rl_ddetail_content_show);
		tvContent = (TextView) findViewById(R.id.tv_ddetail_say);

		rlPoint = (RelativeLayout) findViewById(R.id.dynamic_detail_upvote);
		gridView = (GridView) findViewById(R.id.ddetail_upvote_gv);

		rlRemarks = (RelativeLayout) findViewById(R.id.dynamic_detail_comment);

		listView = (CustomListView) findViewById(R.id.dynamic_detail_comment_list);
		svRefresh = (PullToRefreshScrollView) findViewById(R.id.dynamic_detail_scrollview);
		// The four labels are set twice; the second group of calls overwrites the first, so the
		// Chinese texts set after setMode are the ones the loading layout keeps.
		svRefresh.getLoadingLayoutProxy().setLastUpdatedLabel("lastUpdateLabel");
		svRefresh.getLoadingLayoutProxy().setPullLabel("PULLLABLE");
		svRefresh.getLoadingLayoutProxy().setRefreshingLabel("refreshingLabel");
		svRefresh.getLoadingLayoutProxy().setReleaseLabel("releaseLabel");
		// BOTH allows pulling from the top and from the bottom; both directions are delivered to
		// the single PullToRefreshListener registered below.
		svRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		svRefresh.getLoadingLayoutProxy().setLastUpdatedLabel("松开即可刷新");
		svRefresh.getLoadingLayoutProxy().setPullLabel("正在加载...");
		svRefresh.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
		svRefresh.getLoadingLayoutProxy().setReleaseLabel("放开以刷新");
		svRefresh.setOnRefreshListener(new PullToRefreshListener(this));

		etSendMessage = (EditText) findViewById(R.id.et_sendmessage);
		this.btnDelMessage = (ImageButton) findViewById(R.id.dynamic_comment_delete);
		this.btnSend = (Button) findViewById(R.id.btn_send);
		ll_facechoose = findViewById(R.id.ll_facechoose);

		etSendMessage.addTextChangedListener(new CommentTextWatcher(this));
		listView.setOnItemClick(new CommentItemClickListener(this));

		// Called last because it reads tvCancel, ivShare, ivComments, ivLike, cicHeard, labelView,
		// btnDelMessage and btnSend, all assigned above.
		this.bindListeners();

	}

	/**
	 * Back first closes an open emoji panel and consumes the key; only a Back press with the panel
	 * gone reaches the default handling, which leaves the page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ll_facechoose.getVisibility() == View.VISIBLE) {
				ll_facechoose.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Attaches the fixed header and footer listeners once per activity; the per-image listeners
	 * are attached separately in bindDynamicItem every time a post is bound.
	 */
	public void bindListeners() {
		tvCancel.setOnClickListener(new DeleteDynamicPromptListener(this));
		ivShare.setOnClickListener(new ShareClickListener(this));
		ivComments.setOnClickListener(new CommentInputResetListener(this));
		ivLike.setOnClickListener(new LikeToggleListener(this));

		cicHeard.setOnClickListener(new DynamicAuthorClickListener(this));

		labelView
				.setOnItemClickListener(new DynamicLabelItemClickListener(this));

		btnDelMessage.setOnClickListener(new CommentClearListener(this));
		btnSend.setOnClickListener(new CommentSubmitListener(this));
	}

	/**
	 * Only the first item of a result is used. A null result, a null list or an empty list leaves
	 * dymc and the screen unchanged, so a failed refresh keeps any cached copy on display.
	 */
	public void applyDetailResult(DynamicDetailResult result) {
		if (result != null && result.items != null && result.items.size() > 0) {
			this.dymc = result.items.get(0);
			bindDynamicItem(dymc);
		}
	}

	// 绑定动态详情数据
	public void bindDynamicItem(DynamicItem item) {
		strs = String.valueOf(item.userId);
		content = "";
		// A userId of 0 marks a post with no user author: the label title and label image take the
		// place of the name and avatar.
		if (item.userId == 0) {
			tvName.setText(item.labelTitle);
			MyApplication.imageLoader.displayImage(item.labelImg, cicHeard, MyApplication.getAvatarOptions());
		} else {
			tvName.setText(item.userName);
			MyApplication.imageLoader.displayImage(item.userIcon, cicHeard, MyApplication.getAvatarOptions());
		}
		if (item.isTalent) {
			ivTalentState.setVisibility(View.VISIBLE);
		} else {
			ivTalentState.setVisibility(View.GONE);
		}
		tvTime.setText(item.createTime);
		// 只有自己发布的动态才显示删除
		if (BaseActivity.isLoggedIn()) {
			// loginInfo is dereferenced only after isLoggedIn returns true, so guests never reach
			// it and always get the delete control hidden.
			if (item.userId == loginInfo.user.userId) {
				tvCancel.setVisibility(View.VISIBLE);
			} else {
				tvCancel.setVisibility(View.GONE);
			}
		} else {
			tvCancel.setVisibility(View.GONE);
		}
		// upvoteTag == 0 means not liked. Any other value shows the liked icon.
		if (item.upvoteTag == 0) {
			ivLike.setBackgroundResource(R.drawable.dynamic_item_like);
		} else {
			ivLike.setBackgroundResource(R.drawable.dynamic_item_liketrue);
		}
		// Both counts come straight from the item; showComments may later overwrite the comment
		// count with the number of comments actually loaded.
		tvCommentsCount.setText(String.valueOf(item.commentNums));
		tvLikeCount.setText(String.valueOf(item.upvoteUserNums));
		// The likers row is built only when upvoteUserNums is above zero. A count of zero hides it
		// even if upvoteUsers is not empty.
		if (item.upvoteUserNums > 0) {
			rlPoint.setVisibility(View.VISIBLE);
			// The grid is 44 dp per liker, converted with the screen density: 3 likers at density
			// 3.0 give 3 * 44 * 3 = 396 px, with 120 px columns and 5 px spacing, all in a single
			// row because numColumns equals the liker count.
			int itemlenght = item.upvoteUsers.size();
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			int gridviewWidth = (int) (itemlenght * 44 * density);
			LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			gridView.setLayoutParams(linear);
			gridView.setColumnWidth((int) (40 * density));
			// Spacing is 5 raw pixels and is not scaled by density, unlike the grid and column
			// widths.
			gridView.setHorizontalSpacing(5);
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(itemlenght);
			// The field now refers to the item's own list object; setItems then gives that list to
			// the adapter, which is set on the grid again.
			upvoteLists = item.upvoteUsers;
			upvoteListAdapter.setItems(upvoteLists);
			gridView.setAdapter(upvoteListAdapter);
		} else {
			rlPoint.setVisibility(View.GONE);
		}
		// Based on the reported count; showComments later sets this visibility again from the
		// comments it actually loaded.
		if (item.commentNums > 0) {
			rlRemarks.setVisibility(View.VISIBLE);
		} else {
			rlRemarks.setVisibility(View.GONE);
		}
		// labels must not be null. An empty list hides the label row; otherwise a new
		// LabelListAdapter is built and set on every bind.
		if (item.labels.size() < 1) {
			rlLabel.setVisibility(View.GONE);
		} else {
			rlLabel.setVisibility(View.VISIBLE);
			LabelListAdapter labelAdapter = new LabelListAdapter(appContext, item.labels);
			labelView.setAdapter(labelAdapter);
		}
		// All image sizes below are derived from the screen width in pixels, and integer division
		// truncates before the multiply: a 1000 px screen gives 1000 / 3 * 2 = 333 * 2 = 666, not
		// 667.
		int screenWidth = ScreenUtils.getScreenWidth(appContext);
		// dynamicType 1 uses rlContentTexts with one image; any other type uses the grid in
		// rlContentImages. Both paths show tvContent unless dynamicText equals the empty string,
		// and a null dynamicText is not equal to it, so it takes the visible branch.
		if (1 == item.dynamicType) {
			rlContentImages.setVisibility(View.GONE);
			rlContentTexts.setVisibility(View.VISIBLE);
			if ("".equals(item.dynamicText)) {
				tvContent.setVisibility(View.GONE);
			} else {
				tvContent.setText(item.dynamicText);
				tvContent.setVisibility(View.VISIBLE);
			}
			// Cleared before rebuilding so that binding twice, once from cache and once from the
			// network, does not stack a second image and marker on the first.
			rlContentTexts.removeAllViews();
			// 图片尺寸格式为 宽*高
			String imageSize = item.images.get(0).bigImageSize;
			// The cast applies to the width before dividing, so the ratio is fractional:
			// "1200*1000" gives 1.2 and takes the wide branch, "900*1000" gives 0.9 and takes the
			// square one. images must hold at least one entry, and the size needs a "*" between
			// two integers or substring or Integer.valueOf throws.
			if ((double) Integer.valueOf(imageSize.substring(0, imageSize.indexOf("*"))).intValue()
					/ Integer.valueOf(imageSize.substring(imageSize.indexOf("*") + 1, imageSize.length())).intValue() >= 0.91) {
				// Wide image: container and image are full width and two thirds of the width high,
				// so 1080 px gives a 1080 by 720 box.
				ViewGroup.LayoutParams layoutParams = rlContentTexts.getLayoutParams();
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth / 3 * 2;
				rlContentTexts.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.height = screenWidth / 3 * 2;
				params.width = screenWidth;
				ImageView view = new ImageView(appContext);
				view.setBackgroundResource(R.drawable.default_pic);
				view.setAdjustViewBounds(true);
				// CENTER_CROP fills the fixed box and trims the overflow, so any source ratio fits
				// the slot; the default_pic background covers the area underneath.
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setLayoutParams(params);
				rlContentTexts.addView(view);
				MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
				// In this wide branch clicks go to OpenDynamicImageListener, while the square
				// branch uses OpenDynamicLinkListener; both are given the bound item.
				view.setOnClickListener(new OpenDynamicImageListener(this, item));
			} else {
				// Ratio below 0.91: the container and image become a full-width square.
				ViewGroup.LayoutParams layoutParams = rlContentTexts.getLayoutParams();
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth;
				rlContentTexts.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.height = screenWidth;
				params.width = screenWidth;
				ImageView view = new ImageView(appContext);
				view.setBackgroundResource(R.drawable.default_pic);
				view.setAdjustViewBounds(true);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setLayoutParams(params);
				rlContentTexts.addView(view);
				MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
				view.setOnClickListener(new OpenDynamicLinkListener(this, item));
			}
			// 右上角的秀标记
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The marker is added last, so it is drawn above the image, pinned 20 px from the top
			// and right edges of rlContentTexts.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin = 20;
			params.rightMargin = 20;
			ImageView view = new ImageView(appContext);
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.dynamic_item_show);
			rlContentTexts.addView(view);
		} else {
			// Multi-image path: each count from one to six has its own layout. For one to five
			// images, the first image's ratio alone picks a wide or a tall arrangement; six always
			// form a grid. With zero or more than six images no branch matches and the container
			// keeps its earlier children.
			rlContentImages.setVisibility(View.VISIBLE);
			rlContentTexts.setVisibility(View.GONE);
			if ("".equals(item.dynamicText)) {
				tvContent.setVisibility(View.GONE);
			} else {
				tvContent.setText(item.dynamicText);
				tvContent.setVisibility(View.VISIBLE);
			}
			// One image follows the same sizing as the single-image path above, with id 1 set on
			// the view and its own click listener.
			if (item.images.size() == 1) {
				rlContentImages.removeAllViews();
				String imageSize = item.images.get(0).bigImageSize;
				if ((double) Integer.valueOf(imageSize.substring(0, imageSize.indexOf("*"))).intValue()
						/ Integer.valueOf(imageSize.substring(imageSize.indexOf("*") + 1, imageSize.length())).intValue() >= 0.91) {
					ViewGroup.LayoutParams layoutParams = rlContentImages.getLayoutParams();
					layoutParams.width = screenWidth;
					layoutParams.height = screenWidth / 3 * 2;
					rlContentImages.setLayoutParams(layoutParams);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.height = screenWidth / 3 * 2;
					ImageView view = new ImageView(appContext);
					view.setBackgroundResource(R.drawable.default_pic);
					view.setAdjustViewBounds(true);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Ids 1 to 6 are set in these branches so later siblings can name them in
					// BELOW and RIGHT_OF rules.
					view.setId(1);
					view.setLayoutParams(params);
					rlContentImages.addView(view);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
					view.setOnClickListener(new DetailActionZeroListener(this, item));
				} else {
					ViewGroup.LayoutParams layoutParams = rlContentImages.getLayoutParams();
					layoutParams.width = screenWidth;
					layoutParams.height = screenWidth;
					rlContentImages.setLayoutParams(layoutParams);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.height = screenWidth;
					ImageView view = new ImageView(appContext);
					view.setBackgroundResource(R.drawable.default_pic);
					view.setAdjustViewBounds(true);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setId(1);
					view.setLayoutParams(params);
					rlContentImages.addView(view);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
					view.setOnClickListener(new DetailActionZeroListenerB(this, item));
				}
			} else if (item.images.size() == 2) {
				// Two images share a full-width square container.
				rlContentImages.removeAllViews();
				ViewGroup.LayoutParams layoutParams = rlContentImages.getLayoutParams();
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth;
				rlContentImages.setLayoutParams(layoutParams);
				// Only the first image's size decides the arrangement for both images; the second
				// image's size is never read.
				String imageSize = item.images.get(0).bigImageSize;
				if ((double) Integer.valueOf(imageSize.substring(0, imageSize.indexOf("*"))).intValue()
						/ Integer.valueOf(imageSize.substring(imageSize.indexOf("*") + 1, imageSize.length())).intValue() >= 0.91) {
					// Wide: two full-width halves stacked, the second placed BELOW id 1 with a 2
					// px gap; on a 1080 px screen each is 540 px high.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.height = screenWidth / 2;
					params.width = screenWidth;
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					ImageView view = new ImageView(appContext);
					view.setBackgroundResource(R.drawable.default_pic);
					view.setAdjustViewBounds(true);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setId(1);
					view.setLayoutParams(params);
					rlContentImages.addView(view);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
					view.setOnClickListener(new DetailActionZeroListenerC(this, item));
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.height = screenWidth / 2;
					params1.width = screenWidth;
					params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// The view's id has to be set before this line, because getId is read when the
					// rule is added; without setId the rule would point at no view.
					params1.addRule(RelativeLayout.BELOW, view.getId());
					params1.topMargin = 2;
					ImageView view1 = new ImageView(appContext);
					view1.setBackgroundResource(R.drawable.default_pic);
					view1.setAdjustViewBounds(true);
					view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view1.setId(2);
					view1.setLayoutParams(params1);
					rlContentImages.addView(view1);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage, view1, MyApplication.getImageOptions());
					view1.setOnClickListener(new DetailActionOneListener(this, item));
				} else {
					// Tall: two columns side by side, the left 2 px narrower and the right with a
					// 2 px left margin, so 538 + 2 + 540 spans 1080 px.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.height = screenWidth;
					params.width = screenWidth / 2 - 2;
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ImageView view = new ImageView(appContext);
					view.setBackgroundResource(R.drawable.default_pic);
					view.setAdjustViewBounds(true);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setId(1);
					view.setLayoutParams(params);
					rlContentImages.addView(view);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
					view.setOnClickListener(new DetailActionZeroListenerD(this, item));
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.height = screenWidth;
					params1.width = screenWidth / 2;
					params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params1.addRule(RelativeLayout.RIGHT_OF, view.getId());
					params1.leftMargin = 2;
					ImageView view1 = new ImageView(appContext);
					view1.setBackgroundResource(R.drawable.default_pic);
					view1.setAdjustViewBounds(true);
					view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view1.setId(2);
					view1.setLayoutParams(params1);
					rlContentImages.addView(view1);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage, view1, MyApplication.getImageOptions());
					view1.setOnClickListener(new DetailActionOneListenerB(this, item));
				}
			} else if (item.images.size() == 3) {
				// Three images share a full-width square container.
				rlContentImages.removeAllViews();
				ViewGroup.LayoutParams layoutParams = rlContentImages.getLayoutParams();
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth;
				rlContentImages.setLayoutParams(layoutParams);
				String imageSize = item.images.get(0).bigImageSize;
				if ((double) Integer.valueOf(imageSize.substring(0, imageSize.indexOf("*"))).intValue()
						/ Integer.valueOf(imageSize.substring(imageSize.indexOf("*") + 1, imageSize.length())).intValue() >= 0.91) {
					// Wide: image 0 spans the top at two thirds height, images 1 and 2 sit below
					// as half-width tiles one third high; on 1080 px that is a 720 px top and 360
					// px tiles.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.height = screenWidth / 3 * 2;
					params.width = screenWidth;
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					ImageView view = new ImageView(appContext);
					view.setBackgroundResource(R.drawable.default_pic);
					view.setAdjustViewBounds(true);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setId(1);
					view.setLayoutParams(params);
					rlContentImages.addView(view);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
					view.setOnClickListener(new DetailActionZeroListenerE(this, item));
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.height = screenWidth / 3;
					params1.width = screenWidth / 2;
					params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params1.addRule(RelativeLayout.BELOW, view.getId());
					params1.topMargin = 2;
					ImageView view1 = new ImageView(appContext);
					view1.setBackgroundResource(R.drawable.default_pic);
					view1.setAdjustViewBounds(true);
					view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view1.setId(2);
					view1.setLayoutParams(params1);
					rlContentImages.addView(view1);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage, view1, MyApplication.getImageOptions());
					view1.setOnClickListener(new DetailActionOneListenerC(this, item));
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params2.height = screenWidth / 3;
					params2.width = screenWidth / 2;
					params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params2.addRule(RelativeLayout.BELOW, view.getId());
					// Image 2 sits both BELOW image 0 and RIGHT_OF image 1, which places it in the
					// bottom right slot beside image 1.
					params2.addRule(RelativeLayout.RIGHT_OF, view1.getId());
					params2.topMargin = 2;
					params2.leftMargin = 2;
					ImageView view2 = new ImageView(appContext);
					view2.setBackgroundResource(R.drawable.default_pic);
					view2.setAdjustViewBounds(true);
					view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view2.setId(3);
					view2.setLayoutParams(params2);
					rlContentImages.addView(view2);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage, view2, MyApplication.getImageOptions());
					view2.setOnClickListener(new DetailActionTwoListener(this, item));
				} else {
					// Tall: image 0 is a left column two thirds wide and full height, images 1 and
					// 2 stack to its right, each one third wide and half high; on 1080 px that is
					// a 720 px column and 360 by 540 px tiles.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.height = screenWidth;
					params.width = screenWidth / 3 * 2;
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ImageView view = new ImageView(appContext);
					view.setBackgroundResource(R.drawable.default_pic);
					view.setAdjustViewBounds(true);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setId(1);
					view.setLayoutParams(params);
					rlContentImages.addView(view);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
					view.setOnClickListener(new ItemActionZeroListener(this, item));
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.height = screenWidth / 2;
					params1.width = screenWidth / 3;
					params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params1.addRule(RelativeLayout.RIGHT_OF, view.getId());
					params1.leftMargin = 2;
					ImageView view1 = new ImageView(appContext);
					view1.setBackgroundResource(R.drawable.default_pic);
					view1.setAdjustViewBounds(true);
					view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view1.setId(2);
					view1.setLayoutParams(params1);
					rlContentImages.addView(view1);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage, view1, MyApplication.getImageOptions());
					view1.setOnClickListener(new DetailActionOneListenerD(this, item));
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params2.height = screenWidth / 2;
					params2.width = screenWidth / 3;
					params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params2.addRule(RelativeLayout.RIGHT_OF, view.getId());
					params2.addRule(RelativeLayout.BELOW, view1.getId());
					params2.topMargin = 2;
					params2.leftMargin = 2;
					ImageView view2 = new ImageView(appContext);
					view2.setBackgroundResource(R.drawable.default_pic);
					view2.setAdjustViewBounds(true);
					view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view2.setId(3);
					view2.setLayoutParams(params2);
					rlContentImages.addView(view2);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage, view2, MyApplication.getImageOptions());
					view2.setOnClickListener(new DetailActionTwoListenerB(this, item));
				}
			} else if (item.images.size() == 4) {
				// Four images share a full-width square container.
				rlContentImages.removeAllViews();
				ViewGroup.LayoutParams layoutParams = rlContentImages.getLayoutParams();
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth;
				rlContentImages.setLayoutParams(layoutParams);
				String imageSize = item.images.get(0).bigImageSize;
				if ((double) Integer.valueOf(imageSize.substring(0, imageSize.indexOf("*"))).intValue()
						/ Integer.valueOf(imageSize.substring(imageSize.indexOf("*") + 1, imageSize.length())).intValue() >= 0.91) {
					// Wide: image 0 spans the top at two thirds height and images 1 to 3 form a
					// row of one-third squares underneath, each placed RIGHT_OF the previous one.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.height = screenWidth / 3 * 2;
					params.width = screenWidth;
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					ImageView view = new ImageView(appContext);
					view.setBackgroundResource(R.drawable.default_pic);
					view.setAdjustViewBounds(true);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setId(1);
					view.setLayoutParams(params);
					rlContentImages.addView(view);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
					view.setOnClickListener(new ItemActionZeroBListener(this, item));
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.height = screenWidth / 3;
					params1.width = screenWidth / 3;
					params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params1.addRule(RelativeLayout.BELOW, view.getId());
					params1.topMargin = 2;
					ImageView view1 = new ImageView(appContext);
					view1.setBackgroundResource(R.drawable.default_pic);
					view1.setAdjustViewBounds(true);
					view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view1.setId(2);
					view1.setLayoutParams(params1);
					rlContentImages.addView(view1);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage, view1, MyApplication.getImageOptions());
					view1.setOnClickListener(new DetailActionOneListenerE(this, item));
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params2.height = screenWidth / 3;
					params2.width = screenWidth / 3;
					params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params2.addRule(RelativeLayout.RIGHT_OF, view1.getId());
					params2.addRule(RelativeLayout.BELOW, view.getId());
					params2.topMargin = 2;
					params2.leftMargin = 2;
					ImageView view2 = new ImageView(appContext);
					view2.setBackgroundResource(R.drawable.default_pic);
					view2.setAdjustViewBounds(true);
					view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view2.setId(3);
					view2.setLayoutParams(params2);
					rlContentImages.addView(view2);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage, view2, MyApplication.getImageOptions());
					view2.setOnClickListener(new DetailActionTwoListenerC(this, item));
					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params3.height = screenWidth / 3;
					params3.width = screenWidth / 3;
					params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params3.addRule(RelativeLayout.BELOW, view.getId());
					params3.addRule(RelativeLayout.RIGHT_OF, view2.getId());
					params3.topMargin = 2;
					params3.leftMargin = 2;
					ImageView view3 = new ImageView(appContext);
					view3.setBackgroundResource(R.drawable.default_pic);
					view3.setAdjustViewBounds(true);
					view3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view3.setId(4);
					view3.setLayoutParams(params3);
					rlContentImages.addView(view3);
					MyApplication.imageLoader.displayImage(item.images.get(3).middleImage, view3, MyApplication.getImageOptions());
					view3.setOnClickListener(new DetailActionThreeListener(this, item));
				} else {
					// Tall: image 0 is a two-thirds-wide full-height column and images 1 to 3
					// stack as one-third squares in the right column, each BELOW the previous one.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.height = screenWidth;
					params.width = screenWidth / 3 * 2;
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ImageView view = new ImageView(appContext);
					view.setBackgroundResource(R.drawable.default_pic);
					view.setAdjustViewBounds(true);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setId(1);
					view.setLayoutParams(params);
					rlContentImages.addView(view);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
					view.setOnClickListener(new ItemActionZeroCListener(this, item));
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.height = screenWidth / 3;
					params1.width = screenWidth / 3;
					params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params1.addRule(RelativeLayout.RIGHT_OF, view.getId());
					params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params1.leftMargin = 2;
					ImageView view1 = new ImageView(appContext);
					view1.setBackgroundResource(R.drawable.default_pic);
					view1.setAdjustViewBounds(true);
					view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view1.setId(2);
					view1.setLayoutParams(params1);
					rlContentImages.addView(view1);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage, view1, MyApplication.getImageOptions());
					view1.setOnClickListener(new ItemActionOneListener(this, item));
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params2.height = screenWidth / 3;
					params2.width = screenWidth / 3;
					params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params2.addRule(RelativeLayout.RIGHT_OF, view.getId());
					params2.addRule(RelativeLayout.BELOW, view1.getId());
					params2.leftMargin = 2;
					params2.topMargin = 2;
					ImageView view2 = new ImageView(appContext);
					view2.setBackgroundResource(R.drawable.default_pic);
					view2.setAdjustViewBounds(true);
					view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view2.setId(3);
					view2.setLayoutParams(params2);
					rlContentImages.addView(view2);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage, view2, MyApplication.getImageOptions());
					view2.setOnClickListener(new ItemActionTwoListener(this, item));
					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params3.height = screenWidth / 3;
					params3.width = screenWidth / 3;
					params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params3.addRule(RelativeLayout.RIGHT_OF, view.getId());
					params3.addRule(RelativeLayout.BELOW, view2.getId());
					params3.leftMargin = 2;
					params3.topMargin = 2;
					ImageView view3 = new ImageView(appContext);
					view3.setBackgroundResource(R.drawable.default_pic);
					view3.setAdjustViewBounds(true);
					view3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view3.setId(4);
					view3.setLayoutParams(params3);
					rlContentImages.addView(view3);
					MyApplication.imageLoader.displayImage(item.images.get(3).middleImage, view3, MyApplication.getImageOptions());
					view3.setOnClickListener(new ItemActionThreeListener(this, item));
				}
			} else if (item.images.size() == 5) {
				// Five images use a container two thirds of the width high, which holds two rows
				// of one-third tiles: 720 px on a 1080 px screen.
				rlContentImages.removeAllViews();
				ViewGroup.LayoutParams layoutParams = rlContentImages.getLayoutParams();
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth / 3 * 2;
				rlContentImages.setLayoutParams(layoutParams);
				String imageSize = item.images.get(0).bigImageSize;
				if ((double) Integer.valueOf(imageSize.substring(0, imageSize.indexOf("*"))).intValue()
						/ Integer.valueOf(imageSize.substring(imageSize.indexOf("*") + 1, imageSize.length())).intValue() >= 0.91) {
					// Wide: the top row holds image 0 at two thirds width beside image 1, and the
					// bottom row holds images 2 to 4 as one-third squares; image 4 sits RIGHT_OF
					// image 3 and BELOW image 1.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.height = screenWidth / 3;
					params.width = screenWidth / 3 * 2;
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ImageView view = new ImageView(appContext);
					view.setBackgroundResource(R.drawable.default_pic);
					view.setAdjustViewBounds(true);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setId(1);
					view.setLayoutParams(params);
					rlContentImages.addView(view);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
					view.setOnClickListener(new ItemActionZeroDListener(this, item));
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.height = screenWidth / 3;
					params1.width = screenWidth / 3;
					params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params1.addRule(RelativeLayout.RIGHT_OF, view.getId());
					params1.leftMargin = 2;
					ImageView view1 = new ImageView(appContext);
					view1.setBackgroundResource(R.drawable.default_pic);
					view1.setAdjustViewBounds(true);
					view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view1.setId(2);
					view1.setLayoutParams(params1);
					rlContentImages.addView(view1);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage, view1, MyApplication.getImageOptions());
					view1.setOnClickListener(new ItemActionOneBListener(this, item));
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params2.height = screenWidth / 3;
					params2.width = screenWidth / 3;
					params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params2.addRule(RelativeLayout.BELOW, view.getId());
					params2.topMargin = 2;
					ImageView view2 = new ImageView(appContext);
					view2.setBackgroundResource(R.drawable.default_pic);
					view2.setAdjustViewBounds(true);
					view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view2.setId(3);
					view2.setLayoutParams(params2);
					rlContentImages.addView(view2);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage, view2, MyApplication.getImageOptions());
					view2.setOnClickListener(new ItemActionTwoBListener(this, item));
					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params3.height = screenWidth / 3;
					params3.width = screenWidth / 3;
					params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params3.addRule(RelativeLayout.RIGHT_OF, view2.getId());
					params3.addRule(RelativeLayout.BELOW, view.getId());
					params3.topMargin = 2;
					params3.leftMargin = 2;
					ImageView view3 = new ImageView(appContext);
					view3.setBackgroundResource(R.drawable.default_pic);
					view3.setAdjustViewBounds(true);
					view3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view3.setId(4);
					view3.setLayoutParams(params3);
					rlContentImages.addView(view3);
					MyApplication.imageLoader.displayImage(item.images.get(3).middleImage, view3, MyApplication.getImageOptions());
					view3.setOnClickListener(new ItemActionThreeBListener(this, item));
					RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params4.height = screenWidth / 3;
					params4.width = screenWidth / 3;
					params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params4.addRule(RelativeLayout.RIGHT_OF, view3.getId());
					params4.addRule(RelativeLayout.BELOW, view1.getId());
					params4.topMargin = 2;
					params4.leftMargin = 2;
					ImageView view4 = new ImageView(appContext);
					view4.setBackgroundResource(R.drawable.default_pic);
					view4.setAdjustViewBounds(true);
					view4.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view4.setId(5);
					view4.setLayoutParams(params4);
					rlContentImages.addView(view4);
					MyApplication.imageLoader.displayImage(item.images.get(4).middleImage, view4);
					view4.setOnClickListener(new ItemActionFourListener(this, item));
				} else {
					// Tall: image 0 is a one-third-wide column two rows high, images 1 and 2 fill
					// the top right row and images 3 and 4 the bottom right row.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.height = screenWidth / 3 * 2;
					params.width = screenWidth / 3;
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ImageView view = new ImageView(appContext);
					view.setBackgroundResource(R.drawable.default_pic);
					view.setAdjustViewBounds(true);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setId(1);
					view.setLayoutParams(params);
					rlContentImages.addView(view);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view, MyApplication.getImageOptions());
					view.setOnClickListener(new DynamicItemClickListener(this, item));
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.height = screenWidth / 3;
					params1.width = screenWidth / 3;
					params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params1.addRule(RelativeLayout.RIGHT_OF, view.getId());
					params1.leftMargin = 2;
					ImageView view1 = new ImageView(appContext);
					view1.setBackgroundResource(R.drawable.default_pic);
					view1.setAdjustViewBounds(true);
					view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view1.setId(2);
					view1.setLayoutParams(params1);
					rlContentImages.addView(view1);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage, view1, MyApplication.getImageOptions());
					view1.setOnClickListener(new ItemActionOneCListener(this, item));
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params2.height = screenWidth / 3;
					params2.width = screenWidth / 3;
					params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params2.addRule(RelativeLayout.RIGHT_OF, view1.getId());
					params2.leftMargin = 2;
					ImageView view2 = new ImageView(appContext);
					view2.setBackgroundResource(R.drawable.default_pic);
					view2.setAdjustViewBounds(true);
					view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view2.setId(3);
					view2.setLayoutParams(params2);
					rlContentImages.addView(view2);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage, view2, MyApplication.getImageOptions());
					view2.setOnClickListener(new ItemActionTwoCListener(this, item));
					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params3.height = screenWidth / 3;
					params3.width = screenWidth / 3;
					params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params3.addRule(RelativeLayout.RIGHT_OF, view.getId());
					params3.addRule(RelativeLayout.BELOW, view1.getId());
					params3.topMargin = 2;
					params3.leftMargin = 2;
					ImageView view3 = new ImageView(appContext);
					view3.setBackgroundResource(R.drawable.default_pic);
					view3.setAdjustViewBounds(true);
					view3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view3.setId(4);
					view3.setLayoutParams(params3);
					rlContentImages.addView(view3);
					MyApplication.imageLoader.displayImage(item.images.get(3).middleImage, view3, MyApplication.getImageOptions());
					view3.setOnClickListener(new ItemActionThreeCListener(this, item));
					RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params4.height = screenWidth / 3;
					params4.width = screenWidth / 3;
					params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params4.addRule(RelativeLayout.RIGHT_OF, view3.getId());
					params4.addRule(RelativeLayout.BELOW, view2.getId());
					params4.topMargin = 2;
					params4.leftMargin = 2;
					ImageView view4 = new ImageView(appContext);
					view4.setBackgroundResource(R.drawable.default_pic);
					view4.setAdjustViewBounds(true);
					view4.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view4.setId(5);
					view4.setLayoutParams(params4);
					rlContentImages.addView(view4);
					MyApplication.imageLoader.displayImage(item.images.get(4).middleImage, view4);
					view4.setOnClickListener(new ItemActionFourBListener(this, item));
				}
			} else if (item.images.size() == 6) {
				// Six images ignore the ratio and form two rows of three one-third squares in a
				// container two thirds of the width high; the second row hangs under the first
				// through BELOW rules on images 0, 1 and 2.
				rlContentImages.removeAllViews();
				ViewGroup.LayoutParams layoutParams = rlContentImages.getLayoutParams();
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth / 3 * 2;
				rlContentImages.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.height = screenWidth / 3;
				params.width = screenWidth / 3;
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				ImageView view = new ImageView(appContext);
				view.setBackgroundResource(R.drawable.default_pic);
				view.setAdjustViewBounds(true);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setId(1);
				view.setLayoutParams(params);
				rlContentImages.addView(view);
				MyApplication.imageLoader.displayImage(item.images.get(0).middleImage, view);
				view.setOnClickListener(new DynamicItemTouchListener(this, item));
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params1.height = screenWidth / 3;
				params1.width = screenWidth / 3;
				params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params1.addRule(RelativeLayout.RIGHT_OF, view.getId());
				params1.leftMargin = 2;
				ImageView view1 = new ImageView(appContext);
				view1.setBackgroundResource(R.drawable.default_pic);
				view1.setAdjustViewBounds(true);
				view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view1.setId(2);
				view1.setLayoutParams(params1);
				rlContentImages.addView(view1);
				MyApplication.imageLoader.displayImage(item.images.get(1).middleImage, view1, MyApplication.getImageOptions());
				view1.setOnClickListener(new ItemActionOneDListener(this, item));
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.height = screenWidth / 3;
				params2.width = screenWidth / 3;
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params2.addRule(RelativeLayout.RIGHT_OF, view1.getId());
				params2.leftMargin = 2;
				ImageView view2 = new ImageView(appContext);
				view2.setBackgroundResource(R.drawable.default_pic);
				view2.setAdjustViewBounds(true);
				view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view2.setId(3);
				view2.setLayoutParams(params2);
				rlContentImages.addView(view2);
				MyApplication.imageLoader.displayImage(item.images.get(2).middleImage, view2, MyApplication.getImageOptions());
				view2.setOnClickListener(new ItemActionTwoDListener(this, item));
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params3.height = screenWidth / 3;
				params3.width = screenWidth / 3;
				params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params3.addRule(RelativeLayout.BELOW, view.getId());
				params3.topMargin = 2;
				ImageView view3 = new ImageView(appContext);
				view3.setBackgroundResource(R.drawable.default_pic);
				view3.setAdjustViewBounds(true);
				view3.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view3.setId(4);
				view3.setLayoutParams(params3);
				rlContentImages.addView(view3);
				MyApplication.imageLoader.displayImage(item.images.get(3).middleImage, view3, MyApplication.getImageOptions());
				view3.setOnClickListener(new ItemActionThreeDListener(this, item));
				RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params4.height = screenWidth / 3;
				params4.width = screenWidth / 3;
				params4.addRule(RelativeLayout.RIGHT_OF, view3.getId());
				params4.addRule(RelativeLayout.BELOW, view1.getId());
				params4.topMargin = 2;
				params4.leftMargin = 2;
				ImageView view4 = new ImageView(appContext);
				view4.setBackgroundResource(R.drawable.default_pic);
				view4.setAdjustViewBounds(true);
				view4.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view4.setId(5);
				view4.setLayoutParams(params4);
				rlContentImages.addView(view4);
				MyApplication.imageLoader.displayImage(item.images.get(4).middleImage, view4);
				view4.setOnClickListener(new ItemActionFourCListener(this, item));
				RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params5.height = screenWidth / 3;
				params5.width = screenWidth / 3;
				params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params5.addRule(RelativeLayout.RIGHT_OF, view4.getId());
				params5.addRule(RelativeLayout.BELOW, view2.getId());
				params5.topMargin = 2;
				params5.leftMargin = 2;
				ImageView view5 = new ImageView(appContext);
				view5.setBackgroundResource(R.drawable.default_pic);
				view5.setAdjustViewBounds(true);
				view5.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view5.setId(6);
				view5.setLayoutParams(params5);
				rlContentImages.addView(view5);
				MyApplication.imageLoader.displayImage(item.images.get(5).middleImage, view5);
				view5.setOnClickListener(new ItemActionFiveListener(this, item));
			}
		}
	}

	/**
	 * 加载动态详情
	 */
	public class DetailLoadTask extends AsyncTask<String, Void, DynamicDetailResult> {
		/**
		 * Runs off the main thread. It starts a CommentLoadTask for page 1 of ten comments without
		 * a progress dialog, then calls requestDetail with the first argument and returns its
		 * result, which may be null.
		 */
		@Override
		protected DynamicDetailResult doInBackground(String... params) {
			CommentListRequest parasm = new CommentListRequest();
			parasm.dynamicId = dynamicId;
			parasm.latLon = "";
			parasm.page = String.valueOf(1);
			parasm.pageSize = String.valueOf(10);
			new CommentLoadTask(DynamicDetailAcitity.this, false).execute(parasm);
			return DynamicDetailTask.requestDetail(params[0]);
		}

		private Context context;

		public DetailLoadTask(Context context) {
			this.context = context;
		}

		/**
		 * Stores the dialog in the activity's loadingDialog field instead of a task field; the
		 * comment task dismisses it, so it covers both loads.
		 */
		@Override
		protected void onPreExecute() {
			loadingDialog = DialogHelper.showLoadingWithTask(this.context, this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(DynamicDetailResult result) {
			handleDetailResult(result);
		}

		/**
		 * Code 100 is success and is bound only while the context is still a live
		 * DynamicDetailAcitity. Other codes go through handleErrorCode: 1 shows the server message
		 * as a toast, 3 opens BeforeMainActivity, and any other value opens LodingActivity with a
		 * slide-up animation. A null result shows a network error toast and returns before
		 * super.onPostExecute.
		 */
		protected void handleDetailResult(DynamicDetailResult result) {
			if (result == null) {
				DialogHelper.showToast(context, "网络请求异常", true);
				return;
			}
			if (100 == result.code) {
				// isFinishing keeps a result that arrives after the user has left from being bound
				// into the closing activity.
				if (this.context instanceof DynamicDetailAcitity && !((Activity) this.context).isFinishing()) {
					((DynamicDetailAcitity) this.context).applyDetailResult(result);
				}
			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			} else if (1 == result.handleErrorCode(result.code)) {
				DialogHelper.showToast(context, result.message, true);
			} else if (3 == result.handleErrorCode(result.code)) {
				Intent loginIntent = new Intent(this.context, BeforeMainActivity.class);
		        loginIntent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
		        this.context.startActivity(loginIntent);
			} else {
				Intent intent_LodingDialog = new Intent(this.context, LodingActivity.class);
				intent_LodingDialog.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				this.context.startActivity(intent_LodingDialog);
				((Activity) this.context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}

			super.onPostExecute(result);
		}

	}

	// 请求评论
	public class CommentLoadTask extends AsyncTask<CommentListRequest, Void, CommentListRequest> {
		/**
		 * False when started from DetailLoadTask, which already shows loadingDialog; true from
		 * loadComments and onCommentSent, which show their own dialog.
		 */
		public boolean showProgress = true;
		/**
		 * Only assigned when showProgress is true, which is why handleCommentResult checks it for
		 * null.
		 */
		Dialog progressDialog;
		private Context context;

		public CommentLoadTask(Context context, boolean showProgress) {
			this.context = context;
			this.showProgress = showProgress;
		}

		/**
		 * Returns loadComments for the single request; the same type carries code, message,
		 * comments and nextPage back to handleCommentResult.
		 */
		@Override
		protected CommentListRequest doInBackground(CommentListRequest... params) {
			return LoadCommentsTask.loadComments(params[0]);
		}

		@Override
		protected void onPreExecute() {
			if (this.showProgress) {
				progressDialog = DialogHelper.showLoadingWithTask(this.context, this);
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(CommentListRequest result) {
			handleCommentResult(result);
		}

		/**
		 * Cleanup happens first whatever the result: the refresh spinner stops, and both the
		 * shared loadingDialog and this task's own dialog are closed. A null result then ends
		 * here; otherwise codes are handled as in handleDetailResult, with success passed to
		 * showComments.
		 */
		protected void handleCommentResult(CommentListRequest result) {
			svRefresh.onRefreshComplete();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if (100 == result.code) {
					// showComments runs on the enclosing activity; the instanceof and isFinishing
					// checks only confirm the context is this kind of activity and still active.
					if (this.context instanceof DynamicDetailAcitity && !((Activity) this.context).isFinishing()) {
						showComments(result);
					}
				} else if (1 == result.handleErrorCode(result.code)) {
					DialogHelper.showToast(context, result.message, true);
				} else if (1 == result.handleErrorCode(result.code)) {
					DialogHelper.showToast(context, result.message, true);
				} else if (3 == result.handleErrorCode(result.code)) {
					Intent loginIntent = new Intent(this.context, BeforeMainActivity.class);
			        loginIntent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
			        this.context.startActivity(loginIntent);
				} else {
					Intent intent_LodingDialog = new Intent(this.context, LodingActivity.class);
					intent_LodingDialog.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					this.context.startActivity(intent_LodingDialog);
					((Activity) this.context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
				super.onPostExecute(result);
			}
		}
	}

	// 评论
	public void showComments(CommentListRequest commentResult) {
		// 是否还有更多
		if (commentResult.nextPage != 0) {
			hasMore = true;
		} else {
			hasMore = false;
		}
		// A later page is appended after the comments already shown.
		if (page > 1 && commentListAdapter != null) {
			// Walking the old items from last to first and inserting each at index 0 keeps their
			// order: old A, B and new C become B, C and then A, B, C.
			for (int i = commentListAdapter.getCount() - 1; i >= 0; i--) {
				commentResult.comments.add(0, (UserBean) commentListAdapter.getItem(i));
			}
		}
		// Once every page is shown, their total replaces the count from the detail.
		if (!hasMore) {
			this.dymc.commentNums = commentResult.comments.size();
		}
		// The number shown comes from dymc, so while more pages remain it keeps the detail's count
		// instead of the loaded size.
		tvCommentsCount.setText(String.valueOf(this.dymc.commentNums));
		// Visibility now follows the loaded list, overriding the choice bindDynamicItem made from
		// commentNums.
		if (commentResult.comments.size() > 0 ) {
			rlRemarks.setVisibility(View.VISIBLE);
		}else{
			rlRemarks.setVisibility(View.GONE);
		}
		// Only pages opened with comeFrom "home" pass the updated item to
		// MyApplication.sendHomeMessage, with 3 and 0 as the other arguments.
		if (comeFrom.equals("home")) {
			MyApplication.sendHomeMessage(3, 0, this.dymc);
		}
		// A new adapter replaces the old one over the combined list, which is why earlier items
		// had to be copied in before this point.
		commentListAdapter = new CommentAdapter(appContext, commentResult.comments);
		listView.setAdapter(commentListAdapter);
		commentListAdapter.notifyDataSetChanged();
	}

	// 组装参数并请求评论
	public void loadComments(NoticeParser notice) {
		// Resets page to 1 so showComments replaces the list instead of extending it, then loads
		// page 1 of ten comments with a progress dialog.
		page = 1;
		CommentListRequest parasm = new CommentListRequest();
		parasm.dynamicId = dynamicId;
		parasm.latLon = "";
		parasm.page = String.valueOf(1);
		parasm.pageSize = String.valueOf(10);
		new CommentLoadTask(DynamicDetailAcitity.this, true).execute(parasm);
	}

	// 更多操作弹窗
	public void showMoreDialog() {
		// Builds a full-width bottom sheet from photo_camera_layout: the first row is hidden, the
		// second is labelled for reporting and wired to DateChoice8Listener, and cancel goes to
		// CancelDialogListener.
		Dialog dialog = new Dialog(DynamicDetailAcitity.this, R.style.photo_dialog);
		dialog.setContentView(R.layout.photo_camera_layout);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_customer_title);
		tvTitle.setText("更多");

		TextView tvPhone1 = (TextView) dialog.findViewById(R.id.customer_phonenotv1);
		// The first row gets a label and is then hidden, so only the report row and the cancel
		// button remain visible.
		tvPhone1.setText("聊天");
		RelativeLayout rlPhone1 = (RelativeLayout) dialog.findViewById(R.id.rl_customer_phonenotv1);
		rlPhone1.setVisibility(View.GONE);

		TextView tvPhone2 = (TextView) dialog.findViewById(R.id.customer_phonenotv2);
		tvPhone2.setText("举报");
		RelativeLayout rlPhone = (RelativeLayout) dialog.findViewById(R.id.rl_customer_phonenotv2);
		rlPhone.setOnClickListener(new DateChoice8Listener(this, dialog));

		Button btnCancle = (Button) dialog.findViewById(R.id.call_cancel_btn);
		btnCancle.setOnClickListener(new CancelDialogListener(this, dialog));

		dialog.show();
	}

	// 弹出举报
	public void showReportDialog() {
		// Lists three report reasons, each row wired to its own listener with this dialog;
		// handleDialogResult pairs the values 9, 10 and 11 with the same three reason texts.
		Dialog dialog = new Dialog(this, R.style.photo_dialog);
		dialog.setContentView(R.layout.report_user_layout);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;

		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_repor_title);
		tvTitle.setText("举报");

		TextView tvContent = (TextView) dialog.findViewById(R.id.repor_phonenotv1);
		tvContent.setText("色情，政治等敏感信息");
		RelativeLayout rlContent1 = (RelativeLayout) dialog.findViewById(R.id.rl_repor_content1);
		rlContent1.setOnClickListener(new DateChoice9Listener(this, dialog));

		TextView tv2 = (TextView) dialog.findViewById(R.id.repor_phonenotv2);
		tv2.setText("广告信息或骚扰用户");
		RelativeLayout rl2 = (RelativeLayout) dialog.findViewById(R.id.rl_repor_content2);
		rl2.setOnClickListener(new DateChoice10Listener(this, dialog));

		TextView tvContent3 = (TextView) dialog.findViewById(R.id.repor_content3);
		tvContent3.setText("侵权盗版行为");
		RelativeLayout rlContent3 = (RelativeLayout) dialog.findViewById(R.id.rl_repor_content3);
		rlContent3.setOnClickListener(new DateChoice11Listener(this, dialog));

		Button btnCancle = (Button) dialog.findViewById(R.id.repor_cancel_btn);
		btnCancle.setOnClickListener(new CloseDialogListener(this, dialog));

		dialog.show();
	}

	// 处理举报逻辑
	public void handleDialogResult(int requestCode, Intent data) {
		// Acts only when the first argument equals Activity.RESULT_OK; data must not be null. The
		// choice comes from the "date" extra, defaulting to 0, which matches no branch.
		if (requestCode == Activity.RESULT_OK) {
			int i = data.getIntExtra("date", 0);
			if (i == 8) {
				// 8 opens the reason list built by showReportDialog instead of sending a report.
				showReportDialog();
			}
			if (i == 9) {
				// Each report sends the post id as count, "0" as title and the reason text as
				// subtitle. dynamicId must be numeric text, since Integer.valueOf throws
				// NumberFormatException on anything else, the empty default included.
				StatusResult result = new StatusResult();
				result.count = Integer.valueOf(dynamicId);
				result.title = "0";
				result.subtitle = "色情，政治等敏感信息";
				new ReportTask(this).execute(new StatusResult[] { result });
			}
			if (i == 10) {
				StatusResult result = new StatusResult();
				result.count = Integer.valueOf(dynamicId);
				result.title = "0";
				result.subtitle = "广告信息或骚扰用户";
				new ReportTask(this).execute(new StatusResult[] { result });
			}
			if (i == 11) {
				StatusResult result = new StatusResult();
				result.count = Integer.valueOf(dynamicId);
				result.title = "0";
				result.subtitle = "侵权盗版行为";
				new ReportTask(this).execute(new StatusResult[] { result });
			}
		}
	}

	// 刷新点赞列表
	public void refreshUpvotes(NoticeParser notice) {

		// Needs a logged-in user: loginInfo.user supplies the id, name, icon and talent flag
		// copied into the UserBean added to or removed from the likers.
		UserBean user = new UserBean();
		user.userName = loginInfo.user.userName;
		user.userId = loginInfo.user.userId;
		user.userIcon = loginInfo.user.userIcon;
		user.isTalent = loginInfo.user.isTalent;

		// upvoteTag has already been switched before this call. A value of 0 here means the current
		// user just removed a like, so that user is removed from the list.
		if (this.dymc.upvoteTag == 0) {
			upvoteListAdapter.removeItem(user);
			// The adapter is rebuilt over its own items after the change, then the grid is resized
			// and the new adapter attached below.
			upvoteListAdapter = new UpvoteListAdapter(appContext, upvoteListAdapter.items);
		} else {
			upvoteListAdapter.addItem(user);
			upvoteListAdapter = new UpvoteListAdapter(appContext, upvoteListAdapter.items);
		}

		// Sizing repeats the bindDynamicItem rule of 44 dp per liker: going from 2 to 3 likers at
		// density 2.0 widens the grid from 176 to 264 px.
		int itemlenght = upvoteListAdapter.items.size();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (itemlenght * 44 * density);
		LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(linear);
		gridView.setColumnWidth((int) (40 * density));
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(itemlenght);
		gridView.setAdapter(upvoteListAdapter);
		upvoteListAdapter.notifyDataSetChanged();
		// Visibility follows the adapter's list rather than upvoteUserNums, so removing the last
		// liker hides the row.
		if (upvoteListAdapter.items.size() < 1) {
			rlPoint.setVisibility(View.GONE);
		} else {
			rlPoint.setVisibility(View.VISIBLE);
		}
	}

	// 显示删除评论弹窗
	public void showDeleteCommentDialog(UserBean bean) {
		// Uses the same bottom-sheet layout as showMoreDialog with the first row hidden and the
		// second labelled for deletion; DeleteCommentConfirmListener receives the dialog and the
		// chosen comment.
		final UserBean comment = bean;
		Dialog dialog = new Dialog(this, R.style.photo_dialog);
		dialog.setContentView(R.layout.photo_camera_layout);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);

		TextView tvTitle = (TextView) dialog
				.findViewById(R.id.tv_customer_title);
		tvTitle.setText("删除这条评论");

		RelativeLayout rlPhone1 = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_phonenotv1);
		rlPhone1.setVisibility(View.GONE);

		TextView tvPhone2 = (TextView) dialog
				.findViewById(R.id.customer_phonenotv2);
		tvPhone2.setText("删除");
		RelativeLayout rlPhone = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_phonenotv2);
		rlPhone.setOnClickListener(new DeleteCommentConfirmListener(this,
				dialog, comment));

		Button btnCancle = (Button) dialog.findViewById(R.id.call_cancel_btn);
		btnCancle.setOnClickListener(new DismissDialogListener(this, dialog));

		dialog.show();
	}

	// 查看大图
	public void openImagePager(final int position, DynamicItem dymc) {
		// Collects each image's bigImage URL in list order under image_urls and passes position
		// unchanged as image_index, so position 2 refers to the third URL. The parameter shadows
		// the dymc field, so the item passed in is used.
		Intent intent = new Intent(this.appContext, ImagePagerActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		for (ImageInfo image : dymc.images) {
			String url = null;
			url = image.bigImage;
			urls.add(url);
		}
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		this.appContext.startActivity(intent);
	}

	/**
	 * Reports back according to comeFrom: a home entry sends the item with 66 and 66, a photo
	 * entry sets RESULT_OK for the caller, and any other value only finishes.
	 */
	public void closePage(NoticeParser notice) {
		if (comeFrom.equals("home")) {
			MyApplication.sendHomeMessage(66, 66, this.dymc);
		}
		if (comeFrom.equals("photo")) {
			this.setResult(RESULT_OK);
		}
		finish();
	}

	// 评论成功后更新评论列表
	public void onCommentSent(CommentRequest result) {
		// Clears the input and reloads page 1 with a progress dialog; resetting page means
		// showComments shows the fresh list without prepending the old one.
		page = 1;
		etSendMessage.setText("");
		CommentListRequest parasm = new CommentListRequest();
		parasm.dynamicId = dynamicId;
		parasm.latLon = "";
		parasm.page = String.valueOf(1);
		parasm.pageSize = String.valueOf(10);
		new CommentLoadTask(DynamicDetailAcitity.this, true).execute(parasm);
	}

}
