/*
 * Wraps FaceParser initialization in a Runnable and passes it the application context rather than
 * an activity context.
 */
package com.peltazo.teamspace;

import com.peltazo.teamspace.face.FaceParser;

/**
 * 人脸识别初始化任务。
 *
 * Delegates to FaceParser.getInstance().init(context).
 */
class FaceInitRunnable implements Runnable {

    final MyApplication application;

    FaceInitRunnable(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        FaceParser.getInstance().init(application.getApplicationContext());
    }
}
