/*
 * Receives window insets from the app and either records the cutout's safe insets in public static
 * fields or forwards the cutout to registered callbacks. SetDisplayCutout stores the latest cutout
 * and visible display frame on each call. AddCallback can replay those stored values to a new
 * callback before adding it. Everything is static, so one cutout and one rect are shared
 * process-wide, and SetDisplayCutout does nothing below Android P.
 */
package com.pelranor.utils.notch;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotchInfoHelper {
    private static final String s_strTag = "xxmjj.notch." + NotchInfoHelper.class.getSimpleName();
    /**
     * Callbacks are only added, never removed, and each one receives every later SetDisplayCutout
     * call.
     */
    private static final List<INotchInfoCallback> mListOfNotchInfoCallback = new ArrayList<>();
    /**
     * One shared instance is refilled on each call and passed to callbacks as is, so a callback
     * that keeps it will see later updates.
     */
    private static final Rect mDisplayRect = new Rect(0, 0, 0, 0);
    /**
     * Held as Object so the field's type does not depend on the Android P DisplayCutout class; it
     * is null until the first SetDisplayCutout on P or later.
     */
    @SuppressLint("NewApi")
    private static Object mDisplayCutout = null;

    public interface INotchInfoCallback {
        @RequiresApi(api = Build.VERSION_CODES.P)
        public void onApplyWindowInsets(Rect screenRect, Object dc);
    }

    /**
     * These are updated only while no callback is registered; once one exists, they keep their
     * last values.
     */
    public static int m_iInsetLeft = 0;
    public static int m_iInsetRight = 0;
    public static int m_iInsetTop = 0;
    public static int m_iInsetBottom = 0;

    @SuppressLint("NewApi")
    public static void SetDisplayCutout(View v, WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mDisplayCutout = insets.getDisplayCutout();
            v.getRootView().getWindowVisibleDisplayFrame(mDisplayRect);
            // The branches exclude each other: with callbacks registered the inset fields are left
            // alone, and without callbacks nothing is forwarded.
            if (mListOfNotchInfoCallback.isEmpty()) {
                DisplayCutout displayCutout = (DisplayCutout) mDisplayCutout;
                if (null != displayCutout) {
                    Log.d(s_strTag,
                            "安全区域距离 => Left:" + displayCutout.getSafeInsetLeft()
                                    + ", Right:" + displayCutout.getSafeInsetRight()
                                    + ", Top:" + displayCutout.getSafeInsetTop()
                                    + ", Bottom:" + displayCutout.getSafeInsetBottom());
                    List<Rect> boundingRectList = displayCutout.getBoundingRects();
                    // 刘海屏的区域判断
                    if (boundingRectList.size() <= 0) {
                        m_iInsetLeft = 0;
                        m_iInsetRight = 0;
                        m_iInsetTop = 0;
                        m_iInsetBottom = 0;
                        Log.e(s_strTag, "不是刘海屏");
                    } else {
                        m_iInsetLeft = displayCutout.getSafeInsetLeft();
                        m_iInsetRight = displayCutout.getSafeInsetRight();
                        m_iInsetTop = displayCutout.getSafeInsetTop();
                        m_iInsetBottom = displayCutout.getSafeInsetBottom();
                        for (int nIndex = 0; nIndex < boundingRectList.size(); ++nIndex) {
                            Rect rect = boundingRectList.get(nIndex);
                            Log.d(s_strTag, "刘海屏区域 => index: " + nIndex + ", rect: " + rect);
                        }
                    }
                } else {
                    m_iInsetLeft = m_iInsetRight = m_iInsetTop = m_iInsetBottom = 0;
                }
            } else {
                Iterator<INotchInfoCallback> iterator = mListOfNotchInfoCallback.iterator();
                while (iterator.hasNext()) {
                    INotchInfoCallback callback = iterator.next();
                    callback.onApplyWindowInsets(mDisplayRect, mDisplayCutout);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public static void AddCallback(INotchInfoCallback callback, boolean fallbackToLastValidNotchInfo) {
        // The replay happens before the callback joins the list, so it is not called twice with
        // the same stored values. Without an earlier SetDisplayCutout, it gets a zero rect and a
        // null cutout.
        if (fallbackToLastValidNotchInfo) {
            callback.onApplyWindowInsets(mDisplayRect, mDisplayCutout);
        }
        mListOfNotchInfoCallback.add(callback);
    }
}
