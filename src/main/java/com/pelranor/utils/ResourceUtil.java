/*
 * Resolves resource IDs at run time from a name and a type, using the activity's Resources and
 * package name. Init stores the activity and its package name in static fields. Every typed getter
 * delegates to GetResourceID with its type string, so each one returns 0 until Init has run.
 */
package com.pelranor.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

public class ResourceUtil {
    private static final String s_strTag = "xxmjj." + ResourceUtil.class.getSimpleName();
    private static Activity s_pMainActivity = null;
    private static String s_strPackageName;

    public static void Init(Activity pMainActivity) {
        s_pMainActivity = pMainActivity;
        // The package name is read once here and reused for every lookup.
        s_strPackageName = s_pMainActivity.getPackageName();
    }

    public static int GetAnim(String strName) {
        return GetResourceID(strName, "anim");
    }

    public static int GetDrawable(String strName) {
        return GetResourceID(strName, "drawable");
    }

    public static int GetID(String strName) {
        return GetResourceID(strName, "id");
    }

    public static int GetLayout(String strName) {
        return GetResourceID(strName, "layout");
    }

    public static int GetStyle(String strName) {
        return GetResourceID(strName, "style");
    }

    public static int GetString(String strName) {
        return GetResourceID(strName, "string");
    }

    public static int GetColor(String strName) {
        return GetResourceID(strName, "color");
    }

    private static int GetResourceID(String strName, String strDefType) {
        // Before Init there is no activity to ask, so 0 is returned, the same value getIdentifier
        // gives for an unknown name.
        if (s_pMainActivity == null) {
            return 0;
        }
        Resources pResources = s_pMainActivity.getResources();
        // Example: GetLayout("main") asks for a resource of type layout named main in the stored
        // package.
        int id = pResources.getIdentifier(strName, strDefType, s_strPackageName);
        Log.d(s_strTag,"GetResourceID => name: " + strName + ", defType:" + strDefType + ", defPackage: " + s_strPackageName + ", id: " + id);
        return id;
    }
}
