package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.util.DialogHelper;

class DeleteDynamicPromptListener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;

    DeleteDynamicPromptListener(DynamicDetailAcitity dynamicDetailActivity) {
        activity = dynamicDetailActivity;
    }

    /**
     * The dialog is kept in the activity's dialog field so the confirm listener can cancel it before deleting.
     */
    @Override
    public void onClick(View view) {
        activity.dialog = DialogHelper.showTwoButtonDialog(activity, "删除提示",
                "是否删除这条动态", "取消", "确定", new DeleteDynamicConfirmListener(
                        this));
    }
}
