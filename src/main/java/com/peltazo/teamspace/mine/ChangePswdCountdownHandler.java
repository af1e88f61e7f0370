/*
 * Drives the resend-code countdown on the change-password screen: each message with code 1 takes
 * one second off the activity's counter and relabels the button, and at zero it restores the
 * button and stops the timer.
 */
package com.peltazo.teamspace.mine;

import android.os.Handler;
import android.os.Message;

import com.peltazo.teamspace.R;

class ChangePswdCountdownHandler extends Handler {
    final ChangePswdActivity activity;
    
    ChangePswdCountdownHandler(ChangePswdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // A counter of 5 becomes 4 and the button reads "4秒"; other message codes only reach
            // the superclass.
            activity.countdown--;
            if (activity.countdown == 0) {
                activity.sendCodeButton.setText("再次获取验证码");
                activity.sendCodeButton.setBackgroundResource(R.drawable.common_orange_btn_selector);
                activity.sendCodeButton.setEnabled(true);
                activity.countdownTimer.cancel();
            } else {
                activity.sendCodeButton.setText(activity.countdown + "秒");
                activity.sendCodeButton.setEnabled(false);
            }
            
            break;
        }
        super.handleMessage(msg);
    }
}
