/*
 * Runs the code-resend countdown on the registration screen: each message with code 1 lowers
 * countdownSeconds by one and relabels submitButton, and when it reaches zero the button is
 * enabled again and the timer is cancelled.
 */
package com.peltazo.teamspace.mine;

import android.os.Handler;
import android.os.Message;

import com.peltazo.teamspace.R;

class RegisterCountdownHandler extends Handler {
    final RegestMenberActivity activity;
    
    RegisterCountdownHandler(RegestMenberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.countdownSeconds--;
            if (activity.countdownSeconds == 0) {
                activity.submitButton.setText("再次获取验证码");
                activity.submitButton.setBackgroundResource(R.drawable.common_orange_btn_selector);
                activity.submitButton.setEnabled(true);
                activity.countdownTimer.cancel();
                
            } else {
                activity.submitButton.setText(activity.countdownSeconds + "秒");
                // The button stays disabled on every tick above zero; a value of 3 shows "3秒".
                activity.submitButton.setEnabled(false);
            }
            
            break;
        }
        super.handleMessage(msg);
    }
}
