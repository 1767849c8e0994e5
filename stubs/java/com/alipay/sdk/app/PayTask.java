package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task (billing is not rebuilt here): answers unpaid, status
 * 6001, unless a test sets s_bPaid.
 */
public class PayTask {
    /** Only a test sets this to true. */
    public static boolean s_bPaid = false;

    public PayTask(Activity activity) {
    }

    public String pay(String strOrderInfo, boolean bShowLoading) {
        if (s_bPaid) {
            return "resultStatus={9000};memo={};result={" + strOrderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
