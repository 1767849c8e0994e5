/*
 * Turns a broadcast with title, content and appname extras into a system notification; on Android
 * 8 and later it first creates the channel the builder posts to.
 */
package com.pelranor.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Receives the "UNITY_NOTIFICATOR" alarm that AndroidApi.pushMessage sets, and posts its title and
 * content as a notification with the app's icon. A later one replaces the one shown.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String s_strTag = "xxmjj." + NotificationReceiver.class.getSimpleName();
    private static final String s_strChannelId = "UNITY_NOTIFICATOR";

    @Override
    public void onReceive(Context pContext, Intent pIntent) {
        Log.d(s_strTag, "onReceive => title: " + pIntent.getStringExtra("title"));
        NotificationManager pManager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder pBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed and keeps the user's settings for
            // it; the appname extra becomes the channel's visible name.
            pManager.createNotificationChannel(new NotificationChannel(s_strChannelId,
                    pIntent.getStringExtra("appname"), NotificationManager.IMPORTANCE_DEFAULT));
            pBuilder = new Notification.Builder(pContext, s_strChannelId);
        } else {
            pBuilder = new Notification.Builder(pContext);
        }
        // The small icon is the app's launcher icon taken from ApplicationInfo, and auto-cancel
        // removes the notification when it is tapped.
        pBuilder.setSmallIcon(pContext.getApplicationInfo().icon)
                .setContentTitle(pIntent.getStringExtra("title"))
                .setContentText(pIntent.getStringExtra("content"))
                .setAutoCancel(true);
        // The id is the constant 1 for every broadcast, so any other notification this app posts
        // with id 1 would be replaced as well.
        pManager.notify(1, pBuilder.build());
    }
}
