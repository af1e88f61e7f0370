// Stand-in for MobTools' FakeActivity (com.mob.tools.FakeActivity): plain stand-in, not the vendor's
// code. A page with an activity-like life and no window of its own: shown, given key events,
// finished, and its result handed to the page that showed it for a result.
package com.mob.tools;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.HashMap;

public class FakeActivity {

    private Context context;
    private FakeActivity resultReceiver;
    private HashMap<String, Object> result;

    public void show(Context context, Intent intent) {
        this.context = context;
        onCreate();
    }

    public void showForResult(Context context, Intent intent, FakeActivity resultReceiver) {
        this.resultReceiver = resultReceiver;
        show(context, intent);
    }

    public void onCreate() { result = null; }

    public Context getContext() { return context; }

    /** The back key finishes the page. */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    /** Returning true keeps the page from finishing. */
    public boolean onFinish() { return false; }

    public void setResult(HashMap<String, Object> result) { this.result = result; }

    /** Gets the result of a page this one showed for a result. */
    public void onResult(HashMap<String, Object> data) {
    }

    public void finish() {
        if (onFinish()) {
            return;
        }
        FakeActivity receiver = resultReceiver;
        resultReceiver = null;
        if (receiver != null) { receiver.onResult(result); }
    }
}
