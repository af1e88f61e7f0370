/*
 * Shows a profile's photo groups as a list: onCreateView first fills it from a cached response for
 * the same request, then posts a network load whose result replaces the list or, on an error code,
 * shows a toast or opens another screen. Both paths end in refreshList, which hands the groups to
 * one shared adapter. The profile comes from the static PersonalHomePageAcitity.fansBean, so it
 * must be set before the view is created. Tapping an image opens the detail screen for its
 * dynamic.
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
import com.peltazo.teamspace.cache.AllRequestCache;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.mine.adapter.PhotoGroupAdapter;
import com.peltazo.teamspace.mine.result.GroupListResult;
import com.peltazo.teamspace.mine.result.RecommendGroup;
import com.peltazo.teamspace.mine.task.DynamicImageListTask;
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;

import java.util.ArrayList;

/**
 * @ClassName PhotoListFragment
 * @Description 个人相册-加载页面
 */
@SuppressLint("ValidFragment")
public class PhotoListFragment extends Fragment implements PhotoGroupAdapter.OnPhotoClickListener {
    private View rootView;
    public CustomListView listView;// 照片墙引用
    /**
     * Starts empty and is only the adapter's first data; later results reach the adapter through
     * setGroups.
     */
    private ArrayList<RecommendGroup> userList = new ArrayList<RecommendGroup>();
    public PhotoGroupAdapter adapter;
    /**
     * Null when the no-argument constructor is used; onCreateView then falls back to the host
     * activity.
     */
    private Context context;

    public PhotoListFragment() {
    }

    public PhotoListFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.photo_fragment_layout, null);
        initViews();
        // The fallback runs before the adapter is built, since the adapter needs a context.
        if (context == null) {
            context = getActivity();
        }
        adapter = new PhotoGroupAdapter(context, userList);
        adapter.setListener(this);
        AllRequestCache cacher = new AllRequestCache(BaseActivity.getAppContext());
        RequestRecord recode = new RequestRecord();
        // A user without login info gets an empty user id in the cache key.
        if (BaseActivity.loginInfo != null)
            recode.userId = BaseActivity.loginInfo.user.userId + "";
        else {
            recode.userId = "";
        }
        recode.versionName = SessionUtils.getVersionName(getActivity());
        recode.questPage = "1";
        recode.sbodyId = PersonalHomePageAcitity.fansBean.userId + "";
        // Dropping the first five characters removes the scheme and its colon, so this part of the
        // key starts at the double slash.
        recode.questUrl = "http://www.app-server.example/nbsc/dynamicImageList.do"
                .substring(5, "http://www.app-server.example/nbsc/dynamicImageList.do".length());
        // 先用缓存的数据填充列表
        String jsonString = cacher.queryRequestJson(recode);
        // With no cached entry the list stays empty until the network result arrives.
        if (jsonString != null) {
            GroupListResult result = DynamicImageListTask
                    .parseDynamicImages(jsonString, "");
            refreshList(result);
        }
        // Posting to the view defers the network load until the UI thread's queue reaches it,
        // after this method has returned the view.
        rootView.findViewById(R.id.picktrue_gv_fragment_root).post(new PhotoListLoadRunnable(this));
        return rootView;
    }

    private void initViews() {
        listView = (CustomListView) rootView
                .findViewById(R.id.lv_picktrue_fragment);
    }

    /**
     * setAdapter is repeated on every call, so whichever result comes first attaches the adapter.
     */
    public void refreshList(GroupListResult result) {
        adapter.setListener(this);
        adapter.setGroups(result.groups);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the photo groups for one user id on a background thread and handles the outcome on
     * the UI thread, with a loading dialog shown meanwhile.
     */
    public class DataFetchTask extends AsyncTask<String, Void, GroupListResult> {
        Dialog loadingDialog;
        private Context context;

        public DataFetchTask(Context context) {
            this.context = context;
        }

        /**
         * params[0] must be the user id; further entries are ignored.
         */
        protected GroupListResult requestData(String... params) {
            return DynamicImageListTask.fetchDynamicImages(params[0]);
        }

        protected void onPreExecute() {
            loadingDialog = DialogHelper.showLoadingWithTask(context, this);
            super.onPreExecute();
        }

        protected void onPostExecute(GroupListResult result){
            handleResult(result);
        }

        /**
         * The dialog is closed before any branch. A null result toasts a network error; code 100
         * refreshes the list; an error code mapped to 1 toasts the server message; 3 opens
         * BeforeMainActivity; any other opens LodingActivity with a slide-up animation, which
         * needs context to be an Activity.
         */
        protected void handleResult(GroupListResult result) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (null == result) {
                DialogHelper.showToast(context, "网络请求异常", true);
                return;
            }
            if (100 == result.code) {
                refreshList(result);
                super.onPostExecute(result);
            } else if (1 == result.handleErrorCode(result.code)) {
                DialogHelper.showToast(context, result.message, true);
                super.onPostExecute(result);
            } else if (1 == result.handleErrorCode(result.code)) {
                DialogHelper.showToast(context, result.message, true);
                super.onPostExecute(result);
            } else if (3 == result.handleErrorCode(result.code)) {
                Intent intent = new Intent(context, BeforeMainActivity.class);
                intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
                context.startActivity(intent);
                super.onPostExecute(result);
            } else {
                Intent intent = new Intent(context, LodingActivity.class);
                intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);
                super.onPostExecute(result);
            }
        }

        @Override
        protected GroupListResult doInBackground(String... params) {
            return requestData(params);
        }
    }

    @Override
    public void onImageClick(int position, ImageInfo imageInfo) {
        // The dynamic id is sent as a string built from the clicked image's info.
        Intent intent = new Intent(getActivity(), DynamicDetailAcitity.class);
        intent.putExtra("dynamicId", imageInfo.dynamicId + "");
        startActivity(intent);
    }

}
