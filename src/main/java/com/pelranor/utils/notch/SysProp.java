/*
 * Reads an integer system property and a vendor feature flag by reflection, since these classes
 * are not in the public SDK; each returns its fallback when the lookup fails.
 */
package com.pelranor.utils.notch;

import java.lang.reflect.Method;

/**
 * Android system properties and vendor features, read by reflection.
 */
public class SysProp {
    private static final int VIVO_NOTCH = 0x00000020;

    public static Integer get(String strKey, int iDef) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
            return (Integer) get.invoke(null, strKey, iDef);
        } catch (Exception e) {
            // Any reflection failure, such as a missing class, returns the caller's default, so
            // the Integer result is never null.
            return iDef;
        }
    }

    public static boolean vivoIsFeatureSupport() {
        try {
            Method isFeatureSupport = Class.forName("android.util.FtFeature").getMethod("isFeatureSupport", int.class);
            // Gives false on devices that lack the FtFeature class.
            return (boolean) isFeatureSupport.invoke(null, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }
}
