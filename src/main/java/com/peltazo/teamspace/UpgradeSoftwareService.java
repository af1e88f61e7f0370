/*
 * Reads the download address, version, force flag and notification title from the start intent,
 * then downloads on a new thread so that onStartCommand returns at once. The file goes to the
 * app's external files directory as title_version.apk, and progress is shown under one
 * notification id that is updated in place. After the download the same notification becomes a
 * tap-to-install entry, or an error entry on IOException. stopSelf(startId) follows each run.
 */
package com.peltazo.teamspace;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK named by "upgradeUrl" with a progress notification, then offers it for
 * install; a forced upgrade ("forceUp") opens the installer at once.
 */
public class UpgradeSoftwareService extends Service {

    private static final int NOTIFICATION_ID = 1189;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no address to fetch, so nothing is started.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("upgradeUrl");
        final String version = intent.getStringExtra("apk_version");
        final boolean forceUp = intent.getBooleanExtra("forceUp", false);
        final String name = intent.getStringExtra("notificationName");
        final int id = startId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, new File(getExternalFilesDir(null), name + "_" + version + ".apk"), name, forceUp);
                // stopSelf with this start id stops the service only if no later start command has
                // arrived in the meantime.
                stopSelf(id);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, File apk, String name, boolean forceUp) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(name)
                .setContentText("正在下载 0%").setProgress(100, 0, false).setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int count, done = 0, shown = 0;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                done += count;
                // Long arithmetic keeps done * 100 from overflowing int on large files. An unknown
                // length of -1 keeps the percentage at 0.
                int percent = total > 0 ? (int) (done * 100L / total) : 0;
                // The notification is refreshed only after a gain of at least 5 points, e.g. at 5,
                // 12 and 17, rather than on every 8 KB chunk.
                if (percent >= shown + 5) {
                    shown = percent;
                    manager.notify(NOTIFICATION_ID, builder.setContentText("正在下载 " + percent + "%")
                            .setProgress(100, percent, false).build());
                }
            }
            out.close();
            in.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            manager.notify(NOTIFICATION_ID, builder.setContentText("下载失败").setProgress(0, 0, false)
                    .setOngoing(false).setSmallIcon(android.R.drawable.stat_notify_error).build());
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its own to start the
        // installer in.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.notify(NOTIFICATION_ID, builder.setContentText("下载完成，点击安装").setProgress(0, 0, false)
                .setOngoing(false).setAutoCancel(true).setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentIntent(PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_IMMUTABLE)).build());
        // A forced upgrade opens the installer right away instead of waiting for a tap on the
        // notification.
        if (forceUp) {
            startActivity(install);
        }
    }
}
