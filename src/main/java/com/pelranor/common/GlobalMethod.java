/*
 * Collects static Android helpers used across the app. They cover package and manifest lookups,
 * network and SIM operator checks, one shared progress dialog, the external storage path,
 * thumbnail scaling, running a command, MD5 hex hashing and random strings. Three results are
 * cached in public static fields: launch activity, storage path and operator type. Later calls
 * return the first stored value without looking again, and each cache is filled only on the paths
 * noted below. showProgressDialog keeps the dialog built from its first call's context until
 * dismissProgressDialog clears it.
 */
package com.pelranor.common;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.pelranor.configs.PokerConf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlobalMethod
{

    private static final String s_strTag = "xxmjj." + GlobalMethod.class.getSimpleName();

    /**
     * Cache for GetLaunchActivityName; once non-null it is returned as is on every later call.
     */
    public static String m_strLaunchActivityName = null;
    /**
     * Single shared dialog, created lazily by showProgressDialog and set back to null by
     * dismissProgressDialog.
     */
    private static ProgressDialog mProgressDialog = null;

    public static String GetLaunchActivityName(Context pcontext)
    {
        if (m_strLaunchActivityName != null)
            return m_strLaunchActivityName;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(pcontext.getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = pcontext.getPackageManager();
        // Matches activities in this package that handle MAIN with LAUNCHER; when several match,
        // the first in the returned list is kept.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos.size() > 0)
        {
            m_strLaunchActivityName = infos.get(0).activityInfo.name;
            Log.i(s_strTag, "add short cut  class name " + m_strLaunchActivityName);
            return m_strLaunchActivityName;
        }

        // Nothing matched, so the cache stays null and the next call queries again.
        return null;
    }

    public static boolean CheckNickNameCorrect(String strNickName)
    {
        // The first two characters must be in the CJK range U+4E00 to U+9FA5. Then come up to
        // eight more that are CJK, ASCII letters, digits or underscore, so accepted lengths run
        // from 2 to 10. A leading Latin letter or a lone CJK character fails. A null name throws
        // NullPointerException from matcher.
        String regex = "^[\u4e00-\u9fa5][\u4e00-\u9fa5][\u4e00-\u9fa5A-Za-z0-9\\_]{0,8}$";
        Pattern pt = Pattern.compile(regex);
        Matcher mc = pt.matcher(strNickName);
        if (mc.matches())
        {
            return true;
        }
        return false;
    }

    public static final boolean setMobileNetEnable(Context ctx)
    {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            // Both calls go through reflection by method name. Returns true only when mobile data
            // was off and the setter ran without throwing. It returns false when data was already
            // on, and false when any lookup or call throws.
            Class cmClass = cm.getClass();
            //得到移动数据连接状态
            boolean isOpen = (Boolean) cmClass.getMethod("getMobileDataEnabled").invoke(cm);
            //设置为打开
            if (!isOpen)
            {
                Class[] setParams = new Class[1];
                setParams[0] = Boolean.TYPE;
                Method enabledmethod = cmClass.getMethod("setMobileDataEnabled", setParams);
                enabledmethod.invoke(cm, true);
                return true;
            }
            return false;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public static void showProgressDialog(Context pcontext, String strMsg)
    {
        // Built only on the first call. Later calls reuse this dialog and its original context and
        // change just the message. Back press and outside touches can't cancel it, so only
        // dismissProgressDialog closes it.
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(pcontext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(strMsg);
        // Repeated calls used only to update the message don't call show again.
        if (!mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }

    public static void dismissProgressDialog()
    {
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
        // The next show builds its dialog on the activity it is given.
        mProgressDialog = null;
    }

    public static String getMetaStringValue(Context ctx, String key)
    {
        // Stays "" when ctx or key is null, the package lookup fails or the app has no meta-data.
        String re = "";
        ApplicationInfo appInfo = null;
        if (ctx != null && key != null)
        {
            try
            {
                appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

                Bundle bd = null;
                if (appInfo != null)
                    bd = appInfo.metaData;
                if (bd != null)
                {
                    re = bd.getString(key);
                    // Bundle.getString gives null both for a missing key and for a value stored as
                    // another type; either becomes "".
                    if (re == null)
                        return "";
                    Log.i(s_strTag, "getMetaStringValue  re  " + re);
                }
            } catch (PackageManager.NameNotFoundException e)
            {

            }
        }

        return re;
    }

    public static int getMetaIntValue(Context ctx, String key)
    {
        int re = 0;
        ApplicationInfo appInfo = null;
        if (ctx != null && key != null)
        {
            try
            {
                appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

                Bundle bd = null;
                if (appInfo != null)
                    bd = appInfo.metaData;
                if (bd != null)
                {
                    // Bundle.getInt returns 0 for a missing key or a value of another type, so a
                    // stored 0 and an absent key read the same.
                    re = bd.getInt(key);
                    Log.i(s_strTag, "getMetaIntValue  re  " + re);
                }
            } catch (PackageManager.NameNotFoundException e)
            {

            }
        }

        return re;
    }


    public static boolean CheckIfAppRun(Context ctx)
    {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the single most recent task. Returns true when its top activity's package
        // equals this one, ignoring case. It returns false otherwise, including for an empty list.
        List<ActivityManager.RunningTaskInfo> cn = am.getRunningTasks(1);

        if (cn.size() > 0)
        {
            if (cn.get(0).topActivity.getPackageName().equalsIgnoreCase(ctx.getPackageName()))
            {
                Log.i(s_strTag, "CheckIfAppRun run IMPORTANCE_FOREGROUND");
                return true;
            }
            else
            {
                Log.i(s_strTag, "CheckIfAppRun run IMPORTANCE_BACKGROUND " + cn.get(0).topActivity.getPackageName());
            }
        }
        Log.i(s_strTag, "CheckIfAppRun run IMPORTANCE_BACKGROUND");
        return false;
    }

    /**
     * Cached result of GetSDResPath; once m_bHasGetSdPath is true this value, even "", is returned
     * without checking again.
     */
    public static String m_strSdPath = "";
    public static boolean m_bHasGetSdPath = false;

    public static String GetSDResPath(Context ctx, boolean bTest)
    {
        if (m_bHasGetSdPath)
        {
            return m_strSdPath;
        }
        m_strSdPath = "";
        // Without write permission nothing is cached, so a call made after the permission is
        // granted tries again.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            try
            {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    m_strSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // Only the first resolving call's bTest counts; later calls get the cached
                    // path whatever flag they pass. For package p the result is the storage root
                    // plus /Android/data/p/ or /Android/data/p/test/, and the trailing slash lets
                    // callers append a file name directly.
                    if (bTest == false)
                    {
                        //正式地址
                        m_strSdPath = m_strSdPath + "/Android/data/" + ctx.getPackageName() + "/";
                    } else
                    {
                        m_strSdPath = m_strSdPath + "/Android/data/" + ctx.getPackageName() + "/test/";
                    }
                    File filePath = new File(m_strSdPath);
                    if (!filePath.exists())
                    {
                        // If the folder can't be created the path becomes "" and is still cached
                        // below.
                        if (!filePath.mkdirs())
                        {
                            m_strSdPath = "";
                            Log.i(s_strTag, "GetSDResPath:strPath=" + m_strSdPath + "  mkdirs---- error");
                        }
                    }
                    Log.i(s_strTag, "GetSDResPath:strPath=" + m_strSdPath + "," + ctx.getPackageName());
                }
            } catch (Exception e)
            {
                m_strSdPath = "";
                Log.i(s_strTag, "GetSDResPath:Exception=" + e.getMessage());
            }
            // Set even when the path ended up empty (card not mounted, mkdirs failure or
            // exception), so those outcomes are not retried.
            m_bHasGetSdPath = true;
        }
        return m_strSdPath;
    }

    public static Bitmap createBitmapThumbnail(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 设置想要的大小
        int newWidth = 96;
        int newHeight = 96;
        // A bitmap no larger than 96 on both sides is returned as the same object.
        if (newHeight >= height && newWidth >= width)
        {
            return bitmap;
        }
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Each axis is scaled on its own to hit exactly 96x96, so the aspect ratio is not kept. A
        // 192x48 bitmap gets factors 0.5 and 2.0 and is stretched vertically.
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap myBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return myBitmap;
    }

    /**
     * Cached operator type, with -1 meaning not yet computed; only values above 0 count as cached,
     * so a stored 0 is recomputed.
     */
    public static int g_iNetWorkOperator = -1;

    public static int GetNetWorkOperator(Context mContext)
    {
        if (g_iNetWorkOperator > 0)
        {
            return g_iNetWorkOperator;
        }
        // 网络的运营
        String ProvidersName = "";
        String IMSI = null;
        int iNetType = 0;

        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // This early return of 0, like the one for a null IMSI, leaves the cache unset, so the
        // lookup runs again next time.
        if (telephonyManager == null) {
            Log.i(s_strTag, "读取SIM卡信息异常: telephonyManager=null");
            return 0;
        }

        try {
            // getSubscriberId can throw, for example SecurityException without phone-state
            // permission; that is printed and handled like a missing IMSI.
            IMSI = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        	e.printStackTrace();
        }

        if (IMSI == null) {
            Log.i(s_strTag, "读取SIM卡信息异常: IMSI=null");
            return 0;
        }
        // Known IMSI prefixes map to types 1, 2 or 3, checked in this order with the first match
        // winning; any other prefix gives 0.
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007"))
        {
            ProvidersName = "中国移动";
            iNetType = 1;

        } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006"))
        {
            ProvidersName = "中国联通";
            iNetType = 2;

        } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("20404"))
        {
            ProvidersName = "中国电信";
            iNetType = 3;
        } else
        {
            ProvidersName = "未知移动运营商";
            iNetType = 0;
        }

        Log.i(s_strTag, "当前手机卡网络运营商为: " + ProvidersName + ",iNetType=" + iNetType + " imsi:" + IMSI);

        // For an unrecognised SIM, recharge_limit from agent.txt decides the fallback. If it is
        // not 1, 2 or 3 the type is forced to 1; if it is, the type stays 0.
        if (iNetType == 0) {
            // 读取该代理支持的充值运营商的ID
            int iRechargeLimit = PokerConf.AssetsGetValueInt(mContext, "recharge_limit", "agent.txt");
            if (iRechargeLimit != 1 && iRechargeLimit != 2 && iRechargeLimit != 3) {
                Log.i(s_strTag, "找不到运营商类型: iRechargeLimit" + iRechargeLimit + ",强制设置为移动卡");
                iNetType = 1;
            }
        }

        // Stored even when 0, but the check at the top means a 0 is never served from the cache.
        g_iNetWorkOperator = iNetType;

        return g_iNetWorkOperator;
    }

    public static String GetNetStatusName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as connected only when an active network exists and is both available and
        // connected. Any connected type other than Wi-Fi reports "3G/GPRS".
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // 去进行判断网络是否连接
        if (ni != null && ni.isAvailable() && ni.isConnected()) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else {
                // 3G/GPRS
                return "3G/GPRS";
            }
        } else {
            return "NO NETWORK";

        }
    }

    public static boolean CheckNetStatus(Context context)
    {
        String strType = GetNetStatusName(context);
        // Depends on the exact "NO NETWORK" text returned by GetNetStatusName; changing one
        // without the other breaks this check.
        if (strType.equalsIgnoreCase("NO NETWORK"))
        {
            return false;
        }
        return true;
    }

    public static String GetSelfAppVersionName(Context ctx) {
        String strVersionName = GetAppVersionName(ctx, ctx.getPackageName());
        return strVersionName;
    }

    /**
     * This app's versionName turned into major.minor times 100; see GetAppVersionNum.
     */
    public static int GetSelfAppVersionNum(Context ctx) {
        int iVersionNum = GetAppVersionNum(ctx, ctx.getPackageName());
        return iVersionNum;
    }

    public static int GetSelfAppVersionCode(Context ctx)
    {
        int currentVersion = GetAppVersionCode(ctx, ctx.getPackageName());
        return currentVersion;
    }

    public static String GetAppVersionName(Context ctx, String strPackageName) {
        // Kept when the package is missing or the lookup throws, so such a package reads as
        // version "1". versionName itself can be null when the manifest sets none.
        String version = "1";
        try {
            // ---get the package info---
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(strPackageName, 0);
            if (pi != null) {
                version = pi.versionName;
                Log.d(s_strTag, "GetAppVersionName => versionName :" + version);
            }

        } catch (Exception e) {
        }
        return version;
    }

    public static int GetAppVersionNum(Context ctx, String strPackageName) {
        String strVersionName = GetAppVersionName(ctx, strPackageName);
        int iVersionNum = 0;
        // A null or empty name gives 0, and so does a name that doesn't start with a digit.
        if (strVersionName == null || strVersionName.length() == 0)
            return iVersionNum;

        // The leading "major.minor" counts, so "1.2.3" and "1.2beta" read as 1.2.
        Matcher matcher = Pattern.compile("^\\d+(\\.\\d+)?").matcher(strVersionName);
        if (!matcher.find())
            return iVersionNum;
        // The 0.001 stops float rounding from pulling the truncation down a step. "1.05" parses to
        // about 1.0499999, which alone gives 104, while 1.051 times 100 gives 105. A missing
        // package, read as "1", gives 100.
        iVersionNum = (int) ((Float.valueOf(matcher.group()) + 0.001f) * 100);

        Log.d(s_strTag, "GetAppVersionNum => versionNum :" + iVersionNum);
        return iVersionNum;
    }

    public static int GetAppVersionCode(Context ctx, String strPackageName)
    {
        // Stays 1 when the package is not found or the lookup throws.
        int version = 1;
        try {
            // ---get the package info---
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(strPackageName, 0);
            if (pi != null)
            {
                version = pi.versionCode;
                Log.d(s_strTag, "GetAppVersionCode => versionCode :" + version);
            }

        } catch (Exception e)
        {
        }
        return version;
    }

    public static String exec(String[] args) {
        // Assigned only after both streams are fully read, so it stays "" if starting the process
        // or reading throws.
        String result = "";
        ProcessBuilder processBuilder = new ProcessBuilder(args);
        // java.lang.ProcessBuilder.start() --- Creates a new Process
        // instance for executing the specified command.
        // This method performs security checks analogous to those
        // performed by Runtime.exec().
        // ProcessBuilder.start() and Runtime.exec()
        // both invoke the same underlying OS
        // primitive. Consequently, this method has exactly the same behavior
        // as Runtime.exec(String[]).
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int read = 0;

            // Reads the error stream to its end before touching standard output. The result is
            // therefore all of stderr, a newline, then all of stdout.
            process = processBuilder.start();
            errIs = process.getErrorStream();
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1) {
                baos.write(read);
            }
            byte[] data = baos.toByteArray();
            // Bytes are decoded with the platform's default charset.
            result = new String(data);

        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Streams are closed and the process destroyed whether reading succeeded or not.
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();

            }

        }
        return result;
    }

    public static String md5(String source) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Missing MD5 support becomes an unchecked exception instead of a null result.
            throw new IllegalStateException("System doesn't support MD5 algorithm.");
        }
        try {
            // Hashes the UTF-8 bytes and returns 32 lowercase hex characters; a null source throws
            // NullPointerException.
            md5.update(source.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("System doesn't support your  EncodingException.");
        }
        byte[] bytes = md5.digest();
        String result = new String(encodeHex(bytes));

        return result;
    }

    /**
     * Lowercase hex digits indexed by nibble value 0 to 15.
     */
    private static final char[] DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                    'e', 'f',};

    public static char[] encodeHex(byte[] data) {

        int l = data.length;

        // Two output characters per input byte; an empty array gives an empty result.
        char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift keeps negative bytes correct. Byte 0xA5 (value -91) gives
            // 0xA0 >>> 4 = 10, so 'a', then 0x05 gives '5'.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }

        return out;
    }

    public static String CreateRandString(int iLen) {
        String[] strTabAry = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A",
                "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        Random rd = new Random();
        String strRet = "";
        int i = 0;
        for (i = 0; i < iLen; i++) {
            // Each character is drawn on its own from 36 symbols, digits then uppercase A to Z,
            // using a new Random per call. An iLen of 0 or less returns "".
            strRet += strTabAry[rd.nextInt(36)];
        }
        return strRet;
    }

}
