/*
 * Checks WeChat login, share and pay when the WeChat app is absent. Login answers an error JSON,
 * and share types 2 and 4 open WXEntryActivity. Pay on channel 39 opens WXPayEntryActivity, which
 * finishes at once and answers cancelled.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.configs.AgentConfig;
import com.pelranor.sdk.wxapi.WXEntryActivity;
import com.pelranor.sdk.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** WeChat login, share and pay, with no WeChat app on this device. */
public class WeChatTest extends AppTestBase {
    @Test
    public void loginAnswersThatWeChatIsNotInstalled() {
        StartGameAndOsInit();
        // The command answers "2"; the login result comes as a callback whose JSON echoes the
        // given state as trans and carries the app id.
        assertEquals("2", AndroidApiSdk.sdkCommand("getwxlogin", "state1", "", "", ""));
        Idle();
        assertEquals("nativeCallBackWxLogin|-1|{\"name\":\"wxlogincallback\",\"error\":-1,\"trans\":\"state1\",\"msg\":\"微信未安装，请前往安装微信\",\"appId\":\"wx5a1e0c3b7d9f2468\"}|",
                LastMessage("nativeCallBackWxLogin"));
    }

    @Test
    public void shareOpensTheWeChatEntryForTypes2And4Only() throws Exception {
        StartGameAndOsInit();
        AndroidApi.GameShare("2", "", "title", "text", "https://game.example", "wx", "", "");
        Intent pIntent = NextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), pIntent.getComponent().getClassName());
        // Share type 2 reaches the entry activity as msgType 1, with the text inside the "bundle"
        // extra.
        assertEquals(1, pIntent.getIntExtra("msgType", 0));
        assertEquals("text", pIntent.getBundleExtra("bundle").getString("strSharedText"));
        Activity pEntry = Launch(pIntent);
        // With no WeChat installed, the entry activity shows a toast and finishes itself.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(pEntry.isFinishing());

        AndroidApi.GameShare("4", "", "title", "text", "https://game.example", "wx", "", "");
        assertEquals(WXEntryActivity.class.getName(), NextStartedActivity().getComponent().getClassName());
        // Type 5 starts no activity, but it is still kept in iShareType.
        AndroidApi.GameShare("5", "", "title", "text", "https://game.example", "wx", "", "");
        assertNull(NextStartedActivity());
        assertEquals(5, AndroidApi.iShareType);
    }

    @Test
    public void payOnChannel39OpensThePayEntryWhichAnswersCancelled() throws Exception {
        StartGameAndOsInit();
        AgentConfig.ThirdSdkLogin = false;
        AndroidApiSdk.sdkPay("1", "nick", "nick", "1", "6", AndroidApiSdk.INFULL_TYPE_WX);
        Idle();
        // For channel 39 the order request carries the WeChat app id, where the Alipay request
        // carries null.
        assertEquals("nativeCallBackGetOrderId|6|39|1|null|wx5a1e0c3b7d9f2468|", LastMessage("nativeCallBackGetOrderId"));
        // The engine's reply has eight fields separated by "&&", the first one after "ok_".
        AndroidApiSdk.CallBackGetOrderIdEnd("ok_0&&wxapp&&nonce&&pkg&&partner&&prepay&&sign&&1700000000");
        Idle();
        Intent pIntent = NextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pIntent.getComponent().getClassName());
        assertTrue(Launch(pIntent).isFinishing());
        // The cancel answer is -2, with the cancel text and channel 39.
        assertEquals("nativeCallBackSdkPay|-2|支付已取消|39", LastMessage("nativeCallBackSdkPay"));
    }
}
