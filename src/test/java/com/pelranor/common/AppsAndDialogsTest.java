/*
 * Drives the game activity through AndroidApi's dialog, update, web view, app-launch, SMS, exit
 * and install calls. Each test checks the intents, dialogs, orientations and engine messages the
 * calls produce. Every test starts the game first and reads started intents in the order they were
 * queued.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.telephony.SmsManager;

import com.pelranor.AppTestBase;
import com.pelranor.bydrqp.nfilehelper.InstallPermissionSettingActivity;
import com.pelranor.gamebase.GameActivityLandscape;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dialogs, update, web views, other apps and SMS. */
public class AppsAndDialogsTest extends AppTestBase {
    @Test
    public void osMessageAndUpdateDialogs() {
        StartGame();
        // Only the confirm button is pressed here, and the last argument is left empty.
        AndroidApi.ShowOSMsg("提示", "内容", "好的", "");
        Idle();
        assertEquals("内容", DialogMessage());
        Click("好的");

        // Confirming the update dialog is expected to send the URL to a browser as a VIEW intent.
        AndroidApi.UpdateApkByUrl("https://update.example/xxmjj.apk");
        Idle();
        assertEquals("发现新版本，请前往下载更新", DialogMessage());
        Click("确定");
        Intent pBrowser = NextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pBrowser.getAction());
        assertEquals("https://update.example/xxmjj.apk", pBrowser.getDataString());

        // The progress dialog shows on the activity that asks for it, not on the one that asked first.
        GlobalMethod.showProgressDialog(m_pGame.get(), "加载中");
        // The dismiss in between means the second show must build a new dialog, on pOther.
        GlobalMethod.dismissProgressDialog();
        Activity pOther = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalMethod.showProgressDialog(pOther, "加载中");
        // A dialog wraps its context, so the owning activity is read back through getBaseContext.
        assertSame(pOther, ((ContextWrapper) ShownDialog().getContext()).getBaseContext());
        GlobalMethod.dismissProgressDialog();
    }

    @Test
    public void theBuiltInWebViewOpensLandscapeAndTellsTheEngineWhenClosed() throws Exception {
        GameActivityLandscape pGame = StartGame();
        // Portrait is requested first so the test can see both the switch to landscape and the
        // restore on close.
        pGame.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AndroidApi.OpenWebViewWithSize("https://web.example/b", "活动", "100", "200");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, pGame.getRequestedOrientation());
        Click("关闭");
        // The button dismisses the dialog; the listener then restores portrait and sends this text
        // to the engine.
        assertEquals("WebViewClose|nothing", LastMessage("WebViewClose"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pGame.getRequestedOrientation());

        // The sized dialog turns the screen away from the orientation it is opened in, then waits for the turn.
        RuntimeEnvironment.setQualifiers("+land");
        WebViewDlgMsg.ShowWebViewDlg(pGame, "活动", "https://web.example/b", "0", "100", "200");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pGame.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        // Polls up to 30 times with 100 ms sleeps, about three seconds, for the message posted
        // once the turn to portrait is seen, and stops as soon as it appears.
        for (int i = 0; i < 30 && !AndroidApi.handlerMsg.hasMessages(AndroidApi.SHOW_WEB_VIEW_MSG); i++) {
            Thread.sleep(100);
        }
        assertTrue(AndroidApi.handlerMsg.hasMessages(AndroidApi.SHOW_WEB_VIEW_MSG));
    }

    @Test
    public void openAppPassesTheLoginAndRemembersTheParsedIds() throws Exception {
        GameActivityLandscape pGame = StartGame();
        // The test app's own package counts as openable, and a package that is not installed gives
        // "0".
        assertEquals("1", AndroidApi.CanOpenApp("com.shiyi.xxmjj"));
        assertEquals("0", AndroidApi.CanOpenApp("com.pelranor.game"));
        ComponentName pGameMain = new ComponentName("com.pelranor.game", "com.pelranor.game.Main");
        // Registers the target activity with a SEND text/plain filter in the shadow package
        // manager so that OpenApp can find it.
        shadowOf(pGame.getPackageManager()).addActivityIfNotPresent(pGameMain);
        shadowOf(pGame.getPackageManager()).addIntentFilterForActivity(pGameMain, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        assertEquals("1", AndroidApi.OpenApp("com.pelranor.game", "com.pelranor.game.Main", "user", "pwd", "0A00000000000000FF010000"));
        Intent pIntent = NextStartedActivity();
        assertEquals("user", pIntent.getStringExtra("userName"));
        assertEquals("0A00000000000000FF010000", pIntent.getStringExtra("dateUser"));
        // These are the ids AndroidApi derives from the dateUser string passed above.
        assertEquals(10, Get("com.pelranor.common.AndroidApi", "g_iLastOpenGameID"));
        assertEquals(511, Get("com.pelranor.common.AndroidApi", "g_iLastUserID"));

        // A package that is not installed fails, and the remembered game id keeps its earlier
        // value.
        assertEquals("0", AndroidApi.OpenApp("com.pelranor.other", "com.pelranor.other.Main", "user", "pwd", "0B000000"));
        assertEquals(10, Get("com.pelranor.common.AndroidApi", "g_iLastOpenGameID"));
    }

    @Test
    public void otherAppsSmsAndExit() {
        GameActivityLandscape pGame = StartGame();
        // DeleteApp queues an ACTION_DELETE intent with a package: Uri for the uninstaller.
        AndroidApi.DeleteApp("com.pelranor.game");
        Intent pDelete = NextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, pDelete.getAction());
        assertEquals("package:com.pelranor.game", pDelete.getDataString());
        AndroidApi.OpenBrowser("https://www.example/");
        assertEquals("https://www.example/", NextStartedActivity().getDataString());

        AndroidApi.SendSMS("nsjzc code", "10010");
        // The shadow SmsManager records the last text sent, so the test can read it back.
        assertEquals("nsjzc code", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        // GameExit finishes the activity and kills the process; Robolectric only records the kill,
        // so the test keeps running.
        AndroidApi.GameExit("");
        Idle();
        assertTrue(pGame.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void installAsksForThePermissionThenStartsTheInstaller() throws Exception {
        GameActivityLandscape pGame = StartGame();
        // A path that does not exist shows an error dialog instead of starting an activity.
        AndroidApi.InstallApp(new File(pGame.getFilesDir(), "missing.apk").getPath());
        Idle();
        assertEquals("安装文件不存在", DialogMessage());

        File pApk = new File(pGame.getFilesDir(), "update.apk");
        new FileOutputStream(pApk).close();
        AndroidApi.InstallApp(pApk.getPath());
        Intent pAsk = NextStartedActivity();
        assertEquals(InstallPermissionSettingActivity.class.getName(), pAsk.getComponent().getClassName());
        // From API 24 the Uri comes from the app's FileProvider, whose authority is the package
        // name plus ".fileprovider".
        assertEquals("content://com.shiyi.xxmjj.fileprovider/files/update.apk", pAsk.getDataString());

        // setup runs onCreate, which queues the settings intent read on the next line.
        ActivityController<InstallPermissionSettingActivity> pController = Robolectric.buildActivity(InstallPermissionSettingActivity.class, pAsk).setup();
        Intent pSettings = NextStartedActivity();
        // The permission is granted before the result arrives, because onActivityResult reads the
        // permission again and does not use the result code.
        shadowOf(pGame.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(pController.get()).receiveResult(pSettings, android.app.Activity.RESULT_OK, null);
        Intent pInstall = NextStartedActivity();
        assertEquals("application/vnd.android.package-archive", pInstall.getType());
        // The installer gets the same Uri that the permission step carried in its intent data.
        assertEquals(pAsk.getData(), pInstall.getData());
        assertTrue((pInstall.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(pController.get().isFinishing());

        // Below Android 7 the installer opens the file itself: it may read it, and no other app may write it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        // SDK_INT is 23 only for this call and is set back to 35 before the assertions, so a
        // failing assertion cannot leave it changed; at 23 the permission check is skipped and a
        // file Uri is used.
        AndroidApi.InstallApp(pApk.getPath());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        assertEquals("file://" + pApk.getPath(), NextStartedActivity().getDataString());
        assertTrue(Files.getPosixFilePermissions(pApk.toPath()).contains(PosixFilePermission.OTHERS_READ));
        assertFalse(Files.getPosixFilePermissions(pApk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }
}
