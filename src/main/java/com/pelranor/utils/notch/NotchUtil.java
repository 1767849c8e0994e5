/*
 * Asks vendor-specific system APIs whether the device has a screen notch, and one of them for the
 * notch size. IsHasNotch tries three probes in order and returns true at the first positive one.
 * Each probe reaches its API by reflection or a system feature query, and turns any failure into
 * false or the default size. On devices without these APIs, every call answers no.
 */
package com.pelranor.utils.notch;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchUtil {
    private static final String s_strTag = "xxmjj.notch." + NotchUtil.class.getSimpleName();

    public static boolean IsHasNotch(Context mainActivity) {
        boolean ret = false;
        // A null context answers false without running any probe.
        if (null == mainActivity) {
            Log.i(s_strTag, "IsHasNotch mContext Is null");
            return ret;
        }
        ret = IsHuaweiNotch(mainActivity);
        if (ret) {
            return true;
        }
        ret = IsOppoNotch(mainActivity);
        if (ret) {
            return true;
        }
        ret = IsVivoNotch(mainActivity);
        if (ret) {
            return true;
        }
        // Reaching here means all three probes were negative, so ret is false.
        return ret;
    }

    public static boolean IsHuaweiNotch(Context mainActivity) {
        boolean ret = false;
        try {
            // Finds the method by scanning declared methods with a case-insensitive name match,
            // then invokes the first match with the class as receiver, which a static method
            // ignores.
            ClassLoader cl = mainActivity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (null == HwNotchSizeUtil) {
                return ret;
            }
            Method[] methods = HwNotchSizeUtil.getDeclaredMethods();
            if (null == methods) {
                return ret;
            }
            for (int j = 0; j < methods.length; j++) {
                Method method = methods[j];
                if (method.getName().equalsIgnoreCase("hasNotchInScreen")) {
                    // The result is unboxed as a boolean; an exception from invoke lands in the
                    // catch blocks and leaves ret false.
                    ret = (boolean) method.invoke(HwNotchSizeUtil);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e(s_strTag, "hasNotchInScreen ClassNotFoundException");
        } catch (Exception e) {
            Log.e(s_strTag, "hasNotchInScreen Exception");
        } catch (Throwable e) {

        }
        return ret;
    }

    public static int[] GetHuaweiNotchSize(Context mainActivity) {
        // The default {0, 0} is returned when the class or method is missing or the call fails;
        // otherwise the array comes back exactly as the vendor method returns it.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = mainActivity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (null == HwNotchSizeUtil) {
                return ret;
            }
            Method[] methods = HwNotchSizeUtil.getDeclaredMethods();
            if (null == methods) {
                return ret;
            }
            for (int j = 0; j < methods.length; j++) {
                Method method = methods[j];
                if (method.getName().equalsIgnoreCase("getNotchSize")) {
                    ret = (int[]) method.invoke(HwNotchSizeUtil);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e(s_strTag, "getNotchSize ClassNotFoundException");
        } catch (Exception e) {
            Log.e(s_strTag, "getNotchSize Exception");
        } catch (Throwable e) {

        }
        return ret;
    }

    public static boolean IsOppoNotch(Context mainActivity) {
        boolean ret = false;
        try {
            // A plain feature query needs no reflection; any failure is logged and counts as no
            // notch.
            ret = mainActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            Log.e(s_strTag, "IsOppoNotch: exception");
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean IsVivoNotch(Context mainActivity) {
        boolean ret = false;
        try {
            // This flag value is passed unchanged to isFeatureSupport as its only argument.
            int VIVO_NOTCH = 0x00000020;      //是否有刘海屏
            ClassLoader cl = mainActivity.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            if (null == FtFeature) {
                return ret;
            }
            Method[] methods = FtFeature.getDeclaredMethods();
            if (null == methods) {
                return ret;
            }
            for (int j = 0; j < methods.length; j++) {
                Method method = methods[j];
                if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                    // Only the first declared method named isFeatureSupport, in any letter case,
                    // is tried.
                    ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e(s_strTag, "hasNotchInScreen ClassNotFoundException");
        } catch (Exception e) {
            Log.e(s_strTag, "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return ret;
    }
}
