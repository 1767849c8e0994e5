/*
 * Finds a BuildConfig class by reflection and reads its public static fields by name. Init must
 * run first. It tries a fixed class name, falls back to a name built from the given package name,
 * and caches whichever class loads in m_pBuildConfig. The typed getters all go through
 * GetBuildConfigValue. They turn a missing field, a null value or a failed lookup into a default
 * of false, an empty string or 0.
 */
package com.pelranor.utils;

import android.util.Log;

import java.lang.reflect.Field;

public class BuildConfigUtil {
    public static class ScreenOrientation {
        public static final String PORTRAIT = "portrait";
        public static final String LANDSCAPE = "landscape";
    }
    /**
     * This name is tried before the package-derived one, so when both classes exist this one wins.
     */
    private static final String s_strEditorClassName = "com.shiyi.xxmjj.BuildConfig";
    private static String s_strRuntimeClassName;
    private static final String s_strTag = "xxmjj." + BuildConfigUtil.class.getSimpleName();
    /**
     * Holds the class cached by Init and stays null if neither class loads, so every getter then
     * returns its default.
     */
    private static Class<?> m_pBuildConfig = null;

    public static void Init(String strPackageName) {
        s_strRuntimeClassName = strPackageName + ".BuildConfig";
        // A class cached by an earlier call is kept, so repeat calls skip both lookups, though
        // they still overwrite s_strRuntimeClassName.
        if (m_pBuildConfig == null) {
            m_pBuildConfig = GetEditorBuildConfig();
            if (m_pBuildConfig == null) {
                Log.e(s_strTag, "Init error. => m_pBuildConfig is null. EditorBuildConfig: " + s_strEditorClassName);
            } else {
                Log.d(s_strTag, "Init succeed. => EditorBuildConfig: " + s_strEditorClassName);
            }
        }
        // Runs only when the fixed-name lookup failed.
        if (m_pBuildConfig == null) {
            m_pBuildConfig = GetRuntimeBuildConfig();
            if (m_pBuildConfig == null) {
                Log.e(s_strTag, "Init error. => m_pBuildConfig is null. RuntimeBuildConfig: " + s_strRuntimeClassName);
            } else {
                Log.d(s_strTag, "Init succeed. => RuntimeBuildConfig: " + s_strRuntimeClassName);
            }
        }
    }

    private static Class<?> GetEditorBuildConfig() {
        try {
            return Class.forName(s_strEditorClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Class<?> GetRuntimeBuildConfig() {
        try {
            return Class.forName(s_strRuntimeClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the field through getField with a null receiver, so only public static fields resolve.
     * If Init found no class, m_pBuildConfig is null and the resulting exception is caught. That
     * case, an unknown key and a null field value all give null.
     */
    public static Object GetBuildConfigValue(String key) {
        try {
            Field field = m_pBuildConfig.getField(key);
            Object value = field.get(null);
            if (value != null) {
                Log.d(s_strTag, "GetBuildConfigValue => value: " + value);
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean GetDebug() {
        Object value = GetBuildConfigValue("DEBUG");
        // A null result becomes false; any other value is unboxed as a Boolean.
        return value == null ? false : (Boolean) value;
    }

    public static String GetBuildType() {
        Object value = GetBuildConfigValue("BUILD_TYPE");
        return value == null ? "" : (String) value;
    }

    public static String GetVersionName() {
        Object value = GetBuildConfigValue("VERSION_NAME");
        return value == null ? "" : (String) value;
    }

    public static int GetVersionCode() {
        Object value = GetBuildConfigValue("VERSION_CODE");
        // The value is unboxed as an Integer, and a missing field yields 0.
        return value == null ? 0 : (int) value;
    }

    public static String GetPackageName() {
        Object value = GetBuildConfigValue("packageName");
        return value == null ? "" : (String) value;
    }

    public static String GetApplicationId() {
        Object value = GetBuildConfigValue("applicationId");
        return value == null ? "" : (String) value;
    }

    public static String GetScreenOrientation() {
        Object value = GetBuildConfigValue("screenOrientation");
        return value == null ? "" : (String) value;
    }

    public static String GetWxAppId() {
        Object value = GetBuildConfigValue("wxAppId");
        return value == null ? "" : (String) value;
    }
}
