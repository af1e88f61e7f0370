/*
 * Lists the users passed in the userList extra and opens a personal home page for the one tapped.
 * onCreate registers with ActivityStack, reads the list, finds the views and then builds the
 * adapter. Taps come back to onItemClick through the adapter's listener.
 */
package com.peltazo.teamspace.search;

import android.content.Intent;
import android.os.Bundle;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.search.adapter.SearchUserAdapter;

import java.util.ArrayList;

public class MoreUserActivity extends BaseActivity implements
        SearchUserAdapter.OnUserClickListener {

    private CustomListView listView;

    public SearchUserAdapter adapter;

    private Intent intent = null;

    private ArrayList<UserBean> userList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.register(this, getClass().getName());
        setContentView(R.layout.more_user_layout);
        intent = getIntent();
        // Without this extra, userList stays null, and the adapter is built with null.
        if (intent.hasExtra("userList")) {
            userList = (ArrayList<UserBean>) intent
                    .getSerializableExtra("userList");
        }
        initViews();
        setupAdapter(userList);
    }

    public void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("用户", 0, null, "返回", new MoreUserBackListener(
                this), null, null, 0, null, null, null);
        listView = (CustomListView) findViewById(R.id.search_more_user_list);
    }

    public void setupAdapter(ArrayList<UserBean> users) {
        // The adapter is built from appContext rather than this activity.
        adapter = new SearchUserAdapter(appContext, users);
        listView.setAdapter(adapter);
        // The listener is set after the adapter is attached to the list.
        adapter.setListener(this);
    }

    @Override
    public void onItemClick(int position, UserBean user) {
        // The home page reads a FansBean, so the user's id, icon, name and description are
        // copied into one; other UserBean fields are not carried over.
        FansBean fansBean = new FansBean();
        fansBean.userId = user.userId;
        fansBean.userIcon = user.userIcon;
        fansBean.userName = user.userName;
        fansBean.userDes = user.userDes;
        Intent intent = new Intent(this, PersonalHomePageAcitity.class);
        // The FansBean goes into the intent under the key FansBean, so it must be Serializable or
        // Parcelable.
        intent.putExtra("FansBean", fansBean);
        startActivity(intent);
    }

}
