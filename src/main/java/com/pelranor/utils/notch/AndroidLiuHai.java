/*
 * Works out which ninths of the screen a display cutout touches, and answers queries for each cell
 * as the string true or false. A shared 3x3 flag array is filled once. On Android P and later, a
 * callback registered with NotchInfoHelper fills it from the cutout's left and right safe insets.
 * On older systems, or when no callback has settled the flags, the vendor probes in GetLiuHai fill
 * it, and they only ever mark the left column. bNotchCallbacked records that the flags are
 * settled, so later callbacks and queries keep them.
 */
package com.pelranor.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.util.List;

public class AndroidLiuHai {
    /**
     * Formats a rect as its origin, size and centre for the log lines in SplitScreen.
     */
    static String rectString(Rect rect) {
        String s = "Rect(x:" + rect.left + ",y:" + rect.top + ",w:" + rect.width() + ",h:" + rect.height() + ")";
        s += " poscenter(x:" + rect.centerX() + ",y:" + rect.centerY() + ")";
        return s;
    }

    /**
     * Nine cells of a 3x3 grid: indices 0 to 2 are the bottom row, 3 to 5 the middle row and 6 to
     * 8 the top row, each left to right, matching the layout SplitScreen produces.
     */
    static boolean notchExist[] = {false, false, false, false, false, false, false, false, false};//是否存在


    /**
     * Resets every cell before a fresh detection, so flags from an earlier pass do not linger.
     */
    static void clearNotchPos() {
        for (int i = 0; i < notchExist.length; i++) {
            notchExist[i] = false;
        }
    }

    //分割屏幕
    static void SplitScreen(Rect rect, Rect notchRects[]) {
        // Null entries are created and all entries are emptied first, so a zero-area screen leaves
        // empty rects. The array must hold at least nine entries.
        for (int i = 0; i < notchRects.length; i++) {
            if (notchRects[i] == null) {
                notchRects[i] = new Rect();
            }
            notchRects[i].setEmpty();
        }
        int screen_width = rect.width();
        int screen_height = rect.height();
        if (screen_width * screen_height == 0) {
            return;
        }

        // Columns take 25%, 50% and the remaining width; rows are split the same way by height.
        // Example: a 1000x2000 rect gives ww 250, ww2 500, hh 500 and hh2 1000. Cell 0 is then
        // (0,1500)-(250,2000) and cell 8 is (750,0)-(1000,500). Offsets start at 0 and ignore
        // rect.left and rect.top.
        int ww = (int) (rect.width() * 0.25f);
        int ww2 = (int) (rect.width() * 0.5f);
        int hh = (int) (rect.height() * 0.25f);
        int hh2 = (int) (rect.height() * 0.5f);


        // The bottom-edge expression reduces to screen_height, so the last row and column absorb
        // any rounding remainder.
        notchRects[0].set(0, hh + hh2, ww, hh + hh2 + (screen_height - (hh + hh2)));
        notchRects[1].set(ww, hh + hh2, ww + ww2, hh + hh2 + (screen_height - (hh + hh2)));
        notchRects[2].set(ww + ww2, hh + hh2, ww + ww2 + (screen_width - (ww + ww2)), hh + hh2 + (screen_height - (hh + hh2)));

        notchRects[3].set(0, hh, ww, hh + hh2);
        notchRects[4].set(ww, hh, ww + ww2, hh + hh2);
        notchRects[5].set(ww + ww2, hh, ww + ww2 + (screen_width - (ww + ww2)), hh + hh2);

        notchRects[6].set(0, 0, ww, hh);
        notchRects[7].set(ww, 0, ww + ww2, hh);
        notchRects[8].set(ww + ww2, 0, ww + ww2 + (screen_width - (ww + ww2)), hh);

        for (int i = 0; i < notchRects.length; i++) {
            Log.e(s_strTag, "split:" + i + " " + rectString(notchRects[i]));
        }
    }

    //检测划分
    static void checkScreenNotch(Rect[] notchRects, Rect rect, boolean exist[]) {
        // A cell counts when it contains or overlaps the rect. Rect.intersect also shrinks
        // notchRects[i] to the overlap, so the grid rects change after a check.
        for (int i = 0; i < notchRects.length; i++) {
            if (notchRects[i].contains(rect)) {
                exist[i] = true;
            } else {
                if (notchRects[i].intersect(rect)) {
                    exist[i] = true;
                }
            }
        }
    }


    private static final String s_strTag = "xxmjj.notch." + AndroidLiuHai.class.getSimpleName();


    /**
     * Once true, the P callback ignores further insets, and getScreenNotch skips both its wait and
     * its fallback probe.
     */
    static boolean bNotchCallbacked = false;

    public  static void InitLiuhai(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Passing true makes AddCallback invoke this callback at once with the last stored
            // cutout, which is null until SetDisplayCutout has run. A null cutout leaves
            // bNotchCallbacked false, so a later call can still fill the grid.
            NotchInfoHelper.AddCallback(new NotchInfoHelper.INotchInfoCallback() {
                @RequiresApi(api = Build.VERSION_CODES.P)
                @Override
                public void onApplyWindowInsets(Rect wholeDisplayRect, Object displayCutout) {
                    DisplayCutout dc = (DisplayCutout) displayCutout;
                    if (dc != null) {
                        if (bNotchCallbacked == false) {
                            clearNotchPos();
                            List<Rect> r = dc.getBoundingRects();
                            // A cutout with no bounding rects still marks the flags as settled,
                            // with every cell false.
                            if (r == null || r.size() == 0) {
                                Log.e(s_strTag, "不是刘海屏");
                            } else {
                                int[] safeInsets = new int[4];
                                safeInsets[0] = dc.getSafeInsetBottom();
                                safeInsets[1] = dc.getSafeInsetLeft();
                                safeInsets[2] = dc.getSafeInsetRight();
                                safeInsets[3] = dc.getSafeInsetTop();



                                // Only the side insets are used: a left inset marks the whole left
                                // column (0, 3, 6) and a right inset marks the right column (2, 5,
                                // 8). A cutout with only a top inset therefore leaves every cell
                                // false.
                                if (dc.getSafeInsetLeft() > 0) {
                                    notchExist[0] = true;
                                    notchExist[3] = true;
                                    notchExist[6] = true;
                                }
                                if (dc.getSafeInsetRight() > 0) {
                                    notchExist[2] = true;
                                    notchExist[5] = true;
                                    notchExist[8] = true;
                                }
                            }
                            bNotchCallbacked = true;
                        }
                    }
                }

            }, true);
        } else {
            clearNotchPos();
            // Below P, any nonzero probe code marks the left column whatever the vendor; an
            // unparsable code counts as 0.
            String retstr = GetLiuHai(activity);
            int retv = 0;
            try {
                retv = Integer.parseInt(retstr);
            } catch (Exception e) {
                retv = 0;
                e.printStackTrace();
            }
            if (retv > 0) {
                notchExist[0] = true;
                notchExist[3] = true;
                notchExist[6] = true;
            }
            bNotchCallbacked = true;

        }
    }

    //0是无
    //1是华为
    //2是OPPO
    //3是小米
    //4是vivo
    public static String GetLiuHai(Context mainActivity) {
        // The probes run in a fixed order and the first positive one decides the code, so a device
        // matching several gets the earliest; if all are negative the result is "0".
        boolean ret = huaweiHasNotchInScreen(mainActivity);
        if (ret) {
            return "1";
        }
        ret = IfSystemFeatureContainLiuhai(mainActivity);
        if (ret == true) {
            return "2";
        }
        ret = xiaomiHasNotchInScreen();
        if (ret) {
            return "3";
        }
        ret = SysProp.vivoIsFeatureSupport();
        if (ret) {
            return "4";
        }
        return "0";
    }

    public static void IniFullScreen(Context mainActivity) {
    }


    private static boolean xiaomiHasNotchInScreen() {
        boolean ret = false;
        try {
            // Only a property value of exactly 1 counts; any exception is swallowed and leaves
            // false.
            int result = SysProp.get("ro.miui.notch", 0).intValue();
            if (result == 1) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    private static boolean huaweiHasNotchInScreen(Context mainActivity) {
        boolean ret = false;
        try {
            // Loads a vendor class through the context's class loader and calls its static method.
            // Where the class is absent, the Throwable catch turns the failure into false.
            ClassLoader cl = mainActivity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }

        return ret;
    }


    //检查是否是OPPO
    private static boolean IfSystemFeatureContainLiuhai(Context mainActivity) {
        boolean ret = false;
        try {
            // The labelled block lets the first feature found exit both the loop and the block, so
            // a later entry in the list cannot reset ret to false.
            all:
            {
                String checkFeatures[] = {
                        "com.oppo.feature.screen.heteromorphism"
                };

                for (int i = 0; i < checkFeatures.length; i++) {
                    String checkName = "";
                    checkName = checkFeatures[i];
                    try {
                        System.out.printf("@BKBY@CheckScreenLiuHai [" + checkName + "]");
                        ret = mainActivity.getPackageManager().hasSystemFeature(checkName);
                        if (ret == true) {
                            break all;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.printf("CheckScreenLiuHai [" + e.toString() + "]:mainActivity.getPackageManager().hasSystemFeature(+" + checkName + ")");
                    }
                }
            }
        } catch (Throwable v) {
        }
        return ret;
    }

    /**
     * If the flags are unsettled, this sleeps once for one second on the calling thread so the P
     * callback can run first, then falls back to the vendor probes itself.
     */
    public static String getScreenNotch(String szIndex,Context mainActivity) {
        boolean ret = false;
        if (!bNotchCallbacked) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bNotchCallbacked == false) {
            // The flag is set before probing, so this fallback runs at most once.
            bNotchCallbacked = true;
            clearNotchPos();
            String retstr = GetLiuHai(mainActivity);
            int retv = 0;
            try {
                retv = Integer.parseInt(retstr);
            } catch (Exception e) {
                retv = 0;
                e.printStackTrace();
            }
            if (retv > 0) {
                notchExist[0] = true;
                notchExist[3] = true;
                notchExist[6] = true;
            }
        }

        if (szIndex != null) {
            // A non-numeric index makes parseInt throw NumberFormatException out of this method. A
            // null index, or one outside 0 to 8, answers "false".
            int index = Integer.parseInt(szIndex);
            if (index >= 0 && index < 9) {
                ret = notchExist[index];
            }
        }
        Log.e(s_strTag, "getScreenNotch:" + szIndex + " = " + ret);
        return ret ? "true" : "false";
    }
}
