/*
 * Handles taps in the detail screen's label list. It copies the tapped label's type, id and title
 * into a new LabelBean and opens LabelDetailActivity with it under key "label".
 */
package com.peltazo.teamspace.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.model.LabelBean;

class DynamicLabelItemClickListener implements AdapterView.OnItemClickListener {
	final DynamicDetailAcitity activity;
	DynamicLabelItemClickListener(DynamicDetailAcitity acitity) {
		this.activity = acitity;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires the list adapter to hold LabelBean items; any other type throws
		// ClassCastException.
		LabelBean bean = (LabelBean) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity,LabelDetailActivity.class);
		LabelBean bean1 = new LabelBean();
		bean1.labelType = bean.labelType;
		bean1.labelId = bean.labelId;
		bean1.labelTitle = bean.labelTitle;
		intent.putExtra("label",bean1);
		activity.startActivity(intent);
	}
}
