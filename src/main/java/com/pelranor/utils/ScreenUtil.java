/*
 * Keeps a default requested orientation in preferences and applies it to an activity, falling back
 * to the orientation the build configures. Two kinds of value appear: Configuration.orientation
 * from the current resources, and ActivityInfo request constants. Each Is... check expects one of
 * these kinds only.
 */
package com.pelranor.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.pelranor.datas.PreferenceData;

public class ScreenUtil {
    private static final String s_strTag = "xxmjj." + ScreenUtil.class.getSimpleName();
    private static final String s_strKeyDefaultScreenOrientation = "default_screen_orientation";

    public static int GetConfigurationScreenOrientation(Activity pActivity) {
        return pActivity.getResources().getConfiguration().orientation;
    }

    public static int GetRequestedScreenOrientation(Activity pActivity) {
        return pActivity.getRequestedOrientation();
    }

    /**
     * The saved default, else the one BuildConfig's screenOrientation names.
     */
    public static int GetDefaultScreenOrientation(Activity pActivity) {
        // A saved value wins over the build setting, whatever number it holds.
        if (PreferenceData.Contains(pActivity, s_strKeyDefaultScreenOrientation)) {
            return PreferenceData.GetSharedPreferencesInt(pActivity, s_strKeyDefaultScreenOrientation);
        }
        // Any setting other than PORTRAIT falls through to the sensor landscape return.
        if (BuildConfigUtil.GetScreenOrientation().equals(BuildConfigUtil.ScreenOrientation.PORTRAIT)) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public static void SetDefaultScreenOrientation(Activity pActivity, int iOrientation) {
        Log.d(s_strTag, "SetDefaultScreenOrientation => iOrientation: " + iOrientation);
        PreferenceData.SetSharedPreferencesInt(pActivity, s_strKeyDefaultScreenOrientation, iOrientation);
    }

    public static void ApplyDefaultScreenOrientation(Activity pActivity) {
        // Whatever int SetDefaultScreenOrientation stored is applied as it is; nothing here checks
        // its range.
        pActivity.setRequestedOrientation(GetDefaultScreenOrientation(pActivity));
    }

    public static boolean IsConfigurationPortrait(int iOrientation) {
        // Takes a Configuration value, such as GetConfigurationScreenOrientation returns, not a
        // requested constant.
        return iOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean IsRequestedPortrait(int iOrientation) {
        // Takes a requested constant, such as GetRequestedScreenOrientation returns; UNSPECIFIED,
        // SENSOR and the landscape kinds all give false.
        return iOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || iOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || iOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || iOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }
}
