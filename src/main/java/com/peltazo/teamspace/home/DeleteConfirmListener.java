/*
 * Handles the confirm button of the home list's delete dialog by closing the dialog and starting a
 * delete request for the item's dynamicId.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

//确认删除动态
class DeleteConfirmListener implements View.OnClickListener {
	final HomeFragment fragment;
    private final int position;
    private final DynamicItem item;
	DeleteConfirmListener(HomeFragment frag,int pnoe,DynamicItem itm) {
		fragment = frag;
		position = pnoe;
		item = itm;
	}
	public void onClick(View pView) {
		fragment.dialog.cancel();//取消对话框
		// restoreListPosition later removes clickedPosition and scrolls to selectedIndex, so both
		// are set before the task runs.
		fragment.selectedIndex = position;
		fragment.clickedPosition = position;
		fragment.new DeleteDynamicTask(fragment.getActivity()).execute(String.valueOf(item.dynamicId));//删除动态
	}
}
