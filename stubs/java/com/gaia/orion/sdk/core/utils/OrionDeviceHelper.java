package com.gaia.orion.sdk.core.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.gaia.reunion.ReunionSDK;

/**
 * Stand-in for the channel SDK's device helper (not the maker's code): Android id from
 * Settings.Secure, MAC from WifiManager, and an empty OAID, since no MSA service is here.
 */
public class OrionDeviceHelper {
    public static String getMsaIdInfoSync() {
        return "";
    }

    public static String getMac() {
        WifiManager pWifi = (WifiManager) ReunionSDK.GetApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo pInfo = (pWifi == null ? null : pWifi.getConnectionInfo());
        return (pInfo == null ? "" : pInfo.getMacAddress());
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(ReunionSDK.GetApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
