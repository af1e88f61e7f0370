/*
 * Loads more label images when a drag ends at the bottom of the detail ScrollView. Move events are
 * counted in the activity's status field. On finger-up after at least one move, the count resets,
 * the bottom is checked, and a LabelImageTask starts if hasMore is set.
 */
package com.peltazo.teamspace.mine;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.peltazo.teamspace.mine.task.LabelImageTask;
import com.peltazo.teamspace.model.LabelBean;

class LabelScrollTouchListener implements View.OnTouchListener{

	final LabelDetailActivity activity;
	
	LabelScrollTouchListener(LabelDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: //移动
			// A plain tap has no ACTION_MOVE, so status stays 0 and the bottom check below is
			// skipped.
			activity.status +=1;
			break;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (activity.status > 0) {
				activity.status = 0;
				int scrollHeight = ((ScrollView) v).getChildAt(0)
						.getMeasuredHeight();
				int height = v.getHeight();
				int scrollY = v.getScrollY();
				// Bottom means the content height fits within the visible height plus the scroll
				// offset; for example, 2000 <= 800 + 1200 counts as the bottom.
				if (scrollHeight <= height + scrollY) {// 判断是否滑动到底部
					// 滑动到底部
					if(activity.hasMore){
						// The request uses the current page; addPictures moves the counter on.
						int page = activity.page;
						LabelBean label = new LabelBean();
						label.labelId = activity.label.labelId;
						label.page = String.valueOf(page);
						label.pageSize = activity.pageSize + "";
						LabelImageTask task = new LabelImageTask(activity, true);
						task.execute(label);
					}
				}
			}
		}
		// Returning false leaves the event to the ScrollView, so normal scrolling still works.
		return false;
	}

}
