/*
 * Checks payment through BookSdk. It covers the checks on the engine's order string and how
 * amounts in cents or yuan add to a per-day and per-month WeChat record kept in shared
 * preferences. It also covers how the quick route picks WeChat until that record reaches its
 * limit. ReunionSDK.s_bPaid decides whether the stub payment succeeds.
 */
package com.pelranor.sdk.gaia;

import android.content.pm.PackageInfo;

import com.gaia.reunion.ReunionSDK;
import com.gaia.reunion.core.constant.PayType;
import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.datas.PreferenceData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Infull through BookSdk, its quick route and the WeChat limits. */
public class InfullTest extends AppTestBase {
    /**
     * Shared-preferences key of the WeChat payment record, which these tests read and write
     * directly.
     */
    private static final String RECORD = "wjmc_wx_infull_v1";

    private static String Gaia(String strCommand, String strParam) {
        return AndroidApiSdk.sdkCommand("gaia", strCommand, strParam, "", "");
    }

    /**
     * The yuan recorded for the current day in that record.
     */
    private static int RecordedYuanToday() throws Exception {
        return new JSONObject(PreferenceData.GetSharedPreferencesString(RuntimeEnvironment.getApplication(), RECORD)).getInt("dayInfull");
    }

    /**
     * Writes a record in its version-2 form. The month flag is year times 10000 plus month times
     * 100, and the day flag adds iDayFlag to it. Passing Today() therefore marks the record as
     * today's, and passing 0 marks it as an earlier day's.
     */
    private static void Record(int iDayFlag, int iDayYuan, int iMonthYuan) {
        GregorianCalendar pNow = new GregorianCalendar();
        int iMonthFlag = pNow.get(GregorianCalendar.YEAR) * 10000 + (pNow.get(GregorianCalendar.MONTH) + 1) * 100;
        PreferenceData.SetSharedPreferencesString(RuntimeEnvironment.getApplication(), RECORD, "{\"version\":2,\"dayFlag\":"
                + (iMonthFlag + iDayFlag) + ",\"monthFlag\":" + iMonthFlag + ",\"dayInfull\":" + iDayYuan + ",\"monthInfull\":" + iMonthYuan + "}");
    }

    private static int Today() {
        return new GregorianCalendar().get(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Registers a package for every PayType, so the quick route finds each payment app installed.
     */
    private static void InstallPayApps() {
        for (PayType pType : PayType.values()) {
            PackageInfo pInfo = new PackageInfo();
            pInfo.packageName = pType.strPackageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pInfo);
        }
    }

    @Test
    public void orderChecksOfTheEngineInfull() {
        StartGameAndOsInit();
        // The order string must be the order id, then "&&", then JSON. A string with no JSON
        // answers -7, a different appOrderNo answers -8, and a missing appOrderNo answers -2.
        BookSdk.GetInstance().Infull(63, "A1");
        assertEquals("nativeCallBackSdkPay|-7|{\"errorMsg\":\"充值参数异常\"}|63", LastMessage("nativeCallBackSdkPay"));
        BookSdk.GetInstance().Infull(63, "A1&&{\"appOrderNo\":\"B2\"}");
        assertEquals("nativeCallBackSdkPay|-8|{\"errorMsg\":\"充值订单异常\"}|63", LastMessage("nativeCallBackSdkPay"));
        BookSdk.GetInstance().Infull(63, "A1&&{\"amount\":6}");
        assertEquals("nativeCallBackSdkPay|-2|{\"errorMsg\": \"充值异常\"}|63", LastMessage("nativeCallBackSdkPay"));
        // "a1" passes the order check against "A1"; the payment is then cancelled because s_bPaid
        // is still false.
        BookSdk.GetInstance().Infull(63, "A1&&{\"appOrderNo\":\"a1\"}");
        assertEquals("nativeCallBackSdkPay|-4|{\"errorMsg\":\"支付取消\"}|63", LastMessage("nativeCallBackSdkPay"));
    }

    @Test
    public void amountsAreCentsFromTheEngineAndYuanOrCentsFromInfullLists() throws Exception {
        StartGameAndOsInit();
        ReunionSDK.s_bPaid = true;
        // The engine's amount is in cents: 600 records 6 yuan.
        BookSdk.GetInstance().Infull(63, "A1&&{\"appOrderNo\":\"A1\",\"amount\":600}");
        assertEquals("nativeCallBackSdkPay|1|null|63", LastMessage("nativeCallBackSdkPay"));
        assertEquals(6, RecordedYuanToday());
        // In a list entry, amount is in yuan and takes precedence over amountCent, so this adds 6.
        Gaia("InfullList", "{\"infullType\":39,\"amount\":6,\"amountCent\":999}");
        assertEquals(12, RecordedYuanToday());
        // Here amountCent takes precedence over amountYuan, and 250 cents adds 2, with the half
        // yuan dropped.
        Gaia("Infull", "{\"amountCent\":250,\"amountYuan\":9}");
        assertEquals(14, RecordedYuanToday());
        Gaia("InfullList", "{\"amountYuan\":3}");
        assertEquals(17, RecordedYuanToday());
        // ClientInfull on channel 39 answers paid but adds nothing to the record.
        Gaia("ClientInfull", "{\"infullType\":39,\"amount\":6}");
        assertEquals("nativeCallBackSdkPay|1|null|39", LastMessage("nativeCallBackSdkPay"));
        assertEquals(17, RecordedYuanToday());
    }

    @Test
    public void theQuickRouteUsesWeChatUntilItsDayOrMonthLimit() {
        StartGameAndOsInit();
        InstallPayApps();
        // An unpaid order on the quick route answers -9, not the -4 of the engine route.
        Gaia("Infull", "{\"infullType\":63,\"appOrderNo\":\"A1\",\"amountCent\":600}");
        assertEquals("nativeCallBackSdkPay|-9|{\"errorMsg\":\"支付取消\"}|63", LastMessage("nativeCallBackSdkPay"));

        ReunionSDK.s_bPaid = true;
        // With 999 yuan already recorded for today and for the month, the first 6-yuan payment
        // still goes through WeChat. After it the record holds 1005, and the next payment goes to
        // Alipay.
        Record(Today(), 999, 999);
        Gaia("Infull", "{\"infullType\":63,\"amountCent\":600}");
        assertEquals(PayType.WX, ReunionSDK.getLatestSuccessPayType());
        Gaia("Infull", "{\"infullType\":63,\"amountCent\":600}");
        assertEquals(PayType.ALI_PAY, ReunionSDK.getLatestSuccessPayType());

        // A month total of 3000 blocks WeChat even when nothing is recorded for today.
        Record(Today(), 0, 3000);
        assertFalse(BookInfullRecord.IfWXCanUseByLimit(RuntimeEnvironment.getApplication(), 100));
    }

    @Test
    public void aRecordOfAnEarlierDayCountsTodayAfresh() throws Exception {
        StartGameAndOsInit();
        ReunionSDK.s_bPaid = true;
        // Day flag 0 never matches a real day, so the 999 is not counted as today's. A payment of
        // 1000 afterwards records 1000, not 1999, and that amount alone reaches the limit.
        Record(0, 999, 999);
        assertTrue(BookInfullRecord.IfWXCanUseByLimit(RuntimeEnvironment.getApplication(), 100));
        Gaia("InfullList", "{\"amount\":1000}");
        assertEquals(1000, RecordedYuanToday());
        assertFalse(BookInfullRecord.IfWXCanUseByLimit(RuntimeEnvironment.getApplication(), 100));
    }

    @Test
    public void productsAndPurchaseRecords() {
        StartGameAndOsInit();
        // Product info answers code 2 and the purchase record answers code 1, each with an error
        // message.
        Gaia("GetProductInfo", "p1");
        assertEquals("nativeCallBackGetProductInfo|2|{\"errorMsg\":\"没有商品目录: p1\"}", LastMessage("nativeCallBackGetProductInfo"));
        Gaia("GetProductPurchaseRecord", "p1");
        assertEquals("nativeCallBackGetProductPurchaseRecord|1|{\"errorMsg\":\"未查询到用户购买该商品的记录\"}", LastMessage("nativeCallBackGetProductPurchaseRecord"));
    }
}
