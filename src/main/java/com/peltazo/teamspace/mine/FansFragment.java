/*
 * Shows the fan list of the user held in the static PersonalHomePageAcitity.fansBean, first from a
 * local request cache and then from the network. onCreateView fills the list from cached JSON when
 * there is any, then posts FansFragmentStarter, which runs LoadFansTask and hands its reply to
 * onListResult. Row taps reach FansAdapterListener, which stores selectedPosition and runs
 * FansFollowTask; on success onFollowResult flips that row's favourite flag. Both tasks treat code
 * 100 as success and route other codes through handleErrorCode to a toast or another screen.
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
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.cache.AllRequestCache;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.mine.adapter.FansFocusAdapter;
import com.peltazo.teamspace.mine.result.UserListResult;
import com.peltazo.teamspace.mine.task.FavoriteUserTask;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;

/**
 * The lint check is suppressed because this fragment also takes a Context in a constructor. The
 * platform recreates it through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class FansFragment extends Fragment {

    /**
     * 根布局视图
     */
    private View rootView;

    /**
     * 适配器
     */
    public FansFocusAdapter adapter;

    /**
     * 列表
     */
    private CustomListView listView;

    /**
     * 活动上下文
     */
    private Context context;

    /**
     * 选择位置
     */
    int selectedPosition = 0;


    /**
     * The platform recreates the fragment through this no-argument constructor, which leaves the
     * context field null.
     */
    public FansFragment() {
    }

    /**
     * 构造函数
     */
    public FansFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fans_fragment_layout, null);
        // initList must run before any onListResult call, because it finds listView and creates
        // adapter, and the cache path below already uses both.
        initList();

        // 先从地址搜索本地有没有数据缓存
        AllRequestCache requestCache = new AllRequestCache(BaseActivity.getAppContext());
        // This record is the lookup key for queryRequestJson: the logged-in user's id (or an empty
        // string when loginInfo is null), the app version, a questTimes of 1, the viewed user's id
        // and the trimmed request URL.
        RequestRecord requestRecord = new RequestRecord();
        if (BaseActivity.loginInfo != null) {
            requestRecord.userId = String.valueOf(BaseActivity.loginInfo.user.userId);
        }

        else {
            requestRecord.userId = "";
        }
        requestRecord.versionName = SessionUtils.getVersionName(getActivity());
        requestRecord.questTimes = 1;
        // PersonalHomePageAcitity.fansBean must be set before this fragment is shown, or this line
        // throws a NullPointerException.
        requestRecord.sbodyId = String.valueOf(PersonalHomePageAcitity.fansBean.userId);

        // substring(5, length) drops the first five characters, the scheme and its colon, so the
        // stored URL begins with the two slashes.
        requestRecord.questUrl = "http://www.app-backend.example/nbsc/fansList.do".substring(5,
                "http://www.app-backend.example/nbsc/fansList.do".length());

        // 搜索本地缓存
        String jsonRecord = requestCache.queryRequestJson(requestRecord);
        // A cache hit is shown at once; the network load posted below replaces it when its reply
        // comes back.
        if (jsonRecord != null) {
            UserListResult result = com.peltazo.teamspace.mine.task.FansListTask.parseFans(jsonRecord, "");
            // 显示粉丝列表
            this.onListResult(result);
        }



        // View.post runs FansFragmentStarter on the UI thread once the root is attached, and
        // AsyncTask.execute must be called from the UI thread.
        rootView.findViewById(R.id.fans_fragment_root).post(new FansFragmentStarter(this));
        return rootView;
    }

    /**
     * 初始化列表视图
     */
    private void initList() {
        listView = (CustomListView) rootView.findViewById(R.id.custom_fans_fragment_list);

        // 初始化适配器
        adapter = new FansFocusAdapter(this.getActivity(), null);
        adapter.setOnFansFocusActionListener(new FansAdapterListener(this));
    }

    /**
     * 列表获取粉丝列表
     */
    public void onListResult(UserListResult result) {
        // initList never sets the adapter, so listView stays empty until the first result, cached
        // or fetched, reaches this line.
        adapter.setFans(result.users);
        listView.setAdapter(adapter);

        if (result.users.size() < 1) {
            listView.setEmptyText(R.string.no_fans_text);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 显示关注结果
     */
    public void onFollowResult(UserListResult result) {
        // 取出选中的粉丝
        FansBean selectedFans = (FansBean) adapter.getItem(selectedPosition);

        // 切换关注状态
        if (selectedFans.ifFavorite == true) {
            // The reply body is not read; success alone flips ifFavorite on the row at
            // selectedPosition, so that field must still name the row whose tap started the task.
            selectedFans.ifFavorite = false;
        } else {
            selectedFans.ifFavorite = true;
        }

        // 更新本地数据
        adapter.replaceFan(selectedPosition, selectedFans);
        // replaceFan stores the flipped bean back at the same index; resetting the adapter and
        // notifying redraws the row with its new state.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取粉丝列表请求数据线程
     */
    @SuppressLint("NewApi")
    public class LoadFansTask extends AsyncTask<String, Object, UserListResult> {
        /**
         * This context shadows the fragment's field. It is the activity passed by
         * FansFragmentStarter and is later cast to Activity for the transition animation.
         */
        private Context context;
        Dialog loadingDialog;

        public LoadFansTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = DialogHelper.showLoadingWithTask(context, this);
            super.onPreExecute();
        }

        @Override
        protected UserListResult doInBackground(String... params) {
            return fetchFans(params);
        }

        protected UserListResult fetchFans(String... params) {
            // params[0] is the viewed user's id as a string; calling execute with no arguments
            // would throw ArrayIndexOutOfBoundsException here.
            return com.peltazo.teamspace.mine.task.FansListTask.requestFans(params[0]);
        }

        @Override
        protected void onPostExecute(UserListResult result) {
            showResult(result);
        }

        protected void showResult(UserListResult result) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // A null result gets the network-error toast. Code 100 shows the list. Otherwise, a
            // handleErrorCode value of 1 shows the server message, 3 opens BeforeMainActivity, and
            // any other value opens LodingActivity with a slide-up transition.
            if (result == null) {
                DialogHelper.showToast(context, "网络请求异常", true);
            } else {
                // 连接成功
                if (100 == result.code) {
                    FansFragment.this.onListResult(result);

                }
                // 业务失败
                else if (1 == result.handleErrorCode(result.code)) {
                    DialogHelper.showToast(context, result.message, true);
                } else if (1 == result.handleErrorCode(result.code)) {
                    DialogHelper.showToast(context, result.message, true);
                }
                else if (3 == result.handleErrorCode(result.code)) {

                    Intent intent = new Intent(context, BeforeMainActivity.class);
                    intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LodingActivity.class);
                    intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                super.onPostExecute(result);
            }

        }
    }

    /**
     * 网络连接关注线程任务
     */
    @SuppressLint("NewApi")
    public class FansFollowTask extends AsyncTask<UserBean, Object, UserListResult> {
        private Context context;
        Dialog loadingDialog;
        /**
         * When showDialog is false, no dialog is created, and showResult's null check then leaves
         * nothing to dismiss.
         */
        boolean showDialog = false;
        /**
         * follow goes straight to requestFavoriteUser; FansAdapterListener sets it to the opposite
         * of the row's current ifFavorite.
         */
        boolean follow = false;

        public FansFollowTask(Context context, boolean showDialog, boolean follow) {
            this.context = context;
            this.showDialog = showDialog;
            this.follow = follow;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                loadingDialog = DialogHelper.showLoadingWithTask(context, this);
            }

            super.onPreExecute();
        }

        @Override
        protected UserListResult doInBackground(UserBean... params) {
            return followUser(params);
        }

        protected UserListResult followUser(UserBean... params) {

            return FavoriteUserTask.requestFavoriteUser(params[0], follow);
        }

        @Override
        protected void onPostExecute(UserListResult result) {
            showResult(result);
        }

        protected void showResult(UserListResult result) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            if (result == null) {
                DialogHelper.showToast(context, "网络请求异常", true);
            } else {
                // 连接成功
                if (100 == result.code) {
                    DialogHelper.showToast(context, "成功", true);
                    // Success shows a short toast and then flips the tapped row; error codes use
                    // the same mapping as LoadFansTask.
                    FansFragment.this.onFollowResult(result);
                }
                // 业务失败
                else if (1 == result.handleErrorCode(result.code)) {
                    DialogHelper.showToast(context, result.message, true);
                } else if (1 == result.handleErrorCode(result.code)) {
                    DialogHelper.showToast(context, result.message, true);
                }

                else if (3 == result.handleErrorCode(result.code)) {

                    Intent intent = new Intent(context, BeforeMainActivity.class);
                    intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LodingActivity.class);
                    intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                super.onPostExecute(result);
            }

        }
    }
}
