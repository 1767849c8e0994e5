/*
 * Starts the Reunion SDK along with the process: it hooks into base-context attachment and then,
 * in onCreate, records the package name and passes it to the SDK's init. Failures in either step
 * are logged and swallowed, so the app keeps starting even if SDK setup throws.
 */
package com.pelranor.gamebase;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.gaia.reunion.ReunionSDK;
import com.pelranor.utils.BuildConfigUtil;

public class MyApplication extends Application {
    private static final String s_strTag = "xxmjj." + MyApplication.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            ReunionSDK.attachBaseContext(this);
        } catch (Exception e) {
            Log.d(s_strTag, "attachBaseContext exception => " + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Must run before the next line, which reads the package name back through
            // BuildConfigUtil.GetPackageName.
            BuildConfigUtil.Init(this.getPackageName());
            ReunionSDK.init(this, BuildConfigUtil.GetPackageName());
        } catch (Exception e) {
            Log.d(s_strTag, "onCreate exception => " + e.getMessage());
        }
    }
}
