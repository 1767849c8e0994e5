package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Alipay SDK's auth task (sign-in is not rebuilt here): answers not authorised,
 * status 6001, unless a test sets s_bAuthorised.
 */
public class AuthTask {
    /** Only a test sets this to true. */
    public static boolean s_bAuthorised = false;

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String strAuthInfo, boolean bShowLoading) {
        Map<String, String> mapResult = new HashMap<String, String>();
        if (s_bAuthorised) {
            mapResult.put("resultStatus", "9000");
            mapResult.put("memo", "");
            mapResult.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"" + UUID.randomUUID().toString().replace("-", "") + "\"");
        } else {
            mapResult.put("resultStatus", "6001");
            mapResult.put("memo", "用户取消");
            mapResult.put("result", "");
        }
        return mapResult;
    }
}
