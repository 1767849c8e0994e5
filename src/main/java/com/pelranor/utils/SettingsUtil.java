/*
 * Reports whether the system auto-rotate setting is on, as the string yes or no.
 */
package com.pelranor.utils;

import android.app.Activity;
import android.provider.Settings;

public class SettingsUtil {
    private static final String s_strTag = "xxmjj." + SettingsUtil.class.getSimpleName();
    private static final String s_strNo = "no";
    private static final String s_strYes = "yes";

    public static class System {
        public static String GetIsOpenAccelerometerRotation(Activity pActivity) {
            // A missing setting is read as 0 and reports no; any nonzero value reports yes.
            int value = android.provider.Settings.System.getInt(pActivity.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            return value == 0 ? s_strNo : s_strYes;
        }
    }
}
