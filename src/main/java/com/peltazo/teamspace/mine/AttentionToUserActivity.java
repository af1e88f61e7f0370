/*
 * Lets the user pick recommended users to follow, loaded page by page into an XListView.
 * Pull-to-refresh and load-more build a request whose title is the page number and whose subtitle
 * is the page size, then run UserListTask. Its handleResult replaces or appends users, preselects
 * every new one and rebuilds the adapter. Taps on a row toggle a user in and out of selectedUsers
 * through onRecommendClick. validateSelection requires at least one pick, joinUserIds turns the
 * picks into a comma-separated id string, and onFollowSuccess opens MainActivity.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.adapter.RecommendUserAdapter;
import com.peltazo.teamspace.mine.result.MessageListResult;
import com.peltazo.teamspace.mine.result.RecommendUserInfo;
import com.peltazo.teamspace.mine.result.UserListResult;
import com.peltazo.teamspace.mine.task.RecommendUserTask;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.view.XListView;

import java.util.ArrayList;

/**
 * 选择要关注的用户
 */
public class AttentionToUserActivity extends BaseActivity implements RecommendUserAdapter.OnRecommendClickListener, XListView.XListViewListener {
    public RecommendUserAdapter     adapter;
    private TitleBar            titleBar;
    private Dialog              dialog;
    private XListView           listView;
    /**
     * Current page, starting at 1; onRefresh resets it and onLoadMore increments it before each
     * request.
     */
    public int                  page                = 1;
    /**
     * Kept as a string because it is sent in the request's subtitle field.
     */
    public String               pageSize            = "10";
    public String               labelId             = "";
    public boolean              hasMore             = true;
    /**
     * users backs the adapter; selectedUsers holds the picks, and every user a page returns is
     * added to it already selected.
     */
    public ArrayList<RecommendUserInfo> users = new ArrayList<RecommendUserInfo>();
    public ArrayList<RecommendUserInfo> selectedUsers = new ArrayList<RecommendUserInfo>();
    private int                 scrollPosition = 0;
    private int                 selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.register(this, getClass().getName());
        setContentView(R.layout.attention_uesr_layout);
        Intent intent = getIntent();
        if(intent.hasExtra("labelId")){
            labelId = intent.getStringExtra("labelId");
        }
        adapter = new RecommendUserAdapter(this, users);
        adapter.setListener(this);
        initTitleBar();
        // Posting to the root view runs AttentionUserRunnable later on the UI thread, after
        // onCreate has returned.
        findViewById(R.id.root_label_user).post(new AttentionUserRunnable(this));
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("关注用户", 0, new AttentionBackClickListener(this), null, null, null, null, 0, new AttentionSubmitClickListener(this), null,
                null);

        listView = (XListView) findViewById(R.id.label_user_list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // A MessageListResult is reused as the request: title carries the page number and subtitle
        // the page size, so page 1 gives title "1" and subtitle "10".
        MessageListResult msgListResult = new MessageListResult();
        page = 1;
        hasMore = true;
        msgListResult.subtitle = pageSize;
        msgListResult.title = String.valueOf(page);
        // The reloaded first page re-adds all its users as selected, so clearing here keeps them
        // from being listed twice.
        selectedUsers.clear();
        new UserListTask(this, true).execute(msgListResult);
        // The pull indicators stop at once, while the task's loading dialog shows progress until
        // the response arrives.
        stopLoading();
    }
    
    @Override
    public void onLoadMore() {
        if (hasMore) {
            page++;
            MessageListResult msgListResult = new MessageListResult();
            msgListResult.subtitle = pageSize;
            msgListResult.title = String.valueOf(page);
            new UserListTask(this, true).execute(msgListResult);
        } else {
            // Once a response reports total 0, hasMore stays false until the next refresh, so
            // further pulls only show a toast.
            DialogHelper.showToast(appContext, "没有更多内容了", false);
        }
        stopLoading();
    }
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    public class UserListTask extends AsyncTask<MessageListResult, Integer, MessageListResult> {
        private Context context;
        boolean showLoading = false;
        Dialog progressDialog;

        public UserListTask(Context context, boolean showLoading) {
            this.context = context;
            this.showLoading = showLoading;
        };

        @Override
        protected MessageListResult doInBackground(MessageListResult... params) {
            return doRequest(params);
        }

        @Override
        protected void onPreExecute() {
            if (showLoading) {
                // The dialog is kept so handleResult can dismiss it when the response arrives.
                progressDialog = DialogHelper.showLoadingWithTask(context, this);
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(MessageListResult result) {
            handleResult(result);
        }

        protected MessageListResult doRequest(MessageListResult... params) {
            return RecommendUserTask.requestRecommendUsers(params[0]);
        }

        protected void handleResult(MessageListResult result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // With hasMore false the response is dropped after the dialog closes, and the list is
            // left as it is.
            if(!hasMore){
                DialogHelper.showToast(context, "没有更多内容了", true);
                return;
            }
            if (result == null )
                DialogHelper.showToast(context, "网络请求异常", true);
            else {
                if (100 == result.code) {
                    ArrayList<RecommendUserInfo> messageList = new ArrayList<RecommendUserInfo>();
                    for (RecommendUserInfo cu: result.messages){
                        // Every returned user starts out selected, which matches its addition to
                        // selectedUsers below.
                        cu.selected = true;
                        messageList.add(cu);
                    }
                    // Page 1 replaces the list object, and the adapter gets the new reference
                    // through setUsers below; later pages append.
                    if(page == 1){
                        users = messageList;
                    }else{
                        users.addAll(messageList);
                    }
                    if(result.total == 0){
                        hasMore = false;
                    }
                    if(page == 1){
                        scrollPosition = 0;
                    }else{
                        // Scrolls to the start of the last full block of ten: 25 users gives 25/10
                        // = 2, minus 1 is 1, times 10 is position 10.
                        scrollPosition = (users.size()/ 10 - 1) * 10;
                    }
                    selectedUsers.addAll(messageList);
                    adapter.setUsers(users);
                    // The adapter is set again on every load, which resets the scroll, so
                    // setSelection then moves to scrollPosition.
                    listView.setAdapter(adapter);
                    listView.setSelection(scrollPosition);
                } else {
                    // The server message is shown only for codes where handleErrorCode returns 1;
                    // other codes show nothing here.
                    if (1 == result.handleErrorCode(result.code)) {
                        DialogHelper.showToast(AttentionToUserActivity.this, result.message, true);
                    }
                }
                super.onPostExecute(result);
            }
        }
    }
    
    public String joinUserIds(ArrayList<RecommendUserInfo> userList){
        String userIds = "";
        // With several users, each id gets a leading comma and the first character is then
        // dropped: ids 7 and 9 give ",7,9" and then "7,9".
        if(userList.size() != 1){
            for (RecommendUserInfo sUser : userList) {
                userIds = userIds + "," +  sUser.userId;
            }
            userIds = userIds.substring(1, userIds.length());
        }else{
            userIds = userIds + userList.get(0).userId;
        }
        
        return userIds;
    }
    
    public void onFollowSuccess(UserListResult result){
        startActivity(new Intent(AttentionToUserActivity.this, MainActivity.class));
    }
    
    @Override
    public void onRecommendClick(int position, RecommendUserInfo user) {
        selectedPosition = position;
        // The flag and the user's membership in selectedUsers change together so they stay in
        // step; replaceUser redraws that row.
        if(user.selected){
            user.selected = false;
            selectedUsers.remove(user);
            adapter.replaceUser(position,user);
        }else{
            user.selected = true;
            selectedUsers.add(user);
            adapter.replaceUser(position,user);
        }
        
    };

    public boolean validateSelection() {
        boolean result = true;
        // An empty selection shows a prompt dialog and returns false; any pick returns true.
        if(selectedUsers.size() < 1){
            dialog = DialogHelper.showSingleButtonDialog(this, "温馨提示", "请选择要关注的用户", "确定", null);
            result = false;
        }
        
        return result;
    }
}
