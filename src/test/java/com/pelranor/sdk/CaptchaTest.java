/*
 * Checks that the captcha page opened by get_verify_token sends its ticket back to the engine, and
 * that leaving the page without a ticket answers a failure.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.sdk.verify.JsBridge;
import com.pelranor.sdk.verify.VerifyActivity;
import com.pelranor.utils.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The captcha page and its answer. */
public class CaptchaTest extends AppTestBase {
    @Test
    public void thePagesTokenReachesTheEngine() throws Exception {
        StartGameAndOsInit();
        // The command only answers "ok"; VerifyActivity is started separately and is launched here
        // by hand.
        assertEquals("ok", AndroidApiSdk.sdkCommand("get_verify_token", "", "", "", ""));
        Intent pIntent = NextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), pIntent.getComponent().getClassName());
        Activity pVerify = Launch(pIntent);
        WebView pWebView = pVerify.findViewById(ResourceUtil.GetID("txc_webview"));
        assertEquals("https://verify.example/sdkverify/verifypage.html", shadowOf(pWebView).getLastLoadedUrl());

        ((JsBridge) shadowOf(pWebView).getJavascriptInterface("jsBridgeBkbyVerify")).getData("ticket-1");
        // Calling the JavaScript bridge directly stands in for the page reporting its ticket.
        // After idling, the activity is finishing and the ticket has reached the engine with code
        // 0.
        Idle();
        assertTrue(pVerify.isFinishing());
        assertEquals("nativeCallbackVerifyCode|0|ticket-1|", LastMessage("nativeCallbackVerifyCode"));
    }

    @Test
    public void leavingThePageAnswersWithoutAToken() {
        StartGameAndOsInit();
        AndroidApiSdk.sdkCommand("get_verify_token", "", "", "", "");
        ActivityController<VerifyActivity> pVerify = Robolectric.buildActivity(VerifyActivity.class, NextStartedActivity()).setup();
        // Closing the page with no ticket shows a toast and answers code 1, with "000" in place of
        // a token.
        pVerify.pause().stop().destroy();
        assertEquals("未能完成验证", ShadowToast.getTextOfLatestToast());
        assertEquals("nativeCallbackVerifyCode|1|000|", LastMessage("nativeCallbackVerifyCode"));
    }
}
