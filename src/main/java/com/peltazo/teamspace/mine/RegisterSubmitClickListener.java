/*
 * Sends the registration once checkInput(true) passes: the three inputs are packed into a
 * SignedUserParams, signed, and handed to a RegisterTask.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

import com.peltazo.teamspace.mine.result.SignedUserParams;
import com.peltazo.teamspace.mine.task.RegisterTask;

class RegisterSubmitClickListener implements View.OnClickListener {
    final RegestMenberActivity activity;
    
    RegisterSubmitClickListener(RegestMenberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // 验证输入的合法性
        if (activity.checkInput(true)) {
            SignedUserParams params = new SignedUserParams();
            // The fields are filled as the code sets them: phone input into token, password input
            // into userName, code input into timestamp; sign is called on the object only after
            // all three are set.
            params.token = activity.phoneInput.getInputText();
            params.userName = activity.passwordInput.getInputText();
            params.timestamp = activity.codeInput.getInputText();
            // 加签名
            params.userIcon = SignedUserParams.sign(params);
            new RegisterTask(activity).execute(params);
        }
    }
}
