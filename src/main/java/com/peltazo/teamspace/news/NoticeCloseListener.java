/*
 * Closes a NewNoticeActivity from its title bar, returning its resultCount as the "count" extra
 * with RESULT_OK, the same result its back key gives.
 */
package com.peltazo.teamspace.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
    
	final NewNoticeActivity activity;
    
    NoticeCloseListener(NewNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	Intent intent=new Intent();
		intent.putExtra("count", activity.resultCount);
		activity.setResult(Activity.RESULT_OK,intent);
		activity.finish();
    }
}
