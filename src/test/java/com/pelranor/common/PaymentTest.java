/*
 * Walks the pay path from the engine. sdkPay asks the engine for an order id through a
 * nativeCallBackGetOrderId message, and the engine's answer comes back through
 * CallBackGetOrderIdEnd. The channel's pay result then returns as nativeCallBackSdkPay. Further
 * tests cover the prefixes of the order answer, the checks made before any order id is requested,
 * the two page-based pay types used without third-party login, and the pay type sdk_prePay
 * suggests.
 */
package com.pelranor.common;

import com.gaia.reunion.ReunionSDK;
import com.pelranor.AppTestBase;
import com.pelranor.configs.AgentConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The engine's pay call, the order id, and the channel's answer. */
public class PaymentTest extends AppTestBase {
    /**
     * An order answer: the ok_ prefix, order id A1, then && and the order JSON.
     */
    private static final String ORDER = "ok_A1&&{\"appOrderNo\":\"A1\",\"amount\":600}";

    @Test
    public void aThirdSdkPayAsksForTheOrderIdThenPaysThroughTheChannel() {
        StartGameAndOsInit();
        // sdkPay returns 1 and asks the engine for an order id. The message carries 6, pay type
        // 63, 1, and the channel JSON with infullType 63.
        assertEquals("1", AndroidApiSdk.sdkPay("1", "user", "extra", "1", "6", 63));
        Idle();
        assertEquals("nativeCallBackGetOrderId|6|63|1|null|null|{\"reunionType\":1,\"apcId\":1001,\"channelId\":1,\"infullType\":63,\"psVer\":1,\"packageData\":\"\"}",
                LastMessage("nativeCallBackGetOrderId"));
        // While the channel SDK's s_bPaid is false the pay ends as -4 with a cancel message; with
        // it true the same steps end as 1.
        AndroidApiSdk.CallBackGetOrderIdEnd(ORDER);
        Idle();
        assertEquals("nativeCallBackSdkPay|-4|{\"errorMsg\":\"支付取消\"}|63", LastMessage("nativeCallBackSdkPay"));

        ReunionSDK.s_bPaid = true;
        AndroidApiSdk.sdkPay("1", "user", "extra", "1", "6", 63);
        Idle();
        AndroidApiSdk.CallBackGetOrderIdEnd(ORDER);
        Idle();
        assertEquals("nativeCallBackSdkPay|1|null|63", LastMessage("nativeCallBackSdkPay"));
    }

    @Test
    public void orderIdPrefixes() {
        StartGameAndOsInit();
        AndroidApiSdk.m_iInFullType = 63;
        // handleOLPayMsg dispatches on the answer's prefix. xe_ sends -2 and SM_ sends -1, each
        // with the rest of the text. er_ shows the rest in a dialog whose confirm button then
        // sends -1. A bare ok_ and an unknown prefix each only show an error dialog.
        AndroidApiSdk.handleOLPayMsg("xe_limit");
        assertEquals("nativeCallBackSdkPay|-2|limit|63", LastMessage("nativeCallBackSdkPay"));
        AndroidApiSdk.handleOLPayMsg("SM_stop");
        assertEquals("nativeCallBackSdkPay|-1|stop|63", LastMessage("nativeCallBackSdkPay"));
        AndroidApiSdk.handleOLPayMsg("er_busy");
        assertEquals("busy", DialogMessage());
        Click("确定");
        assertEquals("nativeCallBackSdkPay|-1|失败|63", LastMessage("nativeCallBackSdkPay"));
        AndroidApiSdk.handleOLPayMsg("ok_");
        assertEquals("获取订单号信息异常,请稍后再试", DialogMessage());
        AndroidApiSdk.handleOLPayMsg("no_order");
        assertEquals("获取订单号异常,请检查您的网络", DialogMessage());
    }

    @Test
    public void payChecksBeforeTheOrderId() throws Exception {
        StartGameAndOsInit();
        // An order answer with no pay in progress sends no pay result.
        AndroidApiSdk.CallBackGetOrderIdEnd(ORDER);
        Idle();
        assertNull(LastMessage("nativeCallBackSdkPay"));

        // A first argument of 5, or a zero m_iThirdInfullType, stops at a configuration dialog
        // before any order id is requested.
        AndroidApiSdk.sdkPay("5", "user", "extra", "1", "6", 63);
        Idle();
        assertEquals("没有配置短代计费模式", DialogMessage());
        AndroidApiSdk.m_iThirdInfullType = 0;
        AndroidApiSdk.sdkPay("1", "user", "extra", "1", "6", 63);
        Idle();
        assertEquals("没有配置计费模式", DialogMessage());
        assertNull(LastMessage("nativeCallBackGetOrderId"));
    }

    @Test
    public void withoutThirdSdkLoginWebAndYeePayGoThroughTheirOwnPages() {
        StartGameAndOsInit();
        // Without third-party login the web type opens the carrier card page with nickname and
        // prop type in its query. The completion button then reports success with 10000000.
        AgentConfig.ThirdSdkLogin = false;
        AndroidApiSdk.sdkPay("1", "nick", "nick", "1", "10", AndroidApiSdk.INFULL_TYPE_WEB);
        Idle();
        assertTrue(NextStartedActivity().getDataString().startsWith("http://opay.example/bydr/carrier_card.html?nickName=nick&propType=1&"));
        Click("我已成功完成充值");
        assertEquals("nativeCallBackSdkPay|1|充值成功|10000000", LastMessage("nativeCallBackSdkPay"));

        AndroidApiSdk.sdkPay("1", "nick", "nick", "1", "10", AndroidApiSdk.INFULL_TYPE_YEEPAY);
        Idle();
        // The other page-based type asks for an order id whose message ends in null|not306|. An
        // ok_ answer with no order URL ends the pay as -2 with code 11054.
        assertTrue(LastMessage("nativeCallBackGetOrderId").endsWith("|null|not306|"));
        AndroidApiSdk.CallBackGetOrderIdEnd("ok_NOURL");
        Idle();
        assertEquals("nativeCallBackSdkPay|-2|支付订单信息异常，请重试或者选择其他支付方式|11054", LastMessage("nativeCallBackSdkPay"));
    }

    @Test
    public void prePaySuggestsTheFirstPayType() {
        StartGame();
        // Each row holds the third argument, the fourth, and the pay type sdk_prePay must suggest.
        // 0 with -1, -2, -3 and -4 gives 39, 63, 1 and 0; 50 against 100 gives 39, and 150 against
        // 100 gives 63. The command answers 2 for every row.
        String[][] arrCases = {{"0", "-1", "39"}, {"0", "-2", "63"}, {"0", "-3", "1"}, {"50", "100", "39"}, {"150", "100", "63"}, {"0", "-4", "0"}};
        for (String[] arrCase : arrCases) {
            assertEquals("2", AndroidApiSdk.sdkCommand("sdk_prePay", "", arrCase[0], arrCase[1], "1|52"));
            assertEquals(arrCase[1], Integer.parseInt(arrCase[2]), AndroidApiSdk.m_iSugFirstInfullType);
        }
        // The fifth argument 1|52 sets purchase tag 1 and activity switch 52. Tag 3, or tag 2 with
        // a non-numeric fourth argument, leaves the tag at 0.
        assertEquals(1, AndroidApiSdk.m_iPurchaseTagConfig);
        assertEquals(52, AndroidApiSdk.m_iZFBActivityOpen);
        AndroidApiSdk.sdkCommand("sdk_prePay", "", "0", "-1", "3|5");
        assertEquals(0, AndroidApiSdk.m_iPurchaseTagConfig);
        AndroidApiSdk.sdkCommand("sdk_prePay", "", "0", "x", "2|9");
        assertEquals(0, AndroidApiSdk.m_iPurchaseTagConfig);
    }
}
