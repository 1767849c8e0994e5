/*
 * Checks three things: how the channel is resolved from the package and the SDK's channel id
 * through BookSdkChannelConfig, what the gaia commands answer for that channel, and the order in
 * which the device id falls back from one source to the next.
 */
package com.pelranor.sdk.gaia;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApiSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Channel resolution, ids and names. */
public class ChannelTest extends AppTestBase {
    /**
     * Sends a gaia sub-command with no parameter.
     */
    private static String Gaia(String strCommand) {
        return AndroidApiSdk.sdkCommand("gaia", strCommand, "", "", "");
    }

    @Test
    public void theChannelIsTheConfiguredRowOfTheSdksChannel() {
        StartGameAndOsInit();
        // After init, the agent id of the resolved row is also stored in AndroidApiSdk.m_iAgentID,
        // as the last check shows.
        assertEquals("10000017", Gaia("GetAgentId"));
        assertEquals("波克官方", Gaia("GetChannelName"));
        assertEquals("gc_", Gaia("GetFirstName"));
        assertEquals("0", Gaia("GetIsFemale"));
        assertEquals("1", Gaia("GetIsCanUseGaiaResource"));
        // The sdk_adserving route answers from the same row; "GetFirtName" is the name it takes.
        assertEquals("100001", AndroidApiSdk.sdkCommand("sdk_adserving", "GetSubAgentId", "", "", ""));
        assertEquals("gc_", AndroidApiSdk.sdkCommand("sdk_adserving", "GetFirtName", "", "", ""));
        assertEquals("-1", Gaia("GetAdMediaId"));
        assertEquals("1001", Gaia("SetPlayerState"));
        assertEquals(10000017, AndroidApiSdk.m_iAgentID);
    }

    @Test
    public void channelTableLookups() {
        BookSdkChannelConfig pConfig = BookSdkChannelConfig.GetInstance();
        // A row with a sub-channel id matches only that exact id: "10300001" finds it, while "103"
        // finds nothing.
        assertEquals(12000037, pConfig.GetChannelInfo("com.shiyi.xxmjj", BookSdkChannelIds.HW, "10300001").GetAgentId());
        assertNull(pConfig.GetChannelInfo("com.shiyi.xxmjj", BookSdkChannelIds.HW, "103"));
        // With -1 as the channel, the package's default row is returned.
        assertEquals(10000017, pConfig.GetChannelInfo("com.shiyi.xxmjj", -1).GetAgentId());
        assertEquals(10300187, pConfig.GetChannelInfo("com.xdxamdjj.pearc", 27).GetAgentId());
        assertEquals(1, pConfig.GetChannelInfos("com.shiyi.cloud.xxmjj.test").size());
        assertTrue(pConfig.GetChannelInfos("com.unknown").isEmpty());
        // An unknown package has no rows, but it still gets a default info whose sub-channel id is
        // "0".
        BookSdkChannelInfo pDefault = BookSdkChannelConfig.GetDefaultChannelInfo("com.unknown");
        assertEquals(10000037, pDefault.GetAgentId());
        assertEquals("0", pDefault.GetSubChannelId());
    }

    @Test
    public void deviceIdFallsBackFromOaidToMacToAndroidIdToClientId() {
        StartGameAndOsInit();
        Context pContext = RuntimeEnvironment.getApplication();
        WifiInfo pInfo = ShadowWifiInfo.newInstance();
        shadowOf(pInfo).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) pContext.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(pInfo);
        assertEquals("aa:bb:cc:dd:ee:ff", AndroidApiSdk.sdkCommand("get_device_info", "mac", "", "", ""));

        // "ab" is not a usable MAC, so GetMac falls back to the Android id.
        shadowOf(pInfo).setMacAddress("ab");
        Settings.Secure.putString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", Gaia("GetMac"));

        // With an empty Android id, GetMac answers the client id, which is 32 characters long.
        Settings.Secure.putString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals(Gaia("GetClientId"), Gaia("GetMac"));
        assertEquals(32, Gaia("GetMac").length());
        assertEquals("1", AndroidApiSdk.sdkCommand("get_device_info", "oaid", "", "", ""));
    }
}
