/*
 * This screen lets the user pick interest labels. onCreate builds the adapter over an empty list
 * and posts a load runnable. onLabelsLoaded forwards the first notice, marks every label selected,
 * appends the labels to interests, copies them into selectedInterests and binds the list.
 * onLabelClick then toggles labels in and out of that copy. checkSelection requires at least one
 * label, buildIdString joins the selected ids with commas, and openAttentionPage opens the next
 * page for the first selected label.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.adapter.LabelListAdapter;
import com.peltazo.teamspace.mine.result.LabelListResult;
import com.peltazo.teamspace.mine.result.LabelPageResult;
import com.peltazo.teamspace.model.AlertMessage;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.ArrayList;

/**
 * 兴趣标签选择
 *
 */
public class InterestChoseActivity extends BaseActivity implements LabelListAdapter.OnLabelActionListener {

	/**
	 * This list is shown by the adapter. onLabelsLoaded appends to it and never clears it, so a
	 * second load would add the labels again.
	 */
	ArrayList<LabelBean> interests = new ArrayList<LabelBean>();
	private LabelListAdapter interestAdapter;
	public ArrayList<LabelBean> selectedInterests = new ArrayList<LabelBean>();
	private CustomListView listView;
	private Dialog dialog;
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this,this.getClass().getName());
		setContentView(R.layout.choose_interest_layout);
		initViews();

		// The adapter is built over the still-empty list; onLabelsLoaded fills it and sets the
		// listener.
		interestAdapter = new LabelListAdapter(this, interests, interests);
		findViewById(R.id.root_interest).post(new InterestChoseLoadRunnable(InterestChoseActivity.this));
	}

	private void initViews() {
		titleBar = (TitleBar)findViewById(R.id.layout_title_bar);
		listView = (CustomListView) findViewById(R.id.gv_interest_grid);
		titleBar.setup("兴趣选择", 0, new InterestChoseBackListener(this), 
				null, null, null, null,0, null, "下一步", 
				new InterestSubmitListener(this));
	}

	/**
	 * For ids 3 and 7 the loop builds ",3,7" and substring(1) gives "3,7"; a single label 5 gives
	 * "5". An empty list reaches substring(1, 0) on "" and throws StringIndexOutOfBoundsException,
	 * which checkSelection's non-empty rule avoids.
	 */
	public String buildIdString(ArrayList<LabelBean> selectedInterests2) {
		String iis = "";
    	if(selectedInterests2.size()!=1) {
    		
        	for(LabelBean item:selectedInterests2) {
        		
        		iis += "," +  item.labelId;
        	}
        	iis = iis.substring(1, iis.length());
        } else
    		iis += selectedInterests2.get(0).labelId;

		return iis;
	}
	
	
    public void onLabelsLoaded(LabelPageResult labels){
    	
    	// The single-message and multi-message branches both forward only the first message; with
    	// no messages, null is sent with the area count.
    	if(labels.notices.alertMessages.size() == 1) {
    		MyApplication.sendTeamMessage(0, labels.notices.messageAreaCount, labels.notices.alertMessages.get(0));
    	} else if (labels.notices.alertMessages.size() > 1){
    		MyApplication.sendTeamMessage(0, labels.notices.messageAreaCount, labels.notices.alertMessages.get(0));
    	} else {
    		MyApplication.sendTeamMessage(0, labels.notices.messageAreaCount, (AlertMessage)null);
    	}
    	
    	for(LabelBean iterator:labels.labels) {
    		
    		// Every loaded label starts selected, so by default the whole list counts as chosen.
    		iterator.ifFavorite = true;
    		interests.add(iterator);
    	}
    	
    	// selectedInterests is a copy of interests, so removing a label in onLabelClick leaves the
    	// displayed list whole.
    	this.selectedInterests = new ArrayList<LabelBean>(interests);
    		
    	interestAdapter.setItems(interests);
        interestAdapter.setOnLabelActionListener(this);
        
        listView.setAdapter(interestAdapter);
        listView.invalidate();
    }

	@Override
	public void onLabelClick(int position, ArrayList<LabelBean> items, LabelBean bean) {
		
			// Only bean is used. Its flag is inverted, and selectedInterests gains or loses it to
			// match.
			if(bean.ifFavorite){
	
				bean.ifFavorite = false;
				selectedInterests.remove(bean);
			} else {
	
				bean.ifFavorite = true;
				selectedInterests.add(bean);
				
			}
	}
	
	public void openAttentionPage(LabelListResult labels) {
		
		Intent intent;
		
		intent = new Intent(InterestChoseActivity.this, AttentionToUserActivity.class);
    	// This uses the first entry of selectedInterests, that is the earliest loaded label still
    	// selected or else the earliest re-added one. An empty selection throws
    	// IndexOutOfBoundsException. The labels argument is unused.
    	intent.putExtra("labelId", String.valueOf(selectedInterests.get(0).labelId));
    	startActivity(intent);
    	
	}
	

	/**
    * 对兴趣选择结果的验证
    */
   public boolean checkSelection() {

       boolean resultFlag = true;
       // Fewer than one selected label shows a prompt dialog and returns false.
       if (selectedInterests.size() < 1) {

           dialog = DialogHelper.showSingleButtonDialog(this, "温馨提示", "请选择一个标签",
                   "确定", null);
           resultFlag = false;
       } 
       return resultFlag;
   }

}
