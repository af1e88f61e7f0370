/*
 * Opens the author of the dynamic shown on the detail screen: a label page when dymc has no user
 * id, otherwise that user's personal home page. Only identity fields are copied into a new bean,
 * which is passed as an intent extra.
 */
package com.peltazo.teamspace.home;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.LabelBean;

class DynamicAuthorClickListener  implements View.OnClickListener {
	final DynamicDetailAcitity activity ;
	DynamicAuthorClickListener(DynamicDetailAcitity acitity) {
		this.activity = acitity;
	}
	public void onClick(View view) {
		// A userId of 0 sends the label's type, id and title to LabelDetailActivity under key
		// "label" instead of opening a person.
		if(activity.dymc.userId == 0) {
			Intent intent = new Intent(activity,LabelDetailActivity.class);
			LabelBean bean = new LabelBean();
			bean.labelType = activity.dymc.labelType;
			bean.labelId = activity.dymc.labelId;
			bean.labelTitle = activity.dymc.labelTitle;
			intent.putExtra("label",bean);
			activity.startActivity(intent);
		}else {
			Intent intent = new Intent(activity,PersonalHomePageAcitity.class);
			FansBean bean = new FansBean();
			bean.userId = activity.dymc.userId;
			bean.userIcon = activity.dymc.userIcon;
			bean.userName = activity.dymc.userName;
			intent.putExtra("FansBean", bean);
			activity.startActivity(intent);
		}
	}
}
