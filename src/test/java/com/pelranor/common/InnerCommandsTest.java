/*
 * Calls AndroidApiSdk.sdkCommand with command names the SDK class handles itself, then checks the
 * string it returns or the intent, broadcast or preference it leaves. The Command helper always
 * passes an empty fifth argument. The tests cover app and settings info, default preferences, the
 * encrypted broadcast to the cloud client, the start parameter, dialing, leaving without a lobby,
 * the notification switch and screen orientation.
 */
package com.pelranor.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;

import com.pelranor.AppTestBase;
import com.pelranor.gamebase.GameActivityLandscape;
import com.pelranor.utils.aes.AesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AndroidApiSdk's own commands. */
public class InnerCommandsTest extends AppTestBase {
    /**
     * Four-argument form of sdkCommand whose fifth parameter is always an empty string.
     */
    private static String Command(String P1, String P2, String P3, String P4) {
        return AndroidApiSdk.sdkCommand(P1, P2, P3, P4, "");
    }

    @Test
    public void appInfoSettingsAndPreferences() {
        StartGame();
        // Version name 1.0 and version code 1 give version number 100.
        assertEquals("1.0", Command("get_self_app_info", "get_self_app_version_name", "", ""));
        assertEquals("1", Command("get_self_app_info", "get_self_app_version_code", "", ""));
        assertEquals("100", Command("get_self_app_info", "get_self_app_version_num", "", ""));
        assertEquals("35", Command("get_android_head_version", "", "", ""));
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals("yes", Command("get_settings_info", "get_is_open_accelerometer_rotation", "", ""));

        // Values go in and come back as strings, and getInt on a key never set answers 0.
        Command("default_preferences_data", "setInt", "level", "7");
        Command("default_preferences_data", "setString", "name", "abc");
        assertEquals("7", Command("default_preferences_data", "getInt", "level", ""));
        assertEquals("abc", Command("default_preferences_data", "getString", "name", ""));
        assertEquals("0", Command("default_preferences_data", "getInt", "absent", ""));
    }

    @Test
    public void cloudBroadcastIsAesEncryptedWithThePackageKey() throws Exception {
        GameActivityLandscape pGame = StartGame();
        // SendUserLogin sends a broadcast aimed at the cloud client's package, with from set to
        // the package name plus .of.app.
        Command("game_cloud", "SendUserLogin", "player", "md5pwd");
        List<Intent> arrBroadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent pIntent = arrBroadcasts.get(arrBroadcasts.size() - 1);
        assertEquals("com.cloudapp.cloud.APP_MESSAGE", pIntent.getAction());
        assertEquals("com.cloudapp.cloud", pIntent.getPackage());
        assertEquals("com.shiyi.xxmjj.of.app", pIntent.getStringExtra("from"));
        // The message extra decrypts, with the AES key fixed from the package name, to JSON whose
        // action is Action_Login and whose detail joins user and password with a bar.
        String strPlain = GameCloudBroadcast.SuQiYunCloud.DecActionAndMsg(AesUtil.fixAESKey("com.shiyi.xxmjj"), pIntent.getStringExtra("message"));
        JSONObject pJson = new JSONObject(strPlain);
        assertEquals("Action_Login", pJson.getString("action"));
        assertEquals("player|md5pwd", pJson.getString("detail"));

        // A key fixed from another name yields null instead of throwing. A detail of 2000 x
        // characters makes SendToCloudGameClient return false.
        assertNull(GameCloudBroadcast.SuQiYunCloud.DecActionAndMsg(AesUtil.fixAESKey("other"), pIntent.getStringExtra("message")));
        assertFalse(GameCloudBroadcast.SendToCloudGameClient(pGame, "Action_Big", new String(new char[2000]).replace('\0', 'x')));
    }

    @Test
    public void telephoneStartParameterAndBackToLobby() {
        // The activity is built by hand so its launch intent can carry a data URI.
        Intent pStart = new Intent(RuntimeEnvironment.getApplication(), GameActivityLandscape.class);
        pStart.setData(Uri.parse("xxmjj://open?data=fromUri"));
        GameActivityLandscape pGame = Robolectric.buildActivity(GameActivityLandscape.class, pStart).setup().get();
        // The start parameter comes from the URI's data query value, but a data extra on the
        // intent wins once present.
        assertEquals("fromUri", Command("get_start_app_param", "", "", ""));
        pGame.getIntent().putExtra("data", "fromExtra");
        assertEquals("fromExtra", Command("get_start_app_param", "", "", ""));

        // open_telephone starts a dial intent for the number rather than placing the call.
        Command("open_telephone", "10086", "", "");
        Intent pDial = NextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, pDial.getAction());
        assertEquals("tel:10086", pDial.getDataString());

        // With the nolobby argument the command returns empty, starts no activity and finishes the
        // game.
        assertEquals("", Command("back_to_by_lobby", "{}", "nolobby", ""));
        assertNull(NextStartedActivity());
        assertTrue(pGame.isFinishing());
    }

    @Test
    public void notificationsAndScreenOrientation() {
        GameActivityLandscape pGame = StartGame();
        // check_notification answers 1 while notifications are enabled and 0 once the shadow
        // disables them. request_notification then returns 0 and, after Idle, opens the
        // notification settings for this package.
        assertEquals("1", Command("check_notification", "", "", ""));
        shadowOf((NotificationManager) pGame.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals("0", Command("check_notification", "", "", ""));
        assertEquals("0", Command("request_notification", "", "", ""));
        Idle();
        Intent pSettings = NextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, pSettings.getAction());
        assertEquals("com.shiyi.xxmjj", pSettings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Default and requested orientation both start as sensor landscape, and the config
        // orientation mirrors the resources. Setting the default to 1 (portrait) reads back as 1.
        assertEquals(Integer.toString(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE), Command("screen_operation", "get_default_screen_orientation", "", ""));
        assertEquals(Integer.toString(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE), Command("screen_operation", "get_requested_screen_orientation", "", ""));
        assertEquals(Integer.toString(pGame.getResources().getConfiguration().orientation), Command("screen_operation", "get_config_screen_orientation", "", ""));
        Command("screen_operation", "set_default_screen_orientation", "1", "");
        assertEquals("1", Command("screen_operation", "get_default_screen_orientation", "", ""));
    }
}
