/*
 * Submits the registration profile after validateInput passes, as a UserBean sent by an
 * UpdateUserTask with updateType 0.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

import com.peltazo.teamspace.AppConfig;
import com.peltazo.teamspace.mine.task.UpdateUserTask;
import com.peltazo.teamspace.model.UserBean;

class RegisterSubmitInfoClickListener implements View.OnClickListener {
    final RegestPersonalInfoActivity activity;
    
    RegisterSubmitInfoClickListener(RegestPersonalInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.validateInput()) {
            UserBean bean = new UserBean();
            bean.userName = activity.nameEdit.getInputText();
            // Only the exact text "女" maps to "0"; any other text, empty included, maps to "1".
            bean.userSex = "女".equals(activity.sexEdit.getInputText()) ? "0" : "1";
            // The icon field gets a file path joined from AppConfig.photoDir and the crop temp
            // file name.
            bean.userIcon = AppConfig.photoDir + AppConfig.userIconCropTempName;
            bean.updateType = 0;
            new UpdateUserTask(activity).execute(bean);
        }
    }
}
