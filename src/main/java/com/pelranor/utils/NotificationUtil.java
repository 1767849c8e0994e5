/*
 * Checks whether the user allows this app's notifications, and opens the settings screen where
 * that can be changed.
 */
package com.pelranor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {
    public static boolean isNotifyEnabled(Activity pActivity) {
        // NotificationManagerCompat handles every API level, so this check needs no version test.
        return NotificationManagerCompat.from(pActivity).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings.
     */
    public static void goSetting(Activity pActivity) {
        Intent intent;
        // The per-app notification settings action exists only from API 26; older devices get the
        // general app details page, found by a package: Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, pActivity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pActivity.getPackageName()));
        }
        pActivity.startActivity(intent);
    }
}
