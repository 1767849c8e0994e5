/*
 * Opens the engine's pay-channel dialog from a string of channel digits and checks its buttons and
 * close box. A click on a button should close the dialog, select that button's pay type and
 * request an order id, while closing should report a cancelled pay to the engine.
 */
package com.pelranor.common;

import android.app.Dialog;
import android.widget.ImageView;

import com.pelranor.AppTestBase;
import com.pelranor.utils.ResourceUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay-channel dialog opened by the engine. */
public class ThirdPaymentDlgTest extends AppTestBase {
    @Test
    public void eachButtonPaysByTheChannelOfItsDigit() {
        StartGameAndOsInit();
        // With 31, button one shows the ddz_czfs_wzf drawable. Clicking button two selects
        // INFULL_TYPE_ZFB and requests an order id with 63 as its pay type.
        AndroidApiSdk.showThirdPayDialog("31");
        Idle();
        Dialog pDialog = ShownDialog();
        ImageView pFirst = pDialog.findViewById(ResourceUtil.GetID("dialog_1"));
        assertEquals(ResourceUtil.GetDrawable("ddz_czfs_wzf"), shadowOf(pFirst.getDrawable()).getCreatedFromResId());

        pDialog.findViewById(ResourceUtil.GetID("dialog_2")).performClick();
        Idle();
        assertFalse(pDialog.isShowing());
        assertEquals(AndroidApiSdk.INFULL_TYPE_ZFB, AndroidApiSdk.m_iInFullType);
        assertTrue(LastMessage("nativeCallBackGetOrderId").startsWith("nativeCallBackGetOrderId|0|63|0|null|null|{"));
    }

    @Test
    public void closingCancelsThePay() {
        StartGameAndOsInit();
        AndroidApiSdk.showThirdPayDialog("1234");
        Idle();
        // The close box sends -1 with pay type 0.
        ShownDialog().findViewById(ResourceUtil.GetID("dialog_close")).performClick();
        Idle();
        assertEquals("nativeCallBackSdkPay|-1|取消充值|0", LastMessage("nativeCallBackSdkPay"));
    }
}
