/*
 * Hosts a web page in a WebView and links it to native screens through a JavaScript bridge named
 * "Android". The start URL comes from the "dreamList" intent extra, and a "js_data" extra, if
 * present, is run against the page once it is created. Scripts can request data through
 * RequestTask, open allowlisted activities, dial, share and read jsParams. The title bar's right
 * button acts according to rightType. A string stack lets the back key and returning child screens
 * replay earlier scripts or pages through runJavascript.
 */
package com.peltazo.teamspace.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltazo.callback.MapCallback;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.dynamic.FansActivity;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.rongim.RongImManager;
import com.peltazo.teamspace.search.remote.RequestTask;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.NetworkUtils;
import com.peltazo.teamspace.util.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	// The only activities a page may open by name: this container, the dream editor and the screens that read js_data
	static final List<String> PAGE_ACTIVITIES = Arrays.asList(WebViewActivity.class.getName(),
			DreamUploadActivity.class.getName(), PersonalHomePageAcitity.class.getName(), LabelDetailActivity.class.getName(),
			DynamicDetailAcitity.class.getName(), FansActivity.class.getName());
	private ImageView back;
	WebView webView;
	Button rightBtn;
	TextView title;
	View error;
	String rightUrl,rightClass,extraValue;
	String url = "";
	private String dreamFund = "";
	private String sideMenuUrl = "";
	private String sideMenuTitle = "";
	private ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
	/**
	 * Replay history. Back drops the top two entries and replays the one under the top. A
	 * RESULT_OK return from request 2015 pops the top entry and replays it.
	 */
	List<String> stack;
	String chatTargetId,chatConversationId;
	/**
	 * rightType is parsed as an integer in onClick: 0 runs rightUrl, 1 opens rightClass, 2 shares
	 * rightUrl, 3 opens chat. jsParams is handed to pages through getParams and to screens opened
	 * by the right button.
	 */
	String rightType, jsParams,newAdd,port;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Must be read before initViews, because initWebView loads url straight away.
		url = getIntent().getStringExtra("dreamList");
		initViews();
		stack = new ArrayList<String>();
		dreamFund = getIntent().getStringExtra("dreamFund");
		sideMenuUrl = getIntent().getStringExtra("sideMenuUrl");
		sideMenuTitle = getIntent().getStringExtra("sideMenuTitle");
		String s = getIntent().getStringExtra("js_data");
		// The extra is parsed into a JSONObject only to check that it is valid JSON. Invalid text
		// is logged and nothing is run.
		if (!TextUtils.isEmpty(s)) {
			JSONObject obj;
			try {
				obj = new JSONObject(s);
				runJavascript(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initViews(){
		webView = (WebView)this.findViewById(R.id.webview);
		initWebView();
		back = (ImageView)this.findViewById(R.id.btnTitleLeft);
		rightBtn = (Button)this.findViewById(R.id.btnTitleRight);
		title =(TextView)this.findViewById(R.id.tvTitle);
		error = findViewById(R.id.ivError);
		
		back.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		error.setOnClickListener(this);
	}
	private void initWebView(){
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Online, pages are always fetched fresh. Offline, cached copies are used when they exist.
		if (NetworkUtils.isNetworkAvailable(appContext))
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		else
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.addJavascriptInterface(new JsInterface(appContext), "Android");
		String cacheDirPath = "";
		// Uses the app's folder on external storage when it is mounted, otherwise "webcache" under
		// internal files. Both database and app cache share this path.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()		
				+ "/Android/data"+File.separator+getPackageName()+"/webcache";
		else
			cacheDirPath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/webcache";
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebViewChromeClient(this));
		webView.loadUrl(url);
	}

	/**
	 * Null or empty input is ignored. Posting queues the loader on the UI thread, so bridge
	 * methods can call this from the WebView's own thread.
	 */
	private void runJavascript(String s) {
		if (!TextUtils.isEmpty(s))
			webView.post(new WebViewDataLoader(this,s));
	}

	// Bridge exposed to page scripts under the name "Android"
	public class JsInterface implements MapCallback{
		final WebViewActivity activity = WebViewActivity.this;
		Context context;
		public static final String JS_DATA = "js_data";
		JsInterface(Context context){
			this.context = context;
		}
		@JavascriptInterface
		public void getData(String method,String data,String call_back,String params){
			// Passes this bridge as the MapCallback, so the request's result comes back through
			// onSuccess below.
			new RequestTask(WebViewActivity.this,this).execute(method,data,call_back,params);
		}

		@JavascriptInterface
		public String getParams(){
			return jsParams;
		}

		@JavascriptInterface
		public void openWindow(String s){
			try {
				// Expects {"method": fully qualified class name, "data": string}. A missing key
				// throws JSONException, which the catch below logs.
				JSONObject obj = new JSONObject(s);
				String method = obj.getString("method");
				String data = obj.getString("data");
				// Names outside PAGE_ACTIVITIES are dropped before Class.forName, so scripts can
				// open only the listed screens.
				if (!PAGE_ACTIVITIES.contains(method))
					return;
				Class<?> c = Class.forName(method);
				if (c != null) {
					Intent intent = new Intent(appContext,c);
					intent.putExtra(JS_DATA, data);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void loadURL(String url){
			// The argument is handed to the same loader as js_data and the right button's script,
			// not to webView.loadUrl.
			runJavascript(url);
		}

		@JavascriptInterface
		public void callPhone(String number){
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
			startActivity(intent);
		}

		@JavascriptInterface
		public void share(String s){
			DialogHelper.showShareDialogFromJson(WebViewActivity.this,s);
		}

		@Override
		public void onSuccess(Map<String, String> result) {
			String errorMsg = result.get("error_message");
			String method = result.get("url");
			String params = result.get("params");
			String data = result.get("data");
			String callBack = result.get("call_back");
			// Results that carry an error_message are dropped, so the page's call_back never runs
			// for them. The callback is posted because bridge calls do not arrive on the UI
			// thread.
			if (TextUtils.isEmpty(errorMsg)) {
				webView.post(new JsCallbackRunnable(this, data, method, params, callBack));
			}
		}

		public void onFailed(String message) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleLeft:
			finish();
			break;
		case R.id.btnTitleRight:
			if (TextUtils.isEmpty(rightType))
				break;
			// Example: with rightType "1", rightClass must be one of PAGE_ACTIVITIES. That screen
			// is then started for result 2015, and onActivityResult replays the stack when it
			// returns OK.
			switch (Integer.valueOf(rightType)) {
			case 0:
				runJavascript(rightUrl);
				break;
			case 1:
				if (!PAGE_ACTIVITIES.contains(rightClass))
					break;
				try {
					Class<?> c = Class.forName(rightClass);
					if (c != null) {
						Intent intent = new Intent(appContext,c);
						intent.putExtra(JsInterface.JS_DATA, jsParams);
						startActivityForResult(intent, 2015);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				DialogHelper.showShareDialogFromJson(WebViewActivity.this,rightUrl);
				break;
			case 3:
				SharedPreferences sp1 = MyApplication.getInstance().getSharedPreferences("SP_LOGIN_SP", Activity.MODE_PRIVATE);
				String LOGIN_TOKEN = sp1.getString("SP_LOGIN_TOKEN","");
				
				// An empty stored login token means the user is not logged in, so the login screen
				// is shown instead.
				if (!TextUtils.isEmpty(LOGIN_TOKEN)) {
					
					// When IM is connected, a chatroom opens only if both ids are set. When it is
					// not connected, this tap only starts the connection with the stored rcToken,
					// and a later tap opens the room.
					if (MyApplication.imConnected) {
						if (RongIM.getInstance() != null && !TextUtils.isEmpty(chatConversationId) && !TextUtils.isEmpty(chatTargetId))
							RongIM.getInstance().startConversation(this, Conversation.ConversationType.CHATROOM, chatConversationId, chatTargetId);						
					}else{
						String rcToken = PrefUtils.getString2("rcToken", "");
						RongImManager.init(appContext,0,rcToken);
					}
					
				} else{
					Toast.makeText(appContext, "请先登录！", Toast.LENGTH_SHORT).show();
					Intent con = new Intent(appContext, LodingActivity.class);
					con.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					appContext.startActivity(con);
					((Activity) appContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out); 
				}
				// Runs after every branch of case 3, including the not-logged-in branch.
				RongIM.getInstance().setSendMessageListener(new ChatSendListener(this));
				break;
			default:
				break;
			}
			break;
		case R.id.ivError:
			// Tapping the error image reloads the fixed homeUrl, not url, and hides the image.
			webView.loadUrl(homeUrl);
			error.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 2015 matches the request code used by the right button's case 1.
			if (requestCode == 2015) {
				if (stack != null && stack.size() > 0) {
					String temp = stack.get(stack.size()-1);
					stack.remove(stack.size() - 1);
					runJavascript(temp);
				}	
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Example: a stack of [A, B, C] removes C and B, runs B, and leaves [A]. A stack with one
		// entry or none closes the activity.
		if (stack != null && stack.size() > 1) {
			String temp = stack.get(stack.size()-2);
			stack.remove(stack.size() - 1);
			stack.remove(stack.size() - 1);
			runJavascript(temp);
		} else {
			finish();
		}
	}
	
	/**
	 * Page reloaded from the error view.
	 */
	String homeUrl = "http://www.homepage.example";
	}
