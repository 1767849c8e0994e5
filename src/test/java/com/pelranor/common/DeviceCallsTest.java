/*
 * Drives AndroidApi's device-facing static calls against Robolectric's shadow system services and
 * checks what they return or leave behind. Most tests first start the landscape game activity
 * through the base class. The shadows are then either primed before the call (telephony, package
 * info, connectivity, storage) or read back after it (alarms, notifications, clipboard, vibrator,
 * broadcasts). Idle() runs queued main-looper work, so asserts that follow a fired alarm or a sent
 * broadcast see its effect. The last test checks the nickname and phone-number rules and calls
 * them without starting the game.
 */
package com.pelranor.common;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.pelranor.AppTestBase;
import com.pelranor.gamebase.GameActivityLandscape;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AndroidApi's device calls. */
public class DeviceCallsTest extends AppTestBase {
    @Test
    public void aNotificationIsPostedWhenItsAlarmGoesOffAndClearedBeforeIt() {
        GameActivityLandscape pGame = StartGame();
        // The pushed message carries 60, a title and content. The test expects an alarm set more
        // than 50000 ms ahead, and once it fires, a notification whose title and text are the
        // second and third fields.
        AndroidApi.pushMessage("60_game_title_content");
        ShadowAlarmManager pAlarms = shadowOf((AlarmManager) pGame.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm pAlarm = pAlarms.peekNextScheduledAlarm();
        assertTrue(pAlarm.triggerAtTime > System.currentTimeMillis() + 50000);
        pAlarms.fireAlarm(pAlarm);
        Idle();
        Notification pPosted = shadowOf((NotificationManager) pGame.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("title", pPosted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("content", pPosted.extras.getString(Notification.EXTRA_TEXT));

        // A second push schedules a new alarm, and ClearNotification must cancel it, so no alarm
        // is left pending.
        AndroidApi.pushMessage("60_game_title_content");
        AndroidApi.ClearNotification();
        assertNull(pAlarms.getNextScheduledAlarm());
    }

    @Test
    public void versionNameSignAndOperator() throws Exception {
        GameActivityLandscape pGame = StartGame();
        assertEquals("10", AndroidApi.GetSelfVersion());
        assertEquals("超燃之战", AndroidApi.GetAppName());
        // The signature hex 0a0b is the two bytes 10 and 11, so the app sign must equal the
        // hex-encoded MD5 of {10, 11}.
        shadowOf(pGame.getPackageManager()).getInternalMutablePackageInfo("com.shiyi.xxmjj").signatures = new Signature[]{new Signature("0a0b")};
        byte[] arrDigest = MessageDigest.getInstance("MD5").digest(new byte[]{10, 11});
        assertEquals(new String(GlobalMethod.encodeHex(arrDigest)), AndroidApi.GetSelfAppSign());
        shadowOf(pGame.getPackageManager()).getInternalMutablePackageInfo("com.shiyi.xxmjj").versionName = "1.2.3";
        // With versionName set to 1.2.3 the version number reads 120, where InnerCommandsTest sees
        // 100 for the default 1.0.
        assertEquals("120", AndroidApiSdk.sdkCommand("get_self_app_info", "get_self_app_version_num", "", "", ""));

        TelephonyManager pPhone = (TelephonyManager) pGame.getSystemService(Context.TELEPHONY_SERVICE);
        // Before a subscriber id is set, GetIMSI answers with the text null rather than a Java
        // null.
        assertEquals("null", AndroidApi.GetIMSI());
        shadowOf(pPhone).setSubscriberId("46001123456789");
        assertEquals("46001123456789", AndroidApi.GetIMSI());
        // A subscriber id starting 46001 maps to operator 2.
        assertEquals("2", AndroidApi.GetNetWorkOperator());
        // The operator is held in GlobalMethod.g_iNetWorkOperator. Resetting it to -1 makes the
        // next call work it out again from the new id, which gives 1 for the prefix 99999.
        Set("com.pelranor.common.GlobalMethod", "g_iNetWorkOperator", -1);
        shadowOf(pPhone).setSubscriberId("99999123456789");
        assertEquals("1", AndroidApi.GetNetWorkOperator());

        shadowOf(pPhone).setLine1Number("+8613812345678");
        // A +86 prefix is stripped, leaving the 11 digits, while a 10-digit number gives the text
        // null.
        assertEquals("13812345678", AndroidApi.GetPhoneNum());
        shadowOf(pPhone).setLine1Number("1381234567");
        assertEquals("null", AndroidApi.GetPhoneNum());
    }

    @Test
    public void networkBatteryClipboardAndVibration() {
        GameActivityLandscape pGame = StartGame();
        // With no active network the status name is NO NETWORK.
        shadowOf((ConnectivityManager) pGame.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("NO NETWORK", AndroidApi.GetNetStatusName());

        // Until a battery broadcast arrives the power is -1. Level 45 on a scale of 50 then gives
        // 45 * 100 / 50 = 90 percent.
        assertEquals("-1", AndroidApi.GetDevicePower());
        Intent pBattery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        pBattery.putExtra(BatteryManager.EXTRA_LEVEL, 45);
        pBattery.putExtra(BatteryManager.EXTRA_SCALE, 50);
        pGame.sendBroadcast(pBattery);
        // The broadcast is delivered on the main looper, so Idle is needed before the power is
        // read again.
        Idle();
        assertEquals("90", AndroidApi.GetDevicePower());

        AndroidApi.CopyTextToClipboard("copied");
        assertEquals("copied", ((ClipboardManager) pGame.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        AndroidApi.StartVibrator(300);
        assertEquals(300, shadowOf((Vibrator) pGame.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // GetWifiMac is only checked to give the same answer on two calls, whatever the shadow
        // Wi-Fi reports.
        assertEquals(AndroidApi.GetWifiMac(), AndroidApi.GetWifiMac());
    }

    @Test
    public void sdCardPathCopyAndShortcut() throws Exception {
        GameActivityLandscape pGame = StartGame();
        // Without write permission and a mounted card the SD resource path is empty; with both it
        // ends in the app's Android/data directory.
        assertEquals("", AndroidApi.GetSDResPath());
        shadowOf(pGame.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(AndroidApi.GetSDResPath().endsWith("/Android/data/com.shiyi.xxmjj/"));

        File pDest = new File(pGame.getFilesDir(), "agent_copy.txt");
        // CopyModelToSdcard copies an asset to the given path and returns true, so the copy of
        // agent.txt must hold its [agent_info] section. An unknown asset name returns false.
        assertTrue(AndroidApi.CopyModelToSdcard("agent.txt", pDest.getPath()));
        assertTrue(new String(Files.readAllBytes(pDest.toPath()), "UTF-8").contains("[agent_info]"));
        assertFalse(AndroidApi.CopyModelToSdcard("no_such_asset", pDest.getPath()));

        // AddShortCut sends the launcher's install-shortcut broadcast, named after the app. The
        // second call is checked by comparing the earlier list's size with a fresh read of the
        // broadcasts.
        AndroidApi.AddShortCut();
        List<Intent> arrBroadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent pShortcut = arrBroadcasts.get(arrBroadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", pShortcut.getAction());
        assertEquals("超燃之战", pShortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        AndroidApi.AddShortCut();
        assertEquals(arrBroadcasts.size(), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void nickNameAndPhoneNumberRules() {
        // Nicknames of 2 to 10 characters pass: 张三abc_1234 has 10 and passes, while 张三abc_12345
        // has 11 and fails. A single character fails, and so does a name starting with a Latin
        // letter.
        assertEquals("1", AndroidApi.CheckNickNameCorrect("张三"));
        assertEquals("1", AndroidApi.CheckNickNameCorrect("张三abc_1234"));
        assertEquals("0", AndroidApi.CheckNickNameCorrect("张三abc_12345"));
        assertEquals("0", AndroidApi.CheckNickNameCorrect("张"));
        assertEquals("0", AndroidApi.CheckNickNameCorrect("a张三"));
        // Eleven-digit numbers with these prefixes pass, while prefixes 120 and 140 and lengths of
        // 10 or 12 digits fail. Each number is also the assert message, so a failing case names
        // itself.
        for (String strGood : new String[]{"13812345678", "13012345678", "13312345678", "18912345678", "14712345678"}) {
            assertEquals(strGood, "1", AndroidApi.CheckPhoneNumCorrect(strGood));
        }
        for (String strBad : new String[]{"12012345678", "1381234567", "138123456789", "14012345678"}) {
            assertEquals(strBad, "0", AndroidApi.CheckPhoneNumCorrect(strBad));
        }
    }
}
