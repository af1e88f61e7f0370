/*
 * Lists the labels passed in the labelList extra and opens the detail screen for the one tapped.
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
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.search.adapter.SearchLabelAdapter;

import java.util.ArrayList;

public class MoreLabelActivity extends BaseActivity implements
        SearchLabelAdapter.OnLabelClickListener {

    private CustomListView listView;

    public SearchLabelAdapter adapter;

    private Intent intent = null;

    private ArrayList<LabelBean> labelList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.register(this, getClass().getName());
        setContentView(R.layout.more_label_layout);
        intent = getIntent();
        // Without this extra, labelList stays null, and the adapter is built with null.
        if (intent.hasExtra("labelList")) {
            labelList = (ArrayList<LabelBean>) intent
                    .getSerializableExtra("labelList");
        }
        initViews();
        setupAdapter(labelList);
    }

    public void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("参与者", 0, null, "返回", new MoreLabelBackListener(
                this), null, null, 0, null, null, null);
        listView = (CustomListView) findViewById(R.id.search_more_label_list);
    }

    public void setupAdapter(ArrayList<LabelBean> labels) {
        adapter = new SearchLabelAdapter(appContext, labels);
        listView.setAdapter(adapter);
        // The listener is set after the adapter is attached to the list.
        adapter.setListener(this);
    }

    @Override
    public void onItemClick(int position, LabelBean label) {
        Intent intent = new Intent(this, LabelDetailActivity.class);
        // The whole LabelBean goes into the intent, so it must be Serializable or Parcelable.
        intent.putExtra("label", label);
        startActivity(intent);
    }

}
