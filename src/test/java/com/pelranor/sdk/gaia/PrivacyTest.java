/*
 * Checks the privacy dialog commands and the six document URLs, which all share one base taken
 * from the privacy config.
 */
package com.pelranor.sdk.gaia;

import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApiSdk;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Privacy through BookSdk. */
public class PrivacyTest extends AppTestBase {
    @Test
    public void checkShowsTheDialogUntilAgreedThenAnswersHasAgreed() {
        StartGameAndOsInit();
        // Before the user agrees, the dialog shows; clicking 同意 answers agree with both arguments
        // echoed, and afterwards the "has shown" query answers yes.
        assertEquals("no", AndroidApiSdk.sdkCommand("has_show_sdk_privacy_dlg", "", "", "", ""));
        assertEquals("0", AndroidApiSdk.sdkCommand("show_sdk_privacy_dlg", "login", "check", "", ""));
        Idle();
        Click("同意");
        assertEquals("nativeCallBackPrivacyDlg|agree|login|check", LastMessage("nativeCallBackPrivacyDlg"));
        assertEquals("yes", AndroidApiSdk.sdkCommand("has_show_sdk_privacy_dlg", "", "", "", ""));

        // Once agreed, a "check" call answers hasAgreed without any click, while "show" displays
        // the dialog again and can be refused.
        AndroidApiSdk.sdkCommand("show_sdk_privacy_dlg", "again", "check", "", "");
        Idle();
        assertEquals("nativeCallBackPrivacyDlg|hasAgreed|again|check", LastMessage("nativeCallBackPrivacyDlg"));

        AndroidApiSdk.sdkCommand("show_sdk_privacy_dlg", "menu", "show", "", "");
        Idle();
        Click("拒绝");
        assertEquals("nativeCallBackPrivacyDlg|refuse|menu|show", LastMessage("nativeCallBackPrivacyDlg"));
    }

    @Test
    public void theSixUrlsComeFromThePrivacyConfig() {
        StartGameAndOsInit();
        String strBase = "https://privacy.example/xxmjj/";
        assertEquals(strBase + "privacy.html", AndroidApiSdk.sdkCommand("get_privacy_url", "", "", "", ""));
        assertEquals(strBase + "agreement.html", AndroidApiSdk.sdkCommand("get_service_url", "", "", "", ""));
        assertEquals(strBase + "sharesdk.html", AndroidApiSdk.sdkCommand("get_thirdshare_url", "", "", "", ""));
        assertEquals(strBase + "child.html", AndroidApiSdk.sdkCommand("get_childprotect_url", "", "", "", ""));
        assertEquals(strBase + "delete.html", AndroidApiSdk.sdkCommand("get_account_delete_url", "", "", "", ""));
        // The personal-collection URL is reached through the gaia route rather than through a
        // command of its own.
        assertEquals(strBase + "personal.html", AndroidApiSdk.sdkCommand("gaia", "GetPersonalCollectionUrl", "", "", ""));
    }
}
