/*
 * Wraps runtime permission checks and requests for an activity. isAgreedAllPermissions builds on
 * isAgreedPermissions, which checks each permission in turn through isAgreedPermission. The
 * request methods only start the system prompt; the outcome arrives later in the activity's
 * permission-result callback under the given request code.
 */
package com.pelranor.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    private static final String s_strTag = "xxmjj." + PermissionUtil.class.getSimpleName();

    public static boolean isNoNeedApplyPermission(Activity mainActivity) {
        Log.d(s_strTag, "isNoNeedApplyPermission");
        // Returns true when the activity is not the root of its task, or on platforms before
        // Android M, where permissions are granted at install time.
        if (!mainActivity.isTaskRoot() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    public static boolean isAgreedPermission(Activity mainActivity, String strPermission) {
        Log.d(s_strTag, "isAgreedPermission");
        int nRet = ContextCompat.checkSelfPermission(mainActivity, strPermission);
        return nRet == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean[] isAgreedPermissions(Activity mainActivity, String[] strPermissions) {
        Log.d(s_strTag, "isAgreedPermissions");
        // A null or empty list throws IllegalArgumentException, so isAgreedAllPermissions throws
        // too rather than reporting true.
        if (strPermissions == null || strPermissions.length <= 0) {
            throw new IllegalArgumentException("参数不能为空，且必须有元素");
        }
        // The result is parallel to the input: for {CAMERA, RECORD_AUDIO} with only the camera
        // granted, the result is {true, false}.
        boolean[] ret = new boolean[strPermissions.length];
        for (int i = 0; i < strPermissions.length; ++i) {
            ret[i] = isAgreedPermission(mainActivity, strPermissions[i]);
        }
        return ret;
    }

    public static boolean isAgreedAllPermissions(Activity mainActivity, String[] strPermissions) {
        Log.d(s_strTag, "isAgreedAllPermissions");
        boolean[] bPermissionStates = isAgreedPermissions(mainActivity, strPermissions);
        // Stops at the first denied entry, although isAgreedPermissions has already checked every
        // permission.
        for (boolean bPermissionState : bPermissionStates) {
            if (bPermissionState != true) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity mainActivity, String strPermissions, int nRequestCode) {
        Log.d(s_strTag, "requestPermission");
        // Wraps the single permission in a one-element array, so both request methods share the
        // same request path.
        ActivityCompat.requestPermissions(mainActivity, new String[] {strPermissions}, nRequestCode);
    }

    public static void requestPermissions(Activity mainActivity, String[] strPermissions, int nRequestCode) {
        Log.d(s_strTag, "requestPermissions");
        ActivityCompat.requestPermissions(mainActivity, strPermissions, nRequestCode);
    }
}
