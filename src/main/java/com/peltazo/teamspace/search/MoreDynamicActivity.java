/*
 * Lists the dynamic items passed in the dynamicList extra and opens the detail screen for the one
 * tapped. onCreate registers with ActivityStack, reads the list, finds the views and then builds
 * the adapter. Taps come back to onItemClick through the adapter's listener.
 */
package com.peltazo.teamspace.search;

import android.content.Intent;
import android.os.Bundle;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.search.adapter.SearchContentAdapter;

import java.util.ArrayList;

public class MoreDynamicActivity extends BaseActivity implements
        SearchContentAdapter.OnContentClickListener {

    private CustomListView listView;

    public SearchContentAdapter adapter;

    private Intent intent = null;

    private ArrayList<DynamicItem> dynamicList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.register(this, getClass().getName());
        setContentView(R.layout.more_dynamic_layout);
        intent = getIntent();
        // Without this extra, dynamicList stays null, and the adapter is built with null.
        if (intent.hasExtra("dynamicList")) {
            dynamicList = (ArrayList<DynamicItem>) intent
                    .getSerializableExtra("dynamicList");
        }
        initViews();
        setupAdapter(dynamicList);
    }

    public void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("动态", 0, null, "返回",
                new MoreDynamicBackListener(this), null, null, 0, null, null,
                null);
        listView = (CustomListView) findViewById(R.id.search_more_dynamic_list);
    }

    public void setupAdapter(ArrayList<DynamicItem> dynamics) {
        // The adapter is built from appContext rather than this activity.
        adapter = new SearchContentAdapter(appContext, dynamics);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position, DynamicItem item) {
        Intent intent = new Intent(this, DynamicDetailAcitity.class);
        // The detail screen gets the id as a String, made by concatenating it with an empty
        // string.
        intent.putExtra("dynamicId", item.dynamicId + "");
        startActivity(intent);
    }

}
