/*
 * Turns an IM push message into a system notification for the app. Its content intent is a VIEW
 * intent on a URI built from the package name, the path "conversation", the conversation type's
 * name in lower case, and the target id as a query parameter. Any activity that handles that URI
 * opens when the notification is tapped, and the notification cancels itself on tap.
 */
package com.peltazo.teamspace.rongim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

/**
 * A chat message that arrives while the user is not connected is shown as a system notification
 * that opens its conversation.
 */
class PushNotificationReceiver implements RongIMClient.OnReceivePushMessageListener {

    final RongImManager manager;

    PushNotificationReceiver(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onReceivePushMessage(PushNotificationMessage message) {
        Context context = MyApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(message.getConversationType().getName().toLowerCase())
                .appendQueryParameter("targetId", message.getTargetId()).build());
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name)).setContentText(message.getPushContent())
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(message.getTargetId().hashCode(), notification);
        // Returning true reports the push as handled here.
        return true;
    }
}
