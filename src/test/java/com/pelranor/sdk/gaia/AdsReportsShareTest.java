/*
 * Checks reward ads, super properties, event reports, sharing to friends, opening a web view and
 * setting the orientation, all through the gaia route. The stub SDK's state is read from static
 * fields of ReunionSDK and from Robolectric's log for the "ReunionSDK" tag.
 */
package com.pelranor.sdk.gaia;

import android.content.Intent;

import com.gaia.reunion.ReunionSDK;
import com.gaia.reunion.core.constant.Orientation;
import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reward ads, reports, share to friends, web view and orientation through BookSdk. */
public class AdsReportsShareTest extends AppTestBase {
    private static String Gaia(String strCommand, String strParam) {
        return AndroidApiSdk.sdkCommand("gaia", strCommand, strParam, "", "");
    }

    /**
     * True if any log line under the "ReunionSDK" tag contains strText.
     */
    private static boolean Logged(String strText) {
        for (ShadowLog.LogItem pItem : ShadowLog.getLogsForTag("ReunionSDK")) {
            if (pItem.msg.contains(strText)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rewardAdLoadsShowsRewardsAndCloses() throws Exception {
        StartGameAndOsInit();
        Gaia("LoadRewardAd", "f1");
        // Loading answers code 0, with the funcId echoed inside extraInfo.
        assertEquals("nativeCallbackLoadRewardAd|0|{\"extraInfo\":{\"funcId\":\"f1\"}}", LastMessage("nativeCallbackLoadRewardAd"));
        Gaia("ShowRewardAd", "f1");
        List<Integer> arrCodes = new ArrayList<>();
        // Collects the code of every show-ad message in order; showing the ad must produce codes
        // 1, 4, 5 and 6, in that order.
        for (String strLine : Messages()) {
            if (strLine.contains("nativeCallbackSdkShowRewardAd|")) {
                arrCodes.add(Integer.parseInt(strLine.split("\\|")[1]));
            }
        }
        assertEquals(Arrays.asList(1, 4, 5, 6), arrCodes);
        // The message before last carries the reward, which is named after the funcId. The split
        // limit of 3 keeps any pipes inside the JSON.
        assertEquals("f1", new JSONObject(Messages().get(Messages().size() - 2).split("\\|", 3)[2]).getJSONObject("gaiaAdReward").getString("name"));
    }

    @Test
    public void superPropertiesAndReports() {
        StartGameAndOsInit();
        Gaia("SetSuperProperties", "{\"a\":1,\"b\":2}");
        // Update merges keys: {a:1,b:2} followed by {b:3,c:4} gives {a:1,b:3,c:4}, and unsetting a
        // leaves {b:3,c:4}.
        Gaia("UpdateSuperProperties", "{\"b\":3,\"c\":4}");
        Gaia("UnsetSuperProperties", "a");
        assertEquals("{\"b\":3,\"c\":4}", Gaia("GetSuperProperties", ""));
        Gaia("ClearSuperProperties", "");
        assertEquals("{}", Gaia("GetSuperProperties", ""));
        assertTrue(Gaia("GetDefaultProperties", "").contains("\"appId\":\"YOUR_GAIA_APP_ID\""));

        Gaia("ReportEventCustom", "{\"eventName\":\"level_up\",\"extraInfo\":\"{\\\"lv\\\":3}\"}");
        assertTrue(Logged("report level_up"));
        Gaia("ReportEventLogin", "{\"userId\":1,\"adult\":true}");
        // A login report without identity set to true is not logged; with identity true, it is.
        assertFalse(Logged("report login"));
        Gaia("ReportEventLogin", "{\"userId\":1,\"identity\":true,\"adult\":true}");
        assertTrue(Logged("report login"));
    }

    @Test
    public void shareToFriendsFallsBackToTheBundledIcon() {
        StartGameAndOsInit();
        assertEquals("1", AndroidApiSdk.sdkCommand("is_support_share_friends", "", "", "", ""));
        // The image path does not exist, so the bundled icon is written to
        // files/wjmc_share/share.png instead.
        AndroidApiSdk.sdkCommand("action_share_friends", "come and play", "/no/such.png", "https://game.example", "");
        File pShared = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wjmc_share/share.png");
        assertTrue(pShared.length() > 0);
        // The started activity is a chooser, and the share intent sits inside it as EXTRA_INTENT.
        // Its text is the message and the URL joined by a space.
        Intent pShare = NextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("come and play https://game.example", pShare.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("超燃之战", pShare.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void webViewAndOrientation() {
        StartGameAndOsInit();
        AndroidApi.OpenWebView("https://web.example/a", "title", "1");
        assertEquals("https://web.example/a", NextStartedActivity().getDataString());
        // The callback echoes the URL twice: as the third field and inside JSON, where its slashes
        // are escaped.
        assertEquals("nativeCallbackOpenWebView|0|https://web.example/a|{\"url\":\"https:\\/\\/web.example\\/a\"}", LastMessage("nativeCallbackOpenWebView"));

        Gaia("SetAppOrientation", "PORT");
        assertEquals(Orientation.PORT, ReunionSDK.s_pOrientation);
        // An unknown orientation name leaves the previously set orientation in place.
        Gaia("SetAppOrientation", "UP");
        assertEquals(Orientation.PORT, ReunionSDK.s_pOrientation);
    }
}
