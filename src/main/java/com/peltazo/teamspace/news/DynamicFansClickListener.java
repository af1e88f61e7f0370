/*
 * Opens the profile screen for the author of one row in the dynamic list when that row's avatar is
 * tapped. The item is fixed when the listener is built, so each bind creates a new listener for
 * the row's current item.
 */
package com.peltazo.teamspace.news;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.news.model.NewsItem;

class DynamicFansClickListener implements View.OnClickListener {
    
	final NewDynamicActivity.DynamicAdapter  adapter;

    private final NewsItem item;
	
    DynamicFansClickListener(NewDynamicActivity.DynamicAdapter adapter, NewsItem item) {
        this.adapter = adapter;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
    	Intent peoIntent = new Intent(adapter.activity, PersonalHomePageAcitity.class);
		// Takes the author fields (userId, avatarUrl, userName, userRelation), not the target
		// fields that onItemClick uses for type 3 rows.
		FansBean bean=new FansBean();
		bean.userId=item.userId;
		bean.userIcon=item.avatarUrl;
		bean.userName=item.userName;
		bean.ifFavorite=item.userRelation;
		peoIntent.putExtra("FansBean", bean);
		adapter.activity.startActivity(peoIntent);
    }
}
