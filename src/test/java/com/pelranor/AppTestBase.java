/*
 * Base for Robolectric tests that start the real game activity. Before each test it resets the
 * app's static fields by reflection. Tests read what the app sent to the engine from the message
 * list that UnityPlayer keeps. Helpers drain the main looper, find the latest dialog and press its
 * buttons by text, and launch activities from captured intents.
 */
package com.pelranor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.UnityMessager;
import com.pelranor.gamebase.GameActivityLandscape;
import com.unity3d.player.UnityPlayer;

import host.AppHost;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android and the engine do, and clears the static state the app keeps, since
 * Robolectric runs every test in one class loader.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Controller from the last StartGame call; it stays null in tests that never call it.
     */
    protected ActivityController<GameActivityLandscape> m_pGame;

    @Before
    public void resetStatics() throws Exception {
        // Each field named in this method must exist under that exact name, or getDeclaredField
        // throws and every test in the subclass fails during setup.
        Set("com.pelranor.sdk.gaia.BookSdk", "s_pBookSdk", null);
        for (String strField : new String[]{"s_pPrivacyConfigJson", "s_strPrivacyPolicyUrl", "s_strUserAgreementUrl",
                "s_strShareSdkUrl", "s_strChildProtectUrl", "s_strAccountDeleteUrl", "s_strPersonalInfoUrl"}) {
            Set("com.pelranor.sdk.gaia.BookSdk", strField, null);
        }
        Set("com.pelranor.common.AndroidApiSdk", "m_bOsInitFinished", false);
        Set("com.pelranor.common.AndroidApiSdk", "m_bWaitGetOrderId", false);
        Set("com.pelranor.common.AndroidApiSdk", "m_iInFullType", 0);
        Set("com.pelranor.common.AndroidApi", "strWifiMac", null);
        Set("com.pelranor.common.AndroidApi", "m_strAppVersion", "");
        Set("com.pelranor.common.GlobalMethod", "m_bHasGetSdPath", false);
        Set("com.pelranor.common.GlobalMethod", "g_iNetWorkOperator", -1);
        Set("com.pelranor.datas.PreferenceData", "s_pSharedPreferences", null);
        Set("com.pelranor.sdk.wxapi.WXEntryActivity", "apiSend", null);
        Set("com.pelranor.sdk.wxapi.WXEntryActivity", "strLoginWXAppId", null);
        Set("com.pelranor.sdk.wxapi.WXPayEntryActivity", "api", null);
        Set("com.pelranor.sdk.verify.VerifyLogic", "m_pVerifyLogic", null);
        Set("com.pelranor.utils.notch.AndroidLiuHai", "bNotchCallbacked", false);
        Set("com.pelranor.utils.notch.NotchInfoHelper", "mDisplayCutout", null);
        ((List<?>) Get("com.pelranor.utils.notch.NotchInfoHelper", "mListOfNotchInfoCallback")).clear();
        Set("com.gaia.reunion.ReunionSDK", "s_bLogin", false);
        Set("com.gaia.reunion.ReunionSDK", "s_pLatestSuccessPayType", null);
        Set("com.gaia.reunion.ReunionSDK", "s_bPaid", false);
        Set("com.alipay.sdk.app.PayTask", "s_bPaid", false);
        Set("com.alipay.sdk.app.AuthTask", "s_bAuthorised", false);
        com.pelranor.configs.PokerConf.ClearAllConfInfo();
        UnityMessager.ClearListeners();
        UnityPlayer.s_arrMessages.clear();
        // Set last, so every test starts with exactly one listener: the one whose lines
        // LastMessage cuts after ": ".
        UnityMessager.SetListener("GameRoot", "OnNative");
    }

    protected static Object Get(String strClass, String strField) throws Exception {
        Field pField = Class.forName(strClass).getDeclaredField(strField);
        pField.setAccessible(true);
        // The null receiver works only for static fields; an instance field makes this throw.
        return pField.get(null);
    }

    protected static void Set(String strClass, String strField, Object pValue) throws Exception {
        Field pField = Class.forName(strClass).getDeclaredField(strField);
        pField.setAccessible(true);
        pField.set(null, pValue);
    }

    /** The game activity as SplashActivity starts it. */
    protected GameActivityLandscape StartGame() {
        // setup runs create, start, post-create, resume and visible; Idle then runs the work those
        // steps posted.
        m_pGame = Robolectric.buildActivity(GameActivityLandscape.class).setup();
        Idle();
        return m_pGame.get();
    }

    /** The game activity after the OS start-up steps, as GameActivity's permission result ends them. */
    protected GameActivityLandscape StartGameAndOsInit() {
        StartGame();
        // Marks OS start-up as finished directly, without going through the permission flow.
        AndroidApiSdk.SetOsInitFinished();
        Idle();
        return m_pGame.get();
    }

    protected static void Idle() {
        // Runs every task already queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the work of a background thread to reach the main looper. */
    protected static void IdleUntilMessage(String strPrefix) throws InterruptedException {
        // Polls up to 200 times with 10 ms sleeps, about two seconds, and then returns without
        // failing, so the caller's own assertion reports a missing message.
        for (int i = 0; i < 200 && LastMessage(strPrefix) == null; i++) {
            Thread.sleep(10);
            Idle();
        }
    }

    protected static List<String> Messages() {
        synchronized (UnityPlayer.s_arrMessages) {
            // The copy is taken under the list's lock, so callers can iterate it while another
            // thread adds messages.
            return new ArrayList<>(UnityPlayer.s_arrMessages);
        }
    }

    /** The last message the engine heard that starts with the prefix (after "GameRoot.OnNative: "). */
    protected static String LastMessage(String strPrefix) {
        String strFound = null;
        for (String strLine : Messages()) {
            // Each line is cut after its first ": "; for a line without one, indexOf gives -1 and
            // the cut starts at index 1.
            String strMsg = strLine.substring(strLine.indexOf(": ") + 2);
            if (strMsg.startsWith(strPrefix)) {
                // Keeps overwriting, so the last matching message in the list wins.
                strFound = strMsg;
            }
        }
        return strFound;
    }

    protected static Dialog ShownDialog() {
        // Fails the test instead of returning null, so callers can use the dialog at once.
        Dialog pDialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", pDialog);
        assertTrue("the latest dialog is not showing", pDialog.isShowing());
        return pDialog;
    }

    /** Presses the button of that text in the dialog shown. */
    protected static void Click(String strText) {
        // The button is looked up under the dialog's decor view; Idle afterwards lets the work
        // posted by the click run.
        View pButton = AppHost.Find(ShownDialog().getWindow().getDecorView(), strText);
        assertNotNull("no button " + strText, pButton);
        pButton.performClick();
        Idle();
    }

    protected static String DialogMessage() {
        // The cast throws ClassCastException when the latest dialog is not an AlertDialog.
        return shadowOf((AlertDialog) ShownDialog()).getMessage().toString();
    }

    protected static Intent NextStartedActivity() {
        // Removes the intent from the application's queue; each call returns the next one, or null
        // when none remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Activity Launch(Intent pIntent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> pClass = (Class<? extends Activity>) Class.forName(pIntent.getComponent().getClassName());
        Activity pActivity = Robolectric.buildActivity(pClass, pIntent).setup().get();
        Idle();
        return pActivity;
    }
}
