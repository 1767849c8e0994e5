/*
 * Presses back on the game activity and checks the exit confirmation shown after OS start-up.
 * Cancelling reports nativeCallbackExit|1 to the engine, and a later back shows the dialog again.
 * Before start-up, back shows no dialog at all.
 */
package com.pelranor.gamebase;

import android.view.KeyEvent;

import com.pelranor.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The back key asks the channel SDK to confirm the exit. */
public class ExitTest extends AppTestBase {
    /**
     * onKeyDown must report the key as handled even when no dialog appears.
     */
    private static void Back(GameActivity pGame) {
        assertTrue(pGame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Idle();
    }

    @Test
    public void backShowsTheExitDialogAndCancelTellsTheEngine() {
        GameActivity pGame = StartGameAndOsInit();
        Back(pGame);
        assertEquals("确定要退出游戏吗？", DialogMessage());
        Click("取消");
        assertEquals("nativeCallbackExit|1", LastMessage("nativeCallbackExit"));

        Back(pGame);
        assertEquals("确定要退出游戏吗？", DialogMessage());
    }

    @Test
    public void backIsIgnoredUntilTheSdkHasInit() {
        Back(StartGame());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
