// Stand-in for MobTools' UIHandler (com.mob.tools.utils.UIHandler): plain stand-in, not the vendor's
// code. Hands a message to a callback on the main looper.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) { return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what); }
}
