/*
 * Each timer tick sends a message with code 1 to the activity's handler, so the countdown's view
 * changes happen on that handler's thread, not on the timer's thread.
 */
package com.peltazo.teamspace.mine;

import android.os.Message;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
    final RegestMenberActivity activity;
    
    RegisterCountdownTask(RegestMenberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
