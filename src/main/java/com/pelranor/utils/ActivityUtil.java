package com.pelranor.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class ActivityUtil {
    private static final String s_strTag = "xxmjj." + ActivityUtil.class.getSimpleName();

    /**
     * IMMERSIVE keeps the bars hidden when the user touches the screen. Without it, the first
     * touch would clear the hide flags.
     */
    public static void hideSystemUI(Activity mainActivity) {
        Log.i(s_strTag, "@log hideSystemUI");
        View decorView = mainActivity.getWindow().getDecorView();
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        // Hide the nav bar and status bar
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        decorView.setSystemUiVisibility(uiOptions);
    }

    // This snippet shows the system bars. It does this by keeping only the layout flags
    public static void showSystemUI(Activity mainActivity) {
        View decorView = mainActivity.getWindow().getDecorView();
        // The HIDE flags are dropped but the LAYOUT flags stay, so the content keeps its
        // full-screen layout and does not jump when the bars come back.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
