/*
 * Runs a search screen that switches between three panes: a pull-to-refresh WebView home page, a
 * default interest layout, and a scrollable result list of users, labels and contents. Text and
 * focus events on the input go to SearchTextWatcher and SearchFocusListener, which are given this
 * fragment. SearchTask calls SearchApi.search off the UI thread and, on code 100, hands the result
 * to showSearchResult, which fills static lists and adapters. JsBridge is exposed to page scripts;
 * its getData runs a RequestTask whose reply comes back through onSuccess and is posted to the
 * WebView. Many views, adapters and appContext are static, so they are shared by every instance,
 * and initViews must run before anything that touches them.
 */
package com.peltazo.teamspace.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import codec.ByteEncoder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.peltazo.callback.MapCallback;
import com.peltazo.teamspace.BackHandledFragment;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.search.adapter.SearchContentAdapter;
import com.peltazo.teamspace.search.adapter.SearchLabelAdapter;
import com.peltazo.teamspace.search.adapter.SearchUserAdapter;
import com.peltazo.teamspace.search.bean.SearchDreamDetail;
import com.peltazo.teamspace.search.remote.RequestTask;
import com.peltazo.teamspace.search.remote.SearchApi;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.NetworkUtils;
import com.peltazo.teamspace.util.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click and touch listener for its own views and as the item listener for all three
 * result adapters; each onItemClick overload opens a detail activity for the tapped item.
 */
public class SearchFragment extends BackHandledFragment implements View.OnClickListener, View.OnTouchListener,
		SearchContentAdapter.OnContentClickListener, SearchLabelAdapter.OnLabelClickListener,
		SearchUserAdapter.OnUserClickListener {
	public View rootView; 
	public EditText searchInput;
	public WebView webView;
	PullToRefreshWebView refreshWebView;

	/**
	 * Cleared and refilled on every showSearchResult call; being static, one set of lists is
	 * shared by all instances of this fragment.
	 */
	static ArrayList<UserBean> userItems = new ArrayList<UserBean>();
	static ArrayList<LabelBean> labelItems = new ArrayList<LabelBean>();
	static ArrayList<DynamicItem> contentItems = new ArrayList<DynamicItem>();
	/**
	 * Reassigned on each search and each view creation, so they always point at the most recently
	 * built adapter or view.
	 */
	public static SearchUserAdapter userAdapter;
	public static SearchLabelAdapter labelAdapter;
	public static SearchContentAdapter contentAdapter;
	public static CustomListView userListView;
	public static CustomListView labelListView;
	public static CustomListView contentListView;
	public static RelativeLayout myInterestLayout;
	public static ScrollView resultScrollView;
	public RelativeLayout userResultLayout;
	public RelativeLayout labelResultLayout;
	public RelativeLayout contentResultLayout;
	public RelativeLayout userMoreLayout;
	public RelativeLayout labelMoreLayout;
	public RelativeLayout contentMoreLayout;

	/**
	 * Keeps the full result lists, while the visible lists hold at most five items; the "more"
	 * click handlers pass these full lists on.
	 */
	public SearchDreamDetail searchResult;
	/**
	 * Set to the hosting activity in onCreate and used for toasts, intents, the network check and
	 * the JS bridge; it stays null until onCreate has run.
	 */
	public static Context appContext;
	public TextView clearButton;
	View errorView;
	ImageButton deleteButton;
	private Button sideButton,dreamButton;

	/**
	 * Loaded when the fragment first builds its WebView and again when the error view is tapped.
	 */
	private String homeUrl = "http://www.appsite.example/nbsc/html/home.html";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before onCreateView, because configWebView reads appContext for the network
		// check and the bridge.
		appContext = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.search_fragment_layout, container, false);

		initViews();

		// Touches that reach the root view go to onTouch, which hides the keyboard and consumes
		// the event.
		rootView.setOnTouchListener(this);

		return rootView;
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	public void initViews() {
		// 输入框
		searchInput = (EditText) rootView.findViewById(R.id.search_et_content);
		//搜索建议
		userListView = (CustomListView) rootView.findViewById(R.id.search_lv_user_list);
		labelListView = (CustomListView) rootView.findViewById(R.id.search_lv_label_list);
		contentListView = (CustomListView) rootView.findViewById(R.id.search_lv_content_list);
		//默认
		myInterestLayout = (RelativeLayout) rootView.findViewById(R.id.search_rl_my_interest);
		//搜索结果
		resultScrollView = (ScrollView) rootView.findViewById(R.id.search_sv_my_result);
		userResultLayout = (RelativeLayout) rootView.findViewById(R.id.search_rl_result_user);
		labelResultLayout = (RelativeLayout) rootView.findViewById(R.id.search_rl_result_label);
		contentResultLayout = (RelativeLayout) rootView.findViewById(R.id.search_rl_result_content);
		userMoreLayout = (RelativeLayout) rootView.findViewById(R.id.search_rl_user_more);
		labelMoreLayout = (RelativeLayout) rootView.findViewById(R.id.search_rl_label_more);
		contentMoreLayout = (RelativeLayout) rootView.findViewById(R.id.search_rl_content_more);
		
		// webview
		refreshWebView = (PullToRefreshWebView) rootView.findViewById(R.id.search_webview);		
		// All page loading, settings and back navigation go through this inner WebView rather than
		// through its pull-to-refresh wrapper.
		webView = refreshWebView.getRefreshableView();
		// 服务器断掉显示的页面
		errorView = rootView.findViewById(R.id.ivError);
		errorView.setOnClickListener(this);

		// Order matters: webView and refreshWebView must already be assigned, since initWebView
		// configures and loads the page and initRefresh attaches the refresh listener.
		initWebView();
		initRefresh();
		//编辑框事件监听
		searchInput.addTextChangedListener(new SearchTextWatcher(SearchFragment.this));
		searchInput.setOnFocusChangeListener(new SearchFocusListener(SearchFragment.this));
		sideButton=(Button)rootView.findViewById(R.id.btnSide);
		dreamButton=(Button)rootView.findViewById(R.id.btnDream);
		sideButton.setOnClickListener(this);
		dreamButton.setOnClickListener(this);
	}

	// 下拉刷新
	private void initRefresh() {

		// Only a pull down from the top starts a refresh; the refresh itself is handled by
		// RefreshListener, which is given this fragment.
		refreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("松开即可刷新");
		refreshWebView.getLoadingLayoutProxy().setPullLabel("正在加载...");
		refreshWebView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
		refreshWebView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新");
		refreshWebView.setOnRefreshListener(new RefreshListener(SearchFragment.this));

		clearButton = (TextView) rootView.findViewById(R.id.search_tv_clean);
		clearButton.setOnClickListener(this);
		//删除键
		deleteButton = (ImageButton) rootView.findViewById(R.id.search_custom_delete);
		deleteButton.setOnClickListener(this);
		((Button)rootView.findViewById(R.id.search_btn_user)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.search_btn_tag)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.search_btn_content)).setOnClickListener(this);
		//"查看更多"
		((RelativeLayout)rootView.findViewById(R.id.search_rl_user_more)).setOnClickListener(this);
		((RelativeLayout)rootView.findViewById(R.id.search_rl_label_more)).setOnClickListener(this);
		((RelativeLayout)rootView.findViewById(R.id.search_rl_content_more)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every button, including the side menu toggle, does nothing but show a toast while the
		// network is unavailable, because the check wraps the whole switch.
		if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
		switch (v.getId()) {
		case R.id.ivError:
			webView.loadUrl(homeUrl);
			errorView.setVisibility(View.GONE);
			break;
		case R.id.btnSide:
			MainActivity.dragLayout.toggle();
			break;
		case R.id.btnDream:
			{
				// Sets the global mode and flag on MyApplication before leaving this screen,
				// whether or not the user is logged in.
				MyApplication.mode=2;
				MyApplication.flagD=false;
				// 跳转到梦想清单
				SharedPreferences sp2 = MyApplication.getInstance().getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE);
				// An empty or missing token counts as logged out and sends the user to the login
				// activity instead.
				String token = sp2.getString("SP_LOGIN_TOKEN", "");
				if(TextUtils.isEmpty(token)){
					Toast.makeText(appContext, "请登录！", Toast.LENGTH_LONG).show();
					startActivity(new Intent(appContext,LodingActivity.class));
				}else{
					Intent intent = new Intent(appContext,WebViewActivity.class);
					// The extra is a JSON string giving the page title, its url and a right button
					// whose url field names an activity class.
					intent.putExtra(JsBridge.JS_DATA, "{\"title\":\"梦想清单\",\"url\":\"http://www.appsite.example/nbsc/html/dream_list.html\",\"rightButton\":{\"icon\":2,\"title\":\"\",\"eventType\":1,\"params\":{},\"url\":\"com.peltazo.teamspace.search.DreamUploadActivity\",\"rightButton\":{}},\"params\":{}}");
					startActivity(intent);
				}
			}

			break;
			case R.id.search_tv_clean:
				// Returns to the web page pane: clears the query, hides the clear button and
				// result list, and closes the keyboard.
				searchInput.clearFocus();
				searchInput.setText("");
				clearButton.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				myInterestLayout.setVisibility(View.GONE);
				resultScrollView.setVisibility(View.GONE);
				//关闭输入法
				ScreenUtils.hideKeyboard(appContext);
				break;
			case R.id.search_custom_delete:
				// Unlike the clear button, this keeps focus and shows the default interest layout
				// instead of the web page.
				searchInput.setText("");
				webView.setVisibility(View.GONE);
				myInterestLayout.setVisibility(View.VISIBLE);
				resultScrollView.setVisibility(View.GONE);
				break;
			case R.id.search_rl_user_more:
				Intent intent = new Intent(getActivity(),MoreUserActivity.class);
				// Passes the complete user list from the last result, not only the five rows on
				// screen.
				intent.putExtra("userList" ,searchResult.users);
				startActivity(intent);
				break;
			case R.id.search_rl_label_more:
				intent = new Intent(getActivity(),MoreLabelActivity.class);
				intent.putExtra("labelList" ,searchResult.labels);
				startActivity(intent);
				break;
			case R.id.search_rl_content_more:
				intent = new Intent(getActivity(),MoreDynamicActivity.class);
				intent.putExtra("dynamicList" ,searchResult.contents);
				startActivity(intent);
				break;
		}
		}else{
			DialogHelper.showToast(this.getActivity(), "请检查网络是否可用", true);
		}
	}

	/**
	 * 点击搜索按钮显示搜索结果
	 */
	public void showSearchResult(SearchDreamDetail searchDreamDetail) {

		// Stored first so the "more" handlers can later reach the full lists.
		searchResult = searchDreamDetail;
		resultScrollView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);

		//用户搜索建议
		userItems.clear();
		// All three sections follow the same rule: empty hides the section; more than five (the
		// size is at least 5 and not 5) shows the first five plus the "more" row; one to five
		// shows them all without "more". For example, 7 users show items 0 to 4 with "more", while
		// exactly 5 show all five with no "more".
		if (searchDreamDetail.users.size() < 1) {
			userResultLayout.setVisibility(View.GONE);
		}else if(searchDreamDetail.users.size() >= 5 && searchDreamDetail.users.size() != 5) {
			userMoreLayout.setVisibility(View.VISIBLE);
			userResultLayout.setVisibility(View.VISIBLE);
			for(int i = 0 ; i < 5 ; i ++)
				userItems.add(searchDreamDetail.users.get(i));
		}else {
			userMoreLayout.setVisibility(View.GONE);
			userResultLayout.setVisibility(View.VISIBLE);
			for(int i = 0 ; i < searchDreamDetail.users.size(); i ++)
				userItems.add(searchDreamDetail.users.get(i));
		}
		// A new adapter is built over the shared static list on each call; setting this fragment
		// as listener routes row taps to the matching onItemClick overload.
		userAdapter = new SearchUserAdapter(appContext, userItems);
		userListView.setAdapter(userAdapter);
		userAdapter.setListener(this);
		
		//标签搜索建议
		labelItems.clear();
		if (searchDreamDetail.labels.size() < 1) {
			labelResultLayout.setVisibility(View.GONE);
		}else if(searchDreamDetail.labels.size() >= 5 && searchDreamDetail.labels.size() != 5) {
			labelMoreLayout.setVisibility(View.VISIBLE);
			labelResultLayout.setVisibility(View.VISIBLE);
			for(int i = 0 ; i < 5 ; i ++)
				labelItems.add(searchDreamDetail.labels.get(i));
		}else {
			labelMoreLayout.setVisibility(View.GONE);
			labelResultLayout.setVisibility(View.VISIBLE);
			for(int i = 0 ; i < searchDreamDetail.labels.size() ; i++)
				labelItems.add(searchDreamDetail.labels.get(i));
		}
		labelAdapter = new SearchLabelAdapter(appContext, labelItems);
		labelListView.setAdapter(labelAdapter);
		labelAdapter.setListener(this);
		
		//内容搜索建议
		contentItems.clear();
		if(searchDreamDetail.contents.size() < 1) {
			contentResultLayout.setVisibility(View.GONE);
		}else if(searchDreamDetail.contents.size() >= 5 && searchDreamDetail.contents.size() != 5){
			contentMoreLayout.setVisibility(View.VISIBLE);
			contentResultLayout.setVisibility(View.VISIBLE);
			for(int i = 0 ; i < 5 ; i ++)
				contentItems.add(searchDreamDetail.contents.get(i));
		}else  {
			contentMoreLayout.setVisibility(View.GONE);
			contentResultLayout.setVisibility(View.VISIBLE);
			for(int i = 0 ; i < searchDreamDetail.contents.size() ; i++)
				contentItems.add(searchDreamDetail.contents.get(i));
		}
		contentAdapter = new SearchContentAdapter(appContext, contentItems);
		contentListView.setAdapter(contentAdapter);
		contentAdapter.setListener(this);

	}

	/**
	 * 异步任务
	 */
	public class SearchTask extends AsyncTask<SearchDreamDetail, Void, SearchDreamDetail> {

		// 是否执行进度条动画
		private boolean showLoading = false;
		/**
		 * Used for the loading dialog, toasts and starting activities; results are only drawn when
		 * it is a MainActivity that is not finishing.
		 */
		private Context context;
		Dialog loadingDialog;

		public SearchTask(Context ctx, boolean showLoading) {
			this.context = ctx;
			this.showLoading = showLoading;
		}

		protected SearchDreamDetail requestSearch(SearchDreamDetail... params) {
			return SearchApi.search(params[0]);
		}

		@Override
		protected SearchDreamDetail doInBackground(SearchDreamDetail... params) {
			// Runs on a background thread; only the first parameter is sent, and a null reply is
			// later treated as a network failure.
			return requestSearch(params);
		}

		@Override
		protected void onPreExecute() {
			if (showLoading)
				loadingDialog = DialogHelper.showLoadingWithTask(context, this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SearchDreamDetail result) {
			// Runs on the UI thread, so the view changes in showResult happen there.
			showResult(result);
		}
		
		/**
		 * 根据数据结果显示 
		 */
		protected void showResult(SearchDreamDetail result) {
			// 进度条取消
			if (loadingDialog != null && loadingDialog.isShowing()) {
				// Dismissed before any branch, so the dialog closes on success, on error and on a
				// null result.
				loadingDialog.dismiss();
			}
			if (result == null) {
				DialogHelper.showToast(context, "网络请求异常", true);
			} else {
				// Code 100 means success; the result pane is shown even if the later activity
				// check skips filling it.
				if(100 == result.code){
					webView.setVisibility(View.GONE);
					resultScrollView.setVisibility(View.VISIBLE);
					if (context instanceof MainActivity) {
						if (!((Activity) context).isFinishing()) {
							showSearchResult(result);
						}
					}
				}else{
					webView.setVisibility(View.VISIBLE);
					resultScrollView.setVisibility(View.GONE);
					// handleErrorCode maps the server code to an action: 1 shows the server
					// message, 3 opens BeforeMainActivity with a marker extra, and any other value
					// opens the login activity with a slide-up animation.
					if (1 == result.handleErrorCode(result.code)) {
						DialogHelper.showToast(context, result.message, true);
					} else if (1 == result.handleErrorCode(result.code)) {
						DialogHelper.showToast(context, result.message, true);
					} else if (3 == result.handleErrorCode(result.code)) {
						Intent intent = new Intent(context, BeforeMainActivity.class);
						// 登陆后返回的状态
						intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context, LodingActivity.class);
						// 登陆后返回的状态
						intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					}
				}
				super.onPostExecute(result);
			}
		}
		
	}

	//点击空白处收起键盘
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard, clears focus and returns true so the touch is consumed and goes no
		// further.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); 
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		searchInput.clearFocus();
		//关闭输入法
		ScreenUtils.hideKeyboard(appContext);
		return true;
	}

	//加载默认首页
	public void initWebView() {
		// Settings are applied before the clients are attached and the page is loaded, so the
		// first load already uses them.
		configWebView();
		webView.setWebViewClient(new WebPageClient(SearchFragment.this));
		webView.setWebChromeClient(new SearchChromeClient(SearchFragment.this));
		webView.loadUrl(homeUrl);
	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	public void configWebView() {

		// JavaScript must be on for page scripts to reach the bridge added below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Online, the cache is bypassed; offline, a cached copy is used when one exists and the
		// network is tried only otherwise.
		if (NetworkUtils.isNetworkAvailable(appContext)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		// Page scripts reach the bridge under the name "Android"; only methods marked
		// @JavascriptInterface are callable from the page.
		webView.addJavascriptInterface(new JsBridge(appContext), "Android");

		String cacheDirPath;
		// Uses the app's folder on external storage when it is mounted, otherwise internal files
		// storage; the database and app cache share this path.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data"
					+ File.separator + getActivity().getPackageName() + "/webcache";
		} else {
			cacheDirPath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/webcache";
		}
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
	}

	public class JsBridge implements MapCallback {

		/**
		 * Intent extra key under which a JSON payload is handed to the activities this screen
		 * opens.
		 */
		public static final String JS_DATA = "js_data";
		Context context;

		JsBridge(Context c) {
			context = c;

		}   

		// 供回调任务访问所属的Fragment
		SearchFragment getFragment() {
			return SearchFragment.this;
		}

		public void onFailed(String msg) {
		}
 
		@JavascriptInterface
		public void sayHello(String name) {
			Toast.makeText(appContext, "你是猪么", Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void getData(String url, String params, String data, String callBack) {
			// The bridge passes itself as the MapCallback, so RequestTask reports back through
			// onSuccess or onFailed with the same four strings.
			new RequestTask(SearchFragment.this.getActivity(), this).execute(url, params, data, callBack);
		}

		/**传给网页加载的图片数据*/
		@JavascriptInterface
		@SuppressWarnings("resource")
		public String getImageFile() {
			ByteEncoder fs = new ByteEncoder();

			StringBuilder builder = new StringBuilder();
			try {
				File file = new File("/sdcard/pig.png");
				InputStream inputStream = new FileInputStream(file);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				// The buffer is sized to the file length, at least 1 byte; each chunk read is
				// encoded on its own and appended, and the stream is reset after each one so no
				// bytes are encoded twice.
				byte[] buffer = new byte[Math.max(1, (int) file.length())];
				int len = inputStream.read(buffer);
				while (len != -1) {
					outputStream.write(buffer, 0, len);
					String ss = fs.encode(outputStream.toByteArray());
					builder.append(ss);
					outputStream.reset();
					len = inputStream.read(buffer);
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Line breaks are removed so the page receives the encoded data as a single line.
			return builder.toString().replaceAll("\n", "").replaceAll("\r", "");
		}

		@Override
		public void onSuccess(Map<String, String> data) {

			// Keys read from the map that RequestTask delivers.
			String errorMsg = data.get("error_message");
			String url = data.get("url");
			String params = data.get("params");
			String returnData = data.get("data");

			String callBack = data.get("call_back");

			// Replies with an error message are dropped here; otherwise the reply is queued with
			// webView.post so the callback runs on the WebView's UI thread.
			if (TextUtils.isEmpty(errorMsg)) {
				webView.post(new CallbackRunnable(this, url, params, returnData, callBack));
			}
		}

		@JavascriptInterface
		public void openWindow(String s) {
			try {
				// Expects JSON with a "method" holding a full class name and a "data" payload;
				// names outside WebViewActivity.PAGE_ACTIVITIES are ignored.
				JSONObject data = new JSONObject(s);
				String method = data.getString("method");
				String obj = data.getString("data");
				if (!WebViewActivity.PAGE_ACTIVITIES.contains(method)) {
					return;
				}

				// Class.forName throws for an unknown name rather than returning null, so that
				// case ends in the catch below, as do bad JSON and missing keys.
				Class controllerClass = Class.forName(method);
				if (controllerClass == null) {
					return;
				}

				Intent intent = new Intent(appContext, controllerClass);
				intent.putExtra(JS_DATA, obj);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onItemClick(int position, UserBean u) {
		// Copies the user's id, name, icon and talent flag into a FansBean, which
		// PersonalHomePageAcitity receives under "FansBean".
		FansBean fans = new FansBean();
		fans.userId = u.userId;
		fans.userName = u.userName;
		fans.userIcon = u.userIcon;
		fans.isTalent = u.isTalent;
    	Intent intent = new Intent(getActivity() , PersonalHomePageAcitity.class);
    	intent.putExtra("FansBean", fans);
    	startActivity(intent);  
	}


	@Override
	public void onItemClick(int position, LabelBean label) {
		Intent intent = new Intent(getActivity() , LabelDetailActivity.class);
		intent.putExtra("label" ,label);
		startActivity(intent);
	}


	@Override
	public void onItemClick(int position, DynamicItem dynamic) {
		Intent intent = new Intent(getActivity() , DynamicDetailAcitity.class);
		// The id is sent as a String, built by concatenating it with an empty string.
		intent.putExtra("dynamicId" ,dynamic.dynamicId+"");
		startActivity(intent);
	}

	@Override
	protected boolean handleBackPressed() {
		// Back first steps through the WebView's page history; returning false leaves the back
		// press unhandled by this fragment.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}

}
