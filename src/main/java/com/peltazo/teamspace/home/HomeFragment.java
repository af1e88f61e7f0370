/*
 * Shows the paginated home feed in a pull-to-refresh list, filling it first from the on-device
 * page cache and then from the network. onCreateView wires the adapter, registers the message
 * handler with the application and posts the first-page load. onRefresh, onLoadMore and a tap on
 * the empty view start LoadDynamicListTask, whose result passes through handleListResult into
 * applyListResult; that method merges rows into dataList, updates the notice bar and hasMore, and
 * rebinds the list. Row actions arrive through onItemAction, deletes go through a confirm dialog
 * and DeleteDynamicTask, and changes made in the detail screen return as handler messages that
 * patch the row at pendingPosition.
 */
package com.peltazo.teamspace.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.DynamicListCache;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.home.adapter.HomeDynamicAdapter;
import com.peltazo.teamspace.home.comment.DynamicDetailResult;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.home.task.DynamicListTask;
import com.peltazo.teamspace.home.task.LikeDynamicTask;
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.news.NewNoticeActivity;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.NetworkUtils;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.view.XListView;

import java.util.ArrayList;

/**首页页面主要是用于列表显示.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,TitleBar.TitleBarListener,HomeDynamicAdapter.DynamicItemListener,XListView.XListViewListener{
	public View rootView;
	/**
	 * Static and reassigned in every onCreateView, so it holds the activity of the most recently
	 * created view.
	 */
	public static Context context;
	private TitleBar titleBar;
	/**
	 * Row that restoreListPosition removes after a successful delete; DeleteConfirmListener sets
	 * it.
	 */
	public int clickedPosition = 0;
	/**
	 * Row the list jumps to after applyListResult rebinds it.
	 */
	private int scrollPosition = 0;
	/**
	 * Row the list returns to with setSelection after a delete.
	 */
	int selectedIndex = 0;
	/**
	 * Row opened in the detail screen; handler messages 1182 to 1184 replace or remove this row.
	 */
	private int pendingPosition = 0;
	RelativeLayout noticesBar;
	TextView noticesText;
	ImageView noticesHeader;
	/**
	 * Delete confirmation dialog, kept so DeleteConfirmListener can cancel it.
	 */
	Dialog dialog ;
	private RelativeLayout contentsLayout, contentsNullLayout;//列表显示,空数据时显示图片

	/**
	 * Static, like adapter below, so both are replaced whenever a view is created and shared by
	 * every instance; dispatchMessage and restoreListPosition act on the latest ones.
	 */
	private static XListView listView;//上拉下拉
	private static HomeDynamicAdapter adapter;// 信息来源
	
	/**
	 * Last page requested. onLoadMore increments it before fetching, refresh and the empty-view
	 * tap reset it to 1, and applyListResult treats 1 as a full replace.
	 */
	public int pageIndex = 1;  //页号
    /**
     * Page number used for the cache lookup in onLoadMore; refresh does not reset it.
     */
    public int requestPage = 1;
    /**
     * Set from result.nextPage in applyListResult; onLoadMore asks the network only when it is
     * true.
     */
    public boolean hasMore = false;//是否有下一页
	public ArrayList<DynamicItem> dataList = new ArrayList<DynamicItem>();
	/**
	 * True when the rows shown came from the cache. applyListResult then replaces the cached rows
	 * instead of appending a duplicate page.
	 */
	private boolean cacheLoaded = false;
	/**
	 * Size of the last page appended with isLatest true, which is how many tail rows
	 * applyListResult drops when the network copy of that page arrives.
	 */
	private int cachedRows = 0;
	
	/**
	 * Built in the constructor and handed to MyApplication in onCreateView, so messages posted
	 * from other screens reach dispatchMessage.
	 */
	private Handler handler ;
	public HomeFragment() {
		handler = new HomeMessageHandler(this);
	}
	/**
	 * Applies a detail-screen change to the row at pendingPosition and ignores messages with a
	 * null obj. Messages 1182 and 1183 both swap in the updated item and refresh the list.
	 */
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1182:
			if (msg.obj != null) {
				DynamicItem like = (DynamicItem) msg.obj;
				adapter.replaceItem(pendingPosition, like);
				adapter.notifyDataSetChanged();//更新后进行刷新
			}
			break;
		case 1183:
			if (msg.obj != null) {
				DynamicItem like = (DynamicItem) msg.obj;
				adapter.replaceItem(pendingPosition, like);
				adapter.notifyDataSetChanged();//更新后进行刷新
			}
			break;
		// Removes the row that was deleted in the detail screen, rebinds the adapter and scrolls
		// back to selectedIndex.
		case 1184:// 动态删除
			if (msg.obj != null) {
				DynamicItem like = (DynamicItem) msg.obj;
				adapter.removeItem(pendingPosition);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listView.setSelection(selectedIndex);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home_fragment_layout, container, false);
		// The static context is set here because the adapter and the application lookup below use
		// it.
		this.context = getActivity();
		((MyApplication)context.getApplicationContext()).setHomeHandler(handler);
		initViews();
		adapter = new HomeDynamicAdapter(context, dataList);
		adapter.setListener(this);//用于首页的listView显示数据,事件监听
		titleBar.setTitleBarListener(this);
		// If dataList already has rows, the recreated view queries neither the cache nor the
		// network.
		if (dataList.size() < 1) {//数据没有加载时,自动加载首页数据
			// The substring drops the first five characters, "http:", so the cache key is
			// "//www.app.example/nbsc/dynamicList.do".
			String profileCache = new DynamicListCache(BaseActivity.getAppContext()).queryQuestJson(BaseActivity.getUserIdText(), 
					SessionUtils.getVersionName(BaseActivity.getAppContext()), "http://www.app.example/nbsc/dynamicList.do".substring(5,"http://www.app.example/nbsc/dynamicList.do".length()), "1");
			// A cached first page is shown at once with isLatest true. cacheLoaded then keeps the
			// list visible if the network load fails.
			if (profileCache != null) {//缓存数据不为空
				cacheLoaded = true;
				applyListResult(DynamicListTask.parseList(profileCache, ""), true);
			}
			// Posting to the root view runs the network load on the UI thread after the view is
			// attached, which is after any cached rows were bound.
			rootView.findViewById(R.id.home_root).post(new InitialLoadRunnable(this));
		}
		return rootView;
	}

	/**
	 * Must run before onCreateView sets the title bar listener, because it assigns titleBar and
	 * listView.
	 */
	public void initViews() {
		titleBar = (TitleBar) rootView.findViewById(R.id.layout_title_bar);
		titleBar.setup("Daily Feed", 0,
				null, null, null,
				null, null, 
				0 , null, null, null);
		noticesBar = (RelativeLayout) rootView.findViewById(R.id.home_notices_bar);
		noticesText = (TextView) rootView.findViewById(R.id.home_notices_text);
		noticesHeader = (ImageView) rootView.findViewById(R.id.home_notices_heard);
		contentsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dynamaic_contents);//用于首页用户列表显示
		contentsNullLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dynamaic_contents_null);//空数据时显示的界面
		noticesBar.setOnClickListener(this);
		contentsNullLayout.setOnClickListener(this);
		listView  = (XListView)rootView.findViewById(R.id.pull_refresh_list);
		listView.setPullRefreshEnable(true);//能下拉刷新
		listView.setPullLoadEnable(true);//能上拉加载更多
		listView.setXListViewListener(this);
	}
	@Override
	public void scrollToTop() {
		if (listView != null)
			listView.setSelection(0);
	}
	/** 刷新执行*/
	@Override
	public void onRefresh() {
		// Cleared so the next network result counts as fresh rather than as a replacement of
		// cached rows.
		cacheLoaded = false;
		DynamicDetailResult dynamicDetailResult = new DynamicDetailResult();
		dynamicDetailResult.userId = "";
		// Page 1 makes applyListResult replace dataList whole instead of appending.
		pageIndex = 1;
		dynamicDetailResult.targetId = "";
		dynamicDetailResult.page = "1";
		dynamicDetailResult.pageSize = "10";
		new LoadDynamicListTask(getActivity()).execute(dynamicDetailResult);//加载首页信息
		// execute returns at once, so the pull indicator stops before the request ends; the task's
		// own loading dialog covers the wait.
		finishLoading();
	}

	/** 上拉加载更多执行*/
	@Override
	public void onLoadMore() {
		boolean more = hasMore;
		// Example: after page 1, pageIndex and requestPage become 2, the cache is looked up for
		// page "2", and the network is asked for page 2 if hasMore was true.
		pageIndex ++;
		requestPage = pageIndex;
		String profileCache = new DynamicListCache(BaseActivity.getAppContext()).queryQuestJson(BaseActivity.getUserIdText(), 
				SessionUtils.getVersionName(BaseActivity.getAppContext()), "http://www.app.example/nbsc/dynamicList.do".substring(5,"http://www.app.example/nbsc/dynamicList.do".length()), String.valueOf(requestPage));
		if (profileCache != null) {
			cacheLoaded = true;
			// A cached page is appended at once with isLatest true, which records cachedRows so
			// the network copy can replace it later.
			applyListResult(DynamicListTask.parseList(profileCache, String.valueOf(requestPage)), true);
		}else {
			// With no cached copy, the coming network page is appended rather than replacing rows.
			cacheLoaded = false;
		}
		// hasMore is taken before a cached page changes it, so the network still replaces that page.
		if (more) {
			DynamicDetailResult dynamicDetailResult = new DynamicDetailResult();
			if (BaseActivity.loginInfo != null) {
				dynamicDetailResult.userId = "";
			}else {
				dynamicDetailResult.userId = "";
			}
			dynamicDetailResult.targetId = "";
			dynamicDetailResult.page = String.valueOf(pageIndex);
			dynamicDetailResult.pageSize = "10";
			new LoadDynamicListTask(getActivity()).execute(dynamicDetailResult);//加载首页信息
		}else {
			DialogHelper.showToast(context, "没有更多动态了", true);
		}
		finishLoading();
	}
	/** 停止刷新和加载更多*/
	private void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_notices_bar:
			// The bar is hidden before the notices open, and applyListResult shows it again when a
			// later result has a count of 1 or more.
			noticesBar.setVisibility(View.GONE);
			Intent intent = new Intent(getActivity(), NewNoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_dynamaic_contents_null://数据为空时,加载数据
			// Page 1 is reloaded only when a network is available; otherwise only a toast appears.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				DynamicDetailResult dynamicDetailResult = new DynamicDetailResult();
				dynamicDetailResult.userId = "";
				pageIndex = 1;
				dynamicDetailResult.targetId = "";
				dynamicDetailResult.page = "1";
				dynamicDetailResult.pageSize = "10";
				new LoadDynamicListTask(getActivity()).execute(dynamicDetailResult);//加载首页信息	
			}
			else {
				DialogHelper.showToast(getActivity(), "请检查网络是否可用", true);
			}
		    break;
		default:
			break;
		}
	}

	/**
	 * Merges one parsed page into dataList and rebinds the list. Callers pass true for cached
	 * pages, which are appended as they are, and false for network pages, which replace a cached
	 * copy of the same page when cacheLoaded is set. Page 1, or an empty list, replaces dataList
	 * outright.
	 */
	public void applyListResult(DynamicDetailResult result, boolean isLatest) {
		// With one or more alerts the first message is sent along with the area counts; with none,
		// null is sent.
		if(result.notices.alertMessages.size()==1) {
			MyApplication.sendTeamMessage(result.notices.indexAreaCount,result.notices.messageAreaCount,result.notices.alertMessages.get(0));
		}else if(result.notices.alertMessages.size()>1){
			MyApplication.sendTeamMessage(result.notices.indexAreaCount,result.notices.messageAreaCount,result.notices.alertMessages.get(0));
		}
		else {
			MyApplication.sendTeamMessage(result.notices.indexAreaCount,result.notices.messageAreaCount,null);
		}
		
		// Any notice count of 1 or more shows the bar; this reads topSenders.get(0), so
		// topSenders must not be empty.
		if(result.notices.indexTopCount>1||result.notices.indexTopCount==1) {
			noticesBar.setVisibility(View.VISIBLE);
			noticesText.setText(String.valueOf(result.notices.indexTopCount)+"条新消息");
			MyApplication.imageLoader.displayImage(result.notices.topSenders.get(0).userIcon, noticesHeader, MyApplication.getDefaultImageOptions());
		}else {
			noticesBar.setVisibility(View.GONE);
		}
		// Any nonzero nextPage means another page exists.
		if (result.nextPage != 0) {
			hasMore = true;
		}else{
			hasMore = false;
		}
		if (dataList.size() < 1||pageIndex == 1) {
			// dataList becomes the result's own list, so later appends add to result.items.
			dataList = result.items;
		}else{
			if (isLatest) {
				dataList.addAll(dataList.size(), result.items);
				// Records this page's size so the network copy can later replace exactly these
				// tail rows.
				cachedRows = result.items.size();
			}else{
				// The cached copy of this page was already appended, so those rows are replaced
				// with the network rows.
				if (cacheLoaded) {
					cacheLoaded = false;
					int size = dataList.size();
					// Example: with 20 rows and cachedRows 10, indices 10 to 19 are cleared and
					// the network page is appended. cachedRows must not exceed the list size.
					dataList.subList(size - cachedRows, size).clear();
					dataList.addAll(dataList.size(),result.items);
				}else{
					dataList.addAll(dataList.size(),result.items);
				}	
			}
		}
		// Example: pageIndex 3 gives scrollPosition (3 - 1) * 10 = 20, the first row of page 3
		// with 10 rows a page; page 1 jumps to position 1.
		if (1 == pageIndex) {
			scrollPosition = 1;
		}else {
			scrollPosition = (pageIndex - 1) * 10;
		}
		adapter.setItems(dataList);
		// Setting the adapter again rebinds the whole list before the jump to scrollPosition.
		listView.setAdapter(adapter);
		listView.setSelection(scrollPosition);
	}
	/**
	 * Fetches one feed page off the main thread through DynamicListTask.requestList and handles
	 * the outcome in onPostExecute. Only the first parameter is used as the request.
	 */
	public class LoadDynamicListTask extends AsyncTask<DynamicDetailResult, Void, DynamicDetailResult> {
		Dialog progressDialog;
		private Context context;
		public LoadDynamicListTask(Context context) {
			this.context = context;
		}
		@Override
		protected DynamicDetailResult doInBackground(DynamicDetailResult... params) {
			return requestList(params);
		}
		@Override
		protected void onPostExecute(DynamicDetailResult result) {
			handleListResult(result);
		}
		protected DynamicDetailResult requestList(DynamicDetailResult... params) {
			return DynamicListTask.requestList(params[0]);
		}
		@Override
		protected void onPreExecute() {
			progressDialog = DialogHelper.showLoadingWithTask(this.context, this);
			super.onPreExecute();
			
		}
		/**
		 * Picks what is shown from the outcome. Code 100 merges the page, handleErrorCode 1 shows
		 * the message as a toast and switches to the empty view, 3 logs the user out and opens
		 * BeforeMainActivity, and any other code opens LodingActivity.
		 */
		protected void handleListResult(DynamicDetailResult result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == null) {
				// cacheLoaded means cached rows are already on screen, so a failed request still
				// leaves the list visible.
				if (cacheLoaded) {//数据为空时
					contentsLayout.setVisibility(View.VISIBLE);//数据列表显示
					contentsNullLayout.setVisibility(View.GONE);//没有数据的时候显示的界面
				}else {
					contentsLayout.setVisibility(View.GONE);//数据列表不显示
					contentsNullLayout.setVisibility(View.VISIBLE);//没有数据的时候显示的界面
				}		
			}
			else {
				contentsLayout.setVisibility(View.VISIBLE);//数据列表显示
				contentsNullLayout.setVisibility(View.GONE);//没有数据的时候显示的界面
				if (100 == result.code) {
					applyListResult(result, false);
				}
				else if (1 == result.handleErrorCode(result.code)) {
					DialogHelper.showToast(this.context, result.message, true);
					contentsLayout.setVisibility(View.GONE);//数据列表不显示
					contentsNullLayout.setVisibility(View.VISIBLE);//没有数据的时候显示的界面
				}else if (3 == result.handleErrorCode(result.code)) {
					// commit applies clear() first whatever the call order, so the login
					// preferences end up holding only SP_LOGIN_ISLOGIN set to false.
					SharedPreferences userInfoSP = this.context.getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE);
					SharedPreferences.Editor speditor = userInfoSP.edit();//获取编辑器
					speditor.putBoolean("SP_LOGIN_ISLOGIN", false);
					speditor.clear();
					speditor.commit();
					// The static login info is dropped as well as the stored preferences.
					BaseActivity.loginInfo = null;
					Intent intent = new Intent(this.context, BeforeMainActivity.class);
					intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
					this.context.startActivity(intent);
				}
				else {
					Intent intent = new Intent(this.context, LodingActivity.class);
					intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					this.context.startActivity(intent);
					((Activity) this.context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
				super.onPostExecute(result);
			}
		}
	}
	/** 动态列表点击的每一项的监听事件*/
	@Override
	public void onItemAction(int position, DynamicItem item, int type) {
		// type selects the action: 1 deletes after confirmation, 2 shares, 3 opens the detail
		// screen, 4 toggles the like, 5 opens the author's page and 6 opens the label page; other
		// values do nothing.
		switch (type) {

		case 1:
			 dialog = DialogHelper.showTwoButtonDialog(getActivity(),
					"删除提示", "是否删除这条动态", "取消", "确定",
					new DeleteConfirmListener(this,position,item));//删除动态
			break;
		case 2://分享动态
			DialogHelper.showShareDialog(getActivity(), item);
			break;
		case 3://加载动态的详情
			Intent detailIntent = new Intent(getActivity(), DynamicDetailAcitity.class);
			detailIntent.putExtra("dynamicId", String.valueOf(item.dynamicId));
			detailIntent.putExtra("comeFrom", "home");
			// Remembered so that handler messages from the detail screen patch this row.
			pendingPosition = position;
			startActivity(detailIntent);//加载动态详情页
			break;
		case 4:
			// The like toggles locally at once without waiting for the request. Example: upvoteTag
			// 1 with 5 likes becomes tag 0 with 4, and the task is started with false as its last
			// argument.
			if (item.upvoteTag == 1) {
				new LikeDynamicTask(getActivity(),true, false).execute(String.valueOf(item.dynamicId));//设置喜欢或不喜欢执行
				item.upvoteTag = 0;
				item.upvoteUserNums = item.upvoteUserNums - 1;
				adapter.replaceItem(position, item);//改变喜欢的个数
			}else {
				new LikeDynamicTask(getActivity(),true, true).execute(String.valueOf(item.dynamicId));//设置喜欢或不喜欢执行
				item.upvoteTag = 1;
				item.upvoteUserNums = item.upvoteUserNums + 1;
				adapter.replaceItem(position, item);//添加喜欢的个数
			}
			break;
		case 5://加载个人主页
			Intent peronalItent = new Intent(getActivity(),PersonalHomePageAcitity.class);
			FansBean bean = new FansBean();
			bean.userId = item.userId;
			bean.userIcon = item.userIcon;
			bean.userName = item.userName;
			peronalItent.putExtra("FansBean", bean);
			startActivity(peronalItent);
			break;
		case 6://加载标签详情
			Intent labelItent = new Intent(getActivity(),LabelDetailActivity.class);
			LabelBean bean1 = new LabelBean();
			bean1.labelType = item.labelType;
			bean1.labelId = item.labelId;
			bean1.labelTitle = item.labelTitle;
			labelItent.putExtra("label", bean1);
			startActivity(labelItent);
			break;

		default:
			break;
		}
		
	}
	
	/** 删除动态的请求实现*/
	public class DeleteDynamicTask extends AsyncTask<String, Void, NoticeParser> {
		Dialog progressDialog;
		private Context context;
		public DeleteDynamicTask(Context context) {
			this.context = context;
		}
		@Override
		protected NoticeParser doInBackground(String... params) {
			return requestDelete(params);
		}
		@Override
		protected void onPostExecute(NoticeParser result) {
			handleDeleteResult(result);
		}
		protected NoticeParser requestDelete(String... params) {
			// The fully qualified name reaches the home.task class of the same simple name rather
			// than this inner class.
			return com.peltazo.teamspace.home.task.DeleteDynamicTask.deleteDynamic(params[0]);
		}
		@Override
		protected void onPreExecute() {
			progressDialog = DialogHelper.showLoadingWithTask(this.context, this);
			super.onPreExecute();	
		}
		/**
		 * A null result ends silently and code 100 removes the row. Unlike the list task,
		 * handleErrorCode 3 here only opens BeforeMainActivity and keeps the stored login.
		 */
		protected void handleDeleteResult(NoticeParser result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == null) {
				return;
			}
			else {
				if (100 == result.code) {
					restoreListPosition();
				}
				else if (1 == result.handleErrorCode(result.code)) {
					DialogHelper.showToast(this.context, result.message, true);
				}else if (3 == result.handleErrorCode(result.code)) {
					Intent intent = new Intent(this.context, BeforeMainActivity.class);
					intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
					this.context.startActivity(intent);
				}
				else {
					Intent intent = new Intent(this.context, LodingActivity.class);
					intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					this.context.startActivity(intent);
					((Activity) this.context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
				super.onPostExecute(result);
			}
		}
	}
	/**
	 * Removes the row at clickedPosition, rebinds the list and returns to selectedIndex; both
	 * indexes are set when the delete is confirmed.
	 */
	public void restoreListPosition() {
		adapter.removeItem(clickedPosition);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setSelection(selectedIndex);
	}
	@Override
	public void onLabelClick(int position,LabelBean bean) {
		// Passes the adapter's LabelBean straight through, while onItemAction case 6 builds a new
		// one.
		Intent intent = new Intent(getActivity(), LabelDetailActivity.class);
		intent.putExtra("label", bean);
		startActivity(intent);
	}
}
