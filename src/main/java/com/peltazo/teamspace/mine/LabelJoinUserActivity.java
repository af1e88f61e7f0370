/*
 * This screen lists the participants of one label, with pull-up paging. labelId comes from the
 * intent, and the users list is shared by the adapter and LoadUsersTask. The task fetches a page
 * off the UI thread through LabelUserTask.requestUserList and appends the users. onAttentionClick
 * stores the tapped row in clickedPosition and starts FavoriteUserTask; onJoinResult then flips
 * the follow flag of that row. onItemClick opens the user's personal home page with a FansBean
 * built from the row.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.adapter.FansFocusAdapter2;
import com.peltazo.teamspace.mine.result.UserListResult;
import com.peltazo.teamspace.mine.result.UserPageResult;
import com.peltazo.teamspace.mine.task.FavoriteUserTask;
import com.peltazo.teamspace.mine.task.LabelUserTask;
import com.peltazo.teamspace.model.AlertMessage;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.ArrayList;

public class LabelJoinUserActivity extends BaseActivity implements FansFocusAdapter2.OnFansActionListener {
private TitleBar titleBar;
	
	private ListView listView;
	private PullToRefreshListView refreshList;
	public FansFocusAdapter2 adapter;
	/**
	 * page starts at 1. pageSize is a string, but the scroll offset in handleResult uses a literal
	 * 20.
	 */
	public int page = 1;
	public String pageSize = "20";
	
	public String labelId = "";
	/**
	 * This starts true and turns false for good once a response reports total 0.
	 */
	public boolean hasMore = true;
	public ArrayList<UserBean> users = new ArrayList<UserBean>();
	private int scrollPosition = 0;
	private int clickedPosition = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this,this.getClass().getName());

		setContentView(R.layout.label_join_user_layout);
		
		Intent intent = getIntent();
		// Without the extra, labelId stays "".
		if (intent.hasExtra("labelId")) {
			labelId = intent.getStringExtra("labelId");
		}
		
		adapter = new FansFocusAdapter2(LabelJoinUserActivity.this, users);
		adapter.setListener(LabelJoinUserActivity.this);
		
		this.initViews();
		
		// This must follow initViews, because refreshList is assigned there.
		refreshList.setOnRefreshListener(new LabelJoinUserRefreshListener(LabelJoinUserActivity.this));

		findViewById(R.id.root_label_join_user).post(new LabelJoinUserLoadRunnable(LabelJoinUserActivity.this));
	}

	private void initViews() {
		titleBar = (TitleBar)findViewById(R.id.layout_title_bar);
		titleBar.setup("参与者", 0, null, "返回", new LabelJoinUserCloseListener(this), 
	    		null, null, 0, null, null, null);
		
		refreshList = (PullToRefreshListView)findViewById(R.id.label_join_user_list);
		listView = refreshList.getRefreshableView();
		// PULL_FROM_END means only a pull from the bottom of the list triggers the refresh
		// listener.
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	
	}
	
	public void onJoinResult(UserListResult labels){
    	
    	// clickedPosition is set in onAttentionClick; if the user taps again before the task returns,
    	// the wrong row is toggled.
    	UserBean item = (UserBean) adapter.getItem(clickedPosition);
    	// Toggles ifFavorite without checking the result, trusting the request succeeded.
    	if(item.ifFavorite){
    		
    		item.ifFavorite = false;
    	}else{
    		
    		item.ifFavorite = true;
    	}
    	adapter.replaceItem(clickedPosition, item);
    	
        adapter.notifyDataSetChanged();
    }

	@Override
	public void onItemClick(int position, UserBean user) {
		// Only id, name and description are copied into the FansBean passed to the home page.
		FansBean bean = new FansBean();
		bean.userId = user.userId;
		bean.userName = user.userName;
		bean.userDes = user.userDes;
		Intent intent = new Intent(LabelJoinUserActivity.this,
				PersonalHomePageAcitity.class);
		intent.putExtra("FansBean", bean);
		this.startActivity(intent);

	}

	@Override
	public void onAttentionClick(int position, UserBean user) {
		clickedPosition = position;
		// The task's third argument is the opposite of the current flag: a followed user gets
		// false, others get true.
		if(user.ifFavorite){
			new FavoriteUserTask(LabelJoinUserActivity.this, true, false).execute(user);
		} else {
			new FavoriteUserTask(LabelJoinUserActivity.this, true, true).execute(user);
		}
		
	}

	
	/**
	 * This is an inner class, so it reads and changes the activity's users, hasMore, page and
	 * views directly.
	 */
	public class LoadUsersTask extends AsyncTask<Object, Object, Object> {

		Dialog progressDialog;
		private Context context;
		boolean showProgress = false;
		
		public LoadUsersTask(Context context, boolean showProgress) {
			this.context = context;
			this.showProgress = showProgress;
		}
		
		@Override
		protected void onPreExecute() {
			// The loading dialog appears only when showProgress is true, which is why handleResult
			// checks progressDialog for null.
			if(showProgress)
				progressDialog = DialogHelper.showLoadingWithTask(context, this);
			super.onPreExecute();
			
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			// params[0] must be a UserPageResult or the cast throws ClassCastException.
			return fetchUsers((UserPageResult) params[0]);
			
		}

		protected UserPageResult fetchUsers(UserPageResult... params) {
			return LabelUserTask.requestUserList(params[0]);	
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((UserPageResult) result);
		}
		

		protected void handleResult(UserPageResult result) {

			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// The pull-to-refresh indicator is stopped on every outcome.
			refreshList.onRefreshComplete();
			// hasMore is checked before the result, so after paging has ended any further response
			// is dropped and only the toast appears.
			if(!hasMore){
				DialogHelper.showToast(context, "没有更多内容了",true);
			}else if (result == null) {
				DialogHelper.showToast(context, "网络请求异常",true);
			} else {
				
				// 100 is the code treated as success here.
				if (100 == result.code) {
		        	// As on the interest page, only the first alert message is forwarded, or null
		        	// when there is none.
		        	if(result.notices.alertMessages.size()==1) {
		        		MyApplication.sendTeamMessage(0, result.notices.messageAreaCount, 
		        				result.notices.alertMessages.get(0));
		        	} else if (result.notices.alertMessages.size() > 1){
		        		MyApplication.sendTeamMessage(0, result.notices.messageAreaCount, 
		        				result.notices.alertMessages.get(0));
		        	} else {
		        		MyApplication.sendTeamMessage(0, result.notices.messageAreaCount, (AlertMessage)null);
		        	}
					for(UserBean user:result.users){
						users.add(user);
					}
					// A total of 0 ends paging; the next response then goes to the "no more"
					// toast.
					if(result.total == 0)
						hasMore = false;
					// For page 3 this gives (3 - 1) * 20 = 40, so the list jumps to the first row
					// of the new page; page itself is not changed here.
					if (1 == page) {
						scrollPosition = 0;
					} else {
						scrollPosition = (page - 1) *20;
					}
			    	adapter.setItems(users);
					listView.setAdapter(adapter);
			        listView.setSelection(scrollPosition);
				} else {
					// Only codes that handleErrorCode maps to 1 show the server message; any other
					// failure stays silent.
					if (1 == result.handleErrorCode(result.code)) {
						DialogHelper.showToast(context, result.message,true);
					}
				}
				super.onPostExecute(result);
			}
		}
	}

	
}
