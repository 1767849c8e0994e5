package com.shiyi.xxmjj;

/**
 * The build constants a Gradle build would generate; BuildConfigUtil reads them by reflection.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
    public static final String packageName = "com.shiyi.xxmjj";
    public static final String applicationId = "com.shiyi.xxmjj";
    public static final String screenOrientation = "landscape";
    public static final String wxAppId = "wx5a1e0c3b7d9f2468";
}
