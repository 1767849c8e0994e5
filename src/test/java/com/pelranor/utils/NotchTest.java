/*
 * Checks that a display cutout set on the root view is read back both as insets and as a
 * three-by-three notch grid. It also checks that a vendor system feature makes the device count as
 * notched.
 */
package com.pelranor.utils;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.pelranor.AppTestBase;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.gamebase.GameActivityLandscape;
import com.pelranor.utils.notch.AndroidLiuHai;
import com.pelranor.utils.notch.NotchInfoHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cutout insets, the notch grid and the vendor probes. */
public class NotchTest extends AppTestBase {
    /**
     * A cutout 80 pixels deep on the left edge, spanning y 400 to 600.
     */
    private static WindowInsets LeftCutout() {
        DisplayCutout pCutout = new DisplayCutout(Insets.of(80, 0, 0, 0), new Rect(0, 400, 80, 600), null, null, null);
        return new WindowInsets.Builder().setDisplayCutout(pCutout).build();
    }

    @Test
    public void aLeftCutoutGivesTheLeftInsetAndTheLeftColumnOfTheGrid() {
        GameActivityLandscape pGame = StartGame();
        View pRoot = pGame.getWindow().getDecorView();
        NotchInfoHelper.SetDisplayCutout(pRoot, LeftCutout());
        assertEquals("80", AndroidApiSdk.sdkCommand("notch_info", "dmx_notchinfo_left", "", "", ""));
        // The top inset is asked for as a command of its own, and it is 0.
        assertEquals("0", AndroidApiSdk.sdkCommand("dmx_notchinfo_top", "", "", "", ""));

        AndroidLiuHai.InitLiuhai(pGame);
        // Cells run row by row, so the left column is cells 0, 3 and 6; "9" lies outside the grid
        // and answers false.
        for (int i = 0; i < 9; i++) {
            assertEquals("cell " + i, i % 3 == 0 ? "true" : "false", AndroidLiuHai.getScreenNotch(Integer.toString(i), pGame));
        }
        assertEquals("false", AndroidLiuHai.getScreenNotch("9", pGame));
    }

    @Test
    public void vendorProbes() {
        GameActivityLandscape pGame = StartGame();
        assertFalse(AndroidApi.IsNotch());
        assertEquals("0", AndroidLiuHai.GetLiuHai(pGame));
        // Declaring the vendor's notch feature turns IsNotch true and changes GetLiuHai from "0"
        // to "2".
        shadowOf(pGame.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(AndroidApi.IsNotch());
        assertEquals("2", AndroidLiuHai.GetLiuHai(pGame));
    }
}
