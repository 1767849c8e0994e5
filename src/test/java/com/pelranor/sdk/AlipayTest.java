/*
 * Checks the Alipay payment and real-name authorisation paths through the engine's entry points.
 * Stub PayTask and AuthTask classes carry static flags that decide whether the payment or the
 * authorisation succeeds.
 */
package com.pelranor.sdk;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.configs.AgentConfig;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Alipay pay and Alipay auth. */
public class AlipayTest extends AppTestBase {
    /**
     * Drives one payment the way the engine does: the order-id request message comes first, then
     * the engine's reply is fed back, then the test waits for the pay result message.
     */
    private static void Pay() throws Exception {
        // Cleared first, so the checks below see only this payment's messages and not those of an
        // earlier call.
        UnityPlayer.s_arrMessages.clear();
        AndroidApiSdk.sdkPay("1", "nick", "nick", "1", "6", AndroidApiSdk.INFULL_TYPE_ZFB);
        Idle();
        assertTrue(LastMessage("nativeCallBackGetOrderId").startsWith("nativeCallBackGetOrderId|6|63|1|null|null|"));
        // Stands in for the engine's reply: the order follows "ok_", and the pay parameters follow
        // "&&".
        AndroidApiSdk.CallBackGetOrderIdEnd("ok_A1&&app_id=1&biz_content=x");
        Idle();
        IdleUntilMessage("nativeCallBackSdkPay");
    }

    @Test
    public void alipayAnswersUnpaidUnlessPaid() throws Exception {
        StartGameAndOsInit();
        AgentConfig.ThirdSdkLogin = false;
        Pay();
        // With the stub left unpaid, the result code is -2; once s_bPaid is set, the same flow
        // answers 1.
        assertEquals("nativeCallBackSdkPay|-2|11|63", LastMessage("nativeCallBackSdkPay"));
        PayTask.s_bPaid = true;
        Pay();
        assertEquals("nativeCallBackSdkPay|1|11|63", LastMessage("nativeCallBackSdkPay"));
    }

    @Test
    public void realNameAuthAnswersWithTheAuthCode() throws Exception {
        StartGameAndOsInit();
        assertEquals("yes", AndroidApiSdk.sdkCommand("is_support_zffb_certif", "", "", "", ""));
        // The command answers "2" at once; the outcome arrives later as a callback whose third
        // field is JSON.
        assertEquals("2", AndroidApiSdk.sdkCommand("zfbonekeyrealname", "info", "", "", ""));
        IdleUntilMessage("nativeCallbackZfbCertification");
        JSONObject pJson = new JSONObject(LastMessage("nativeCallbackZfbCertification").split("\\|")[2]);
        assertEquals(-1, pJson.getInt("error"));
        assertEquals("授权失败：6001", pJson.getString("msg"));
        assertEquals("info", pJson.getString("trans"));

        UnityPlayer.s_arrMessages.clear();
        AuthTask.s_bAuthorised = true;
        AndroidApiSdk.sdkCommand("zfbonekeyrealname", "info", "", "", "");
        IdleUntilMessage("nativeCallbackZfbCertification");
        pJson = new JSONObject(LastMessage("nativeCallbackZfbCertification").split("\\|")[2]);
        assertEquals(0, pJson.getInt("error"));
        // Once authorised, error is 0 and msg holds a 32-character auth code in place of the
        // failure text.
        assertEquals(32, pJson.getString("msg").length());
    }
}
