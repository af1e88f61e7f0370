/*
 * Fragment listing the users followed by the profile held in PersonalHomePageAcitity.fansBean.
 * onCreateView first shows any cached response for the same request, then posts FocusLoadRunnable,
 * which runs FocusLoadTask to fetch and redraw the list. Follow taps from the adapter go through
 * FocusItemListener, which records selectedPosition and starts FocusToggleTask. On success that
 * task flips the follow flag of the row at selectedPosition. Both tasks share the same result-code
 * handling: 100 shows data, and other codes lead to a toast or a redirect.
 */
package com.peltazo.teamspace.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.cache.AllRequestCache;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.mine.adapter.FansFocusAdapter;
import com.peltazo.teamspace.mine.result.UserListResult;
import com.peltazo.teamspace.mine.task.FavoriteUserTask;
import com.peltazo.teamspace.mine.task.FavoriteUserTask2;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;

@SuppressLint("ValidFragment")
public class FocusFragment extends Fragment{
	private View rootView;
	private Context context;
	private CustomListView  focusList;
	public FansFocusAdapter adapter;
	/**
	 * Row index of the latest follow tap. FocusItemListener sets it before starting
	 * FocusToggleTask, and toggleFocus reads it on success, so only the most recent tap's row is
	 * remembered.
	 */
	int selectedPosition=0;
	
	public FocusFragment(){
	}
	
	/**
	 * Only this constructor stores context; both tasks are given getActivity() instead.
	 */
	public FocusFragment(Context context){
		this.context=context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.focus_fragment_layout, null);
		initViews();
		
		// The cache key combines the viewer's user id (empty when logged out), the app version,
		// page 1, the profile's user id and the request URL. A cached first page therefore appears
		// before the network answers.
		AllRequestCache cache=new AllRequestCache(BaseActivity.getAppContext());
		RequestRecord record=new RequestRecord();
		if(BaseActivity.loginInfo != null){
			record.userId=BaseActivity.loginInfo.user.userId+"";
		}else{
			record.userId="";
		}
		record.versionName=SessionUtils.getVersionName(getActivity());
		record.questPage="1";
		record.sbodyId=PersonalHomePageAcitity.fansBean.userId+"";
		// Drops the first five characters ("http:"), so the stored URL is
		// "//api.example/nbsc/getFavoriteUser.do".
		String url="http://api.example/nbsc/getFavoriteUser.do".substring(5,"http://api.example/nbsc/getFavoriteUser.do".length());
		record.questUrl=url;
		String responseStr=cache.queryRequestJson(record);
		if(responseStr!=null){
			UserListResult userListResult=FavoriteUserTask2.parseFavoriteResponse(responseStr,"");
			showFocusList(userListResult);
		}
		
		// Posting queues the network load on the UI thread, so it starts after this view has been
		// returned and any cached list is already shown.
		rootView.findViewById(R.id.focus_fragment_root).post(new FocusLoadRunnable(this));
		return rootView;
	}

	private void initViews(){
		focusList=(CustomListView) rootView.findViewById(R.id.custom_focus_fragment_list);
		// The adapter starts with null data; showFocusList later supplies the users.
		adapter=new FansFocusAdapter(getActivity(), null);
		adapter.setOnFansFocusActionListener(new FocusItemListener(this));
	}
	
	
	/**
	 * Expects a non-null users list. An empty list sets the no-focus empty text, and the adapter
	 * is re-attached on every call.
	 */
	public void showFocusList(UserListResult userListResult) {
		adapter.setFans(userListResult.users);
		focusList.setAdapter(adapter);
		if(userListResult.users.size()<1){
			focusList.setEmptyText(R.string.no_focus_text);
		}
		adapter.notifyDataSetChanged();
	}


	/**
	 * Inverts ifFavorite of the row at selectedPosition and writes the bean back into the adapter.
	 * For example, a row with ifFavorite true becomes false after a successful unfollow.
	 */
	public void toggleFocus(UserListResult userListResult) {
		FansBean bean=(FansBean) adapter.getItem(selectedPosition);
		if(bean.ifFavorite){
			bean.ifFavorite=false;
		}else{
			bean.ifFavorite=true;
		}
		
		adapter.replaceFan(selectedPosition, bean);
		focusList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Downloads the profile's follow list for the user id given to execute. While it runs, a
	 * loading dialog tied to this task is shown.
	 */
	public class FocusLoadTask extends AsyncTask<String, Object, UserListResult>{
		Dialog dialog;
		private Context context;
		public FocusLoadTask(Context context){
			this.context=context;
		}
		
		@Override
		protected UserListResult doInBackground(String... params) {
			return loadFocusList(params);
		}

		@Override
		protected void onPostExecute(UserListResult result) {
			handleResult(result);
		}

		protected UserListResult loadFocusList(String... params){
			// Only the first parameter, the profile user id, is sent.
			return FavoriteUserTask2.requestFavorites(params[0]);
		}

		@Override
		protected void onPreExecute() {
			dialog=DialogHelper.showLoadingWithTask(context, this);
			super.onPreExecute();
		}
		/**
		 * Runs on the UI thread and closes the dialog first. A null result shows a network-failure
		 * toast and code 100 fills the list. Otherwise handleErrorCode chooses between a message
		 * toast (1), BeforeMainActivity (3) and the login screen.
		 */
		protected void handleResult(UserListResult result){
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
			if(result==null){
				DialogHelper.showToast(context, "网络请求异常", true);
			}else{
				if(100==result.code){
					showFocusList(result);
				}else if(1==result.handleErrorCode(result.code)){
					DialogHelper.showToast(context, result.message, true);
				}else if(1==result.handleErrorCode(result.code)){
					DialogHelper.showToast(context, result.message, true); 
				}else if(3==result.handleErrorCode(result.code)){
					Intent mIntent=new Intent(context,BeforeMainActivity.class);
					mIntent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
					context.startActivity(mIntent);
				}else{
					Intent mIntent=new Intent(context,LodingActivity.class);
					mIntent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					context.startActivity(mIntent);
					((Activity)context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
				super.onPostExecute(result);
			}
		}
	}
	
	/**
	 * Sends one follow or unfollow request: follow true asks to follow, false asks to unfollow.
	 * showDialog decides whether a progress dialog appears.
	 */
	public class FocusToggleTask extends AsyncTask<UserBean, Object, UserListResult>{
		Dialog progressDialog;
		private Context context;
		boolean showDialog=false;
		boolean follow=false;
		public FocusToggleTask(Context context,boolean showDialog,boolean follow){
			this.context=context;
			this.showDialog=showDialog;
			this.follow=follow;
		}
		
		@Override
		protected UserListResult doInBackground(UserBean... params) {
			return requestFocus(params);
		}

		@Override
		protected void onPostExecute(UserListResult result) {
			handleResult(result);
		}

		protected UserListResult requestFocus(UserBean... userBean){
			// Only the first UserBean passed to execute is used.
			return FavoriteUserTask.requestFavoriteUser(userBean[0], follow);
		}

		@Override
		protected void onPreExecute() {
			if(showDialog)
				progressDialog=DialogHelper.showLoadingWithTask(context, this);
			super.onPreExecute();
		}
		
		/**
		 * Handles codes like FocusLoadTask. The difference is that code 100 shows a success toast
		 * and flips the row at selectedPosition rather than reloading the list.
		 */
		protected void handleResult(UserListResult result){
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(result==null){
				DialogHelper.showToast(context, "网络请求异常", true);
			}else{
				if(100==result.code){
					DialogHelper.showToast(context, "成功", true);
					toggleFocus(result);
				}else if(1==result.handleErrorCode(result.code)){
					DialogHelper.showToast(context, result.message, true);
				}else if(1==result.handleErrorCode(result.code)){
					DialogHelper.showToast(context, result.message, true);
				}else if(3==result.handleErrorCode(result.code)){
					Intent mIntent=new Intent(context,BeforeMainActivity.class);
					mIntent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
					context.startActivity(mIntent);
				}else{
					Intent mIntent=new Intent(context,LodingActivity.class);
					mIntent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
					context.startActivity(mIntent);
					((Activity)context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
				super.onPostExecute(result);
			}
		}
	}
}
