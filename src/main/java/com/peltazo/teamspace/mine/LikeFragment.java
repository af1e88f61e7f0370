/*
 * Fragment showing the image groups the viewed profile has upvoted, in a list driven by
 * PhotoGroupAdapter. onCreateView paints a cached first page when one exists, then posts
 * LikeLoadRunnable2. That runnable's LikeLoadTask fetches the upvote list and redraws it through
 * showLikes. Tapping an image opens the detail screen for its dynamicId.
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
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.cache.AllRequestCache;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.mine.adapter.PhotoGroupAdapter;
import com.peltazo.teamspace.mine.adapter.PhotoGroupAdapter.OnPhotoClickListener;
import com.peltazo.teamspace.mine.result.GroupListResult;
import com.peltazo.teamspace.mine.result.RecommendGroup;
import com.peltazo.teamspace.mine.task.DynamicImageListTask;
import com.peltazo.teamspace.mine.task.UpvoteListTask;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class LikeFragment extends Fragment implements OnPhotoClickListener {
	/**
	 * Initial empty data for the adapter; showLikes replaces the groups with cached or server
	 * data.
	 */
	private ArrayList<RecommendGroup> likes = new ArrayList<RecommendGroup>();
	public PhotoGroupAdapter likeAdapter;
	private Context context;
	private View rootView;
	public CustomListView likeList;

	public LikeFragment() {
	}

	public LikeFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.like_fragment_layout, null);
		initViews();
		likeAdapter = new PhotoGroupAdapter(context, likes);
		likeAdapter.setListener(this);
		
		// Uses the same cache key scheme as the follow list: viewer id or empty string, app
		// version, page 1, profile id and the URL minus its first five characters ("http:").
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
		String url="http://api.example/nbsc/upvoteList.do".substring(5,"http://api.example/nbsc/upvoteList.do".length());
		record.questUrl=url;
		String responseStr=cache.queryRequestJson(record);
		if(responseStr!=null){
			GroupListResult dynamicResult=DynamicImageListTask.parseDynamicImages(responseStr,"");
			showLikes(dynamicResult);
		}
		
		// Queued on the UI thread, so the network load begins after onCreateView returns and after
		// any cached page is drawn.
		rootView.findViewById(R.id.like_gv_fragment_root).post(
				new LikeLoadRunnable2(this));
		return rootView;
	}

	private void initViews() {
		likeList = (CustomListView) rootView.findViewById(R.id.lv_likes_fragment);
	}

	/**
	 * Re-registers the image listener and re-attaches the adapter on every call; groupResult must
	 * not be null.
	 */
	public void showLikes(GroupListResult groupResult) {
		likeAdapter.setListener(this);
		likeAdapter.setGroups(groupResult.groups);
		likeList.setAdapter(likeAdapter);
		likeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onImageClick(int position, ImageInfo imgInfo) {
		Intent mIntent = new Intent(getActivity(), DynamicDetailAcitity.class);
		// The dynamic id is sent as a String extra.
		mIntent.putExtra("dynamicId", imgInfo.dynamicId+"");
		startActivity(mIntent);
	}

	/**
	 * Loads the upvote list for the user id given to execute. A loading dialog tied to this task
	 * shows until handleResult runs.
	 */
	public class LikeLoadTask extends AsyncTask<String, Object, GroupListResult> {
		Dialog dialog;
		private Context context;

		public LikeLoadTask(Context context) {
			this.context = context;
		}

		@Override
		protected GroupListResult doInBackground(String... params) {
			return loadLikes(params);
		}

		@Override
		protected void onPostExecute(GroupListResult result) {
			handleResult(result);
		}

		protected GroupListResult loadLikes(String... params) {
			// Only params[0], the profile user id, is sent.
			return UpvoteListTask
					.requestUpvotes(params[0]);
		}

		@Override
		protected void onPreExecute() {
			dialog = DialogHelper.showLoadingWithTask(context, this);
			super.onPreExecute();
		}

		/**
		 * Closes the dialog first. A null result means a network failure and code 100 redraws the
		 * list. Otherwise handleErrorCode picks a message toast (1), BeforeMainActivity (3) or the
		 * login screen; that last branch casts context to Activity for the transition.
		 */
		protected void handleResult(GroupListResult result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result == null) {
				DialogHelper.showToast(context, "网络请求异常", true);
			} else {
				if (100 == result.code) {
					showLikes(result);
				} else if (1 == result
						.handleErrorCode(result.code)) {
					DialogHelper.showToast(context, result.message, true);
				} else if (1 == result
						.handleErrorCode(result.code)) {
					DialogHelper.showToast(context, result.message, true);
				} else if (3 == result
						.handleErrorCode(result.code)) {
					Intent mIntent = new Intent(context,
							BeforeMainActivity.class);
					mIntent.putExtra("TO_LODING_NATHING",
							"TO_LODING_NATHING");
					context.startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(context, LodingActivity.class);
					mIntent.putExtra("TO_LODING_POIN",
							"TO_LODING_NATHING");
					context.startActivity(mIntent);
					((Activity) context).overridePendingTransition(
							R.anim.push_up_in, R.anim.push_up_out);
				}
				super.onPostExecute(result);
			}
		}
	}
}
