/*
 * Starts the system package installer on an APK Uri, with a detour when Android 8 or later has not
 * yet let this app request installs. ReqInstallApk either installs at once or starts this
 * activity, putting the Uri in its data and the exit flag in an extra. onCreate then opens the
 * unknown-sources settings page for this package. onActivityResult checks the permission again
 * and, if it is granted, calls InstallApk with the values from its own starting intent. The
 * activity finishes after the settings page returns, whether or not the permission was granted.
 */
package com.pelranor.bydrqp.nfilehelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.pelranor.utils.ApplicationUtil;

/**
 * Asks for the install-unknown-apps permission where it is needed, then starts the package
 * installer on the APK.
 */
public class InstallPermissionSettingActivity extends Activity {
    private static final String s_strTag = "xxmjj." + InstallPermissionSettingActivity.class.getSimpleName();
    /**
     * Carries bExitApp through the detour in this activity, so the flag is still there when
     * onActivityResult runs.
     */
    private static final String EXTRA_EXIT_APP = "exit_app";
    /**
     * Request code matched in onActivityResult; a result with any other code takes the refused
     * branch.
     */
    private static final int REQUEST_INSTALL_PERMISSION = 10086;

    /**
     * bExitApp ends the app once the installer has been started.
     */
    public static void ReqInstallApk(Activity pActivity, Uri pApkUri, boolean bExitApp) {
        // canRequestPackageInstalls exists only from API 26, so the version test comes first and
        // older devices go straight to InstallApk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !pActivity.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(pActivity, InstallPermissionSettingActivity.class);
            intent.setData(pApkUri);
            intent.putExtra(EXTRA_EXIT_APP, bExitApp);
            pActivity.startActivity(intent);
            return;
        }
        InstallApk(pActivity, pApkUri, bExitApp);
    }

    private static void InstallApk(Activity pActivity, Uri pApkUri, boolean bExitApp) {
        Log.d(s_strTag, "InstallApk => " + pApkUri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pApkUri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task, and the read grant lets it open a
        // FileProvider content Uri it could not otherwise read.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pActivity.startActivity(intent);
        // The exit follows as soon as startActivity returns; it does not wait for the installer.
        if (bExitApp) {
            ApplicationUtil.ExitApp();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used; the permission is read again, so the outcome depends only
        // on what the user set on the settings page.
        if (requestCode == REQUEST_INSTALL_PERMISSION && getPackageManager().canRequestPackageInstalls()) {
            InstallApk(this, getIntent().getData(), getIntent().getBooleanExtra(EXTRA_EXIT_APP, false));
        } else {
            Log.d(s_strTag, "onActivityResult => install permission refused.");
        }
        // Finishes in both branches, so this step leaves the back stack once the settings page has
        // returned.
        finish();
    }
}
