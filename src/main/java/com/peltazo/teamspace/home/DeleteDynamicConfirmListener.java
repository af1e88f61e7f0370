/*
 * Confirm button of the delete-dynamic prompt. It reaches the activity through the prompt
 * listener, cancels the dialog stored in activity.dialog, and runs a DeleteDynamicTask with
 * dymc.dynamicId turned into a string.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.home.task.DeleteDynamicTask;

class DeleteDynamicConfirmListener implements android.view.View.OnClickListener {

    final DeleteDynamicPromptListener promptListener;

    DeleteDynamicConfirmListener(DeleteDynamicPromptListener deletedynamicpromptlistener) {
        promptListener = deletedynamicpromptlistener;
    }

    @Override
    public void onClick(View v) {
        promptListener.activity.dialog.cancel();
        DeleteDynamicTask task = new DeleteDynamicTask(promptListener.activity);
        task.execute((new StringBuilder(String.valueOf(promptListener.activity.dymc.dynamicId))
                .toString()));
    }
}
