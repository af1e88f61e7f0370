/*
 * Copies the bundled welcome video from raw resources to a fixed file path. Once the file exists,
 * later runs return at once without opening the resource.
 */
package com.peltazo.teamspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 复制欢迎视频资源到 sdcard。
 *
 * Streams R.raw.welcome_video into TARGET_PATH; skipped if the file already exists.
 */
class WelcomeVideoCopier implements Runnable {

    private static final String TARGET_PATH =
            "sdcard/Android/data/com.peltazo.teamspace/welcome_video.mp4";

    final MainActivity activity;

    WelcomeVideoCopier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File targetFile = new File(TARGET_PATH);
        // An existing file of any size ends the task before the resource is opened.
        if (targetFile.exists()) {
            return;
        }

        InputStream inputStream = activity.getResources()
                .openRawResource(R.raw.welcome_video);
        try {
            FileOutputStream outputStream = new FileOutputStream(TARGET_PATH);
            // Copies in 8 KB chunks, and a read of 0 or -1 ends the loop; for example, a
            // 20,000-byte video takes reads of 8192, 8192 and 3616 bytes.
            byte[] buffer = new byte[8192];
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                } else {
                    outputStream.close();
                    inputStream.close();
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
