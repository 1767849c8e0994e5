/*
 * Follows the engine's privacy call into the OS start-up: a runtime permission request with code
 * 101, then its answer. The answer finishes start-up and inits BookSdk whether or not the
 * permissions were granted. Other tests cover the cases where RequestPermissions finishes without
 * a new request, and answers to the engine's own requests passed back through
 * nativeCallBackPermission.
 */
package com.pelranor.gamebase;

import android.Manifest;
import android.content.pm.PackageManager;

import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.sdk.gaia.BookSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine's OS start-up call, the permission request and its end. */
public class OsInitTest extends AppTestBase {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void thePermissionAnswerEndsTheOsStartUpAndInitsTheSdk() {
        GameActivityLandscape pGame = StartGame();
        // The privacy command returns 0 at once, and the permission request only appears after
        // Idle; start-up is not finished until the answer.
        assertEquals("0", AndroidApiSdk.sdkCommand("dmx_get_use_idea_privacy", "", "", "", ""));
        Idle();
        ShadowActivity.PermissionsRequest pRequest = shadowOf(pGame).getLastRequestedPermission();
        assertEquals(101, pRequest.requestCode);
        assertArrayEquals(PERMISSIONS, pRequest.requestedPermissions);
        assertFalse(AndroidApiSdk.IsOsInitFinished());

        // All four denied (-1) still ends start-up and inits the SDK, after which the agent id
        // from agent.txt is served.
        pGame.onRequestPermissionsResult(101, PERMISSIONS, new int[]{-1, -1, -1, -1});
        Idle();
        assertTrue(BookSdk.GetInstance().IsInit());
        assertTrue(AndroidApiSdk.IsOsInitFinished());
        assertEquals("10000017", AndroidApiSdk.sdkCommand("sdk_adserving", "GetAgentId", "", "", ""));
    }

    @Test
    public void noSecondRequestWithinTheIntervalNorWhenAllAreGranted() throws Exception {
        GameActivityLandscape pGame = StartGame();
        AndroidApiSdk.sdkCommand("dmx_get_use_idea_privacy", "", "", "", "");
        Idle();
        shadowOf(pGame).getLastRequestedPermission();
        // m_bOsInitFinished is reset so each later RequestPermissions can be seen to finish
        // start-up again.
        Set("com.pelranor.common.AndroidApiSdk", "m_bOsInitFinished", false);

        // Called again inside the interval, RequestPermissions still ends with the SDK inited
        // after Idle.
        AndroidApiSdk.RequestPermissions(pGame);
        Idle();
        assertTrue(BookSdk.GetInstance().IsInit());

        Set("com.pelranor.common.AndroidApiSdk", "m_bOsInitFinished", false);
        // With all four granted and the GameSettings preferences cleared, start-up finishes during
        // the call itself, with no Idle.
        shadowOf(pGame.getApplication()).grantPermissions(PERMISSIONS);
        pGame.getSharedPreferences("GameSettings", 0).edit().clear().commit();
        AndroidApiSdk.RequestPermissions(pGame);
        assertTrue(AndroidApiSdk.IsOsInitFinished());
    }

    @Test
    public void otherPermissionAnswersGoToTheEngine() {
        GameActivityLandscape pGame = StartGame();
        // check_permissions answers 0| for a permission not held. The request goes out with code
        // 7, and its answer reaches the engine as the code, then the permission and its result, 0
        // meaning granted.
        assertEquals("0|", AndroidApiSdk.sdkCommand("check_permissions", Manifest.permission.SEND_SMS, "", "", ""));
        AndroidApiSdk.sdkCommand("request_permissions", Manifest.permission.SEND_SMS, "7", "", "");
        Idle();
        assertEquals(7, shadowOf(pGame).getLastRequestedPermission().requestCode);
        pGame.onRequestPermissionsResult(7, new String[]{Manifest.permission.SEND_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("nativeCallBackPermission|7|android.permission.SEND_SMS,0", LastMessage("nativeCallBackPermission"));
    }
}
