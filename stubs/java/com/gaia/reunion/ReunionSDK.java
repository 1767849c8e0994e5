/*
 * Answers each channel call at once from local state, keeping everything in static fields shared
 * by all callers. The application context must be set by attachBaseContext or one of the init
 * overloads before any call that reads or writes the "reunion_sdk" shared preferences, such as
 * client and open ids, the user id, the privacy flag or sign-in. Settings are read from
 * reunion.properties on first use and then cached, so later edits to that file are not seen in the
 * same process. The sign-in flag lives only in memory, while the ids persist in preferences until
 * deleteUser removes them. The init listener runs on the main looper only when it was registered
 * before init(Activity, ReunionConfig), and each report log line carries the current super
 * properties, which the set, update, unset and clear methods change.
 */
package com.gaia.reunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gaia.reunion.core.bean.GaiaAdReward;
import com.gaia.reunion.core.bean.UserExtraInfo;
import com.gaia.reunion.core.config.ReunionConfig;
import com.gaia.reunion.core.constant.FuncType;
import com.gaia.reunion.core.constant.Orientation;
import com.gaia.reunion.core.constant.PayType;
import com.gaia.reunion.core.constant.PlayerState;
import com.gaia.reunion.core.constant.RealNameStartWay;
import com.gaia.reunion.core.listener.CheckPrivacyListener;
import com.gaia.reunion.core.listener.GaiaLoadRewardAdListener;
import com.gaia.reunion.core.listener.GaiaShowRewardAdListener;
import com.gaia.reunion.core.listener.QueryProductListener;
import com.gaia.reunion.core.listener.QueryPurchaseRecordListener;
import com.gaia.reunion.core.listener.ReunionBindCpUserListener;
import com.gaia.reunion.core.listener.ReunionCommonListener;
import com.gaia.reunion.core.listener.ReunionExchangeAccountListener;
import com.gaia.reunion.core.listener.ReunionExitGameListener;
import com.gaia.reunion.core.listener.ReunionListener;
import com.gaia.reunion.core.listener.ReunionLoginListener;
import com.gaia.reunion.core.listener.ReunionLogoutListener;
import com.gaia.reunion.core.listener.ReunionOrderListener;
import com.gaia.reunion.core.listener.ReunionPayListener;
import com.gaia.reunion.core.listener.ReunionPrivacyListener;
import com.gaia.reunion.core.listener.ReunionResetPasswordListener;
import com.gaia.reunion.core.listener.ReunionSwitchAccountListener;
import com.gaia.reunion.core.listener.ReunionUserExtraListener;
import com.gaia.reunion.core.listener.ReunionVerifyIdentityListener;
import com.gaia.reunion.core.listener.ReunionWebViewListener;
import com.gaia.reunion.core.listener.UserOperateListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the channel SDK (sign-in, billing, ads, privacy, reports), written from this
 * project's calls; not the maker's code. Plain and local, with no server: the settings come from
 * reunion.properties on the class path, sign-in is this device's local account, billing answers
 * unpaid (onCancel) unless a test sets s_bPaid, privacy and exit show a plain two-button
 * AlertDialog, ads load, show and reward at once, and each report is logged.
 */
public class ReunionSDK {
    private static final String s_strTag = "ReunionSDK";
    private static final String s_strPrefs = "reunion_sdk";
    private static final String KEY_PRIVACY = "privacy_agreed";

    private static Context s_pContext = null;
    private static Properties s_pSettings = null;
    private static boolean s_bLogin = false;
    private static PayType s_pLatestSuccessPayType = null;
    private static JSONObject s_pSuperProperties = new JSONObject();
    private static ReunionCommonListener s_pInitListener = null;

    /** Billing answers unpaid. Only a test sets this to true. */
    public static boolean s_bPaid = false;
    /** The last orientation and function the game asked for. */
    public static Orientation s_pOrientation = null;
    public static FuncType s_pLastFunction = null;

    // ------------------------------ settings, start, lifecycle ------------------------------
    private static String Setting(String strKey) {
        if (s_pSettings == null) {
            s_pSettings = new Properties();
            try (InputStream pIn = ReunionSDK.class.getResourceAsStream("/reunion.properties")) {
                s_pSettings.load(new InputStreamReader(pIn, StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.e(s_strTag, "reunion.properties => " + e);
            }
        }
        return s_pSettings.getProperty(strKey, "");
    }

    private static int IntSetting(String strKey) {
        return Integer.parseInt(Setting(strKey));
    }

    /** The application context kept by attachBaseContext/init, for the device helper. */
    public static Context GetApplicationContext() {
        return s_pContext;
    }

    private static SharedPreferences Prefs() {
        return s_pContext.getSharedPreferences(s_strPrefs, Context.MODE_PRIVATE);
    }

    public static void attachBaseContext(Context ctx) {
        s_pContext = ctx;
    }

    public static void init(Context ctx, String strPackageName) {
        s_pContext = ctx;
        Log.i(s_strTag, "init => packageName: " + strPackageName);
    }

    public static void init(Activity act, ReunionConfig config) {
        if (s_pContext == null) {
            s_pContext = act.getApplicationContext();
        }
        Log.i(s_strTag, "init => debugMode: " + config.iDebugMode + ", logMode: " + config.iLogMode);
        final ReunionCommonListener pListener = s_pInitListener;
        if (pListener != null) {
            new Handler(Looper.getMainLooper()).post(pListener::onFinish);
        }
    }

    public static void setSdkInitListener(ReunionCommonListener l) { s_pInitListener = l; }
    public static void setSwitchAccountListener(ReunionSwitchAccountListener l) { }
    public static void setReunionOrderListener(ReunionOrderListener l) { }
    public static void registerBindMobileListener(ReunionCommonListener l) { }

    public static void onCreate(Activity act) { }
    public static void onStart(Activity act) { }
    public static void onRestart(Activity act, PlayerState state, Object extra) { }
    public static void onPause(Activity act) { }
    public static void onResume(Activity act) { }
    public static void onStop(Activity act, PlayerState state, Object extra) { }
    public static void onDestroy(Activity act) { }
    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) { }

    public static void setAppOrientation(Activity act, Orientation o) {
        s_pOrientation = o;
        Log.i(s_strTag, "setAppOrientation => " + o);
    }

    public static void callFunction(Activity act, FuncType f) {
        s_pLastFunction = f;
        Log.i(s_strTag, "callFunction => " + f);
    }

    // ------------------------------------- settings read -------------------------------------
    public static int getChannelId() { return IntSetting("channelId"); }
    public static String getSubChannelId() { return Setting("subChannelId"); }
    public static int getAdMediaId() { return IntSetting("adMediaId"); }
    public static int getCpChannelId() { return IntSetting("cpChannelId"); }
    public static String getChannelName() { return Setting("channelName"); }
    public static String getAppId() { return Setting("appId"); }
    public static int getApcId() { return IntSetting("apcId"); }
    public static int getCompanyId() { return IntSetting("companyId"); }

    /** An id made once per install. */
    private static String StoredId(String strKey) {
        String strId = Prefs().getString(strKey, null);
        if (strId == null) {
            strId = UUID.randomUUID().toString().replace("-", "");
            Prefs().edit().putString(strKey, strId).commit();
        }
        return strId;
    }

    public static String getClientId() { return StoredId("client_id"); }

    // ---------------------------------------- privacy ----------------------------------------
    private static void ShowDialog(Activity act, String strTitle, String strMessage, String strYes,
                                   Runnable pYes, String strNo, Runnable pNo) {
        new AlertDialog.Builder(act).setCancelable(false).setTitle(strTitle).setMessage(strMessage)
                .setPositiveButton(strYes, (dialog, which) -> pYes.run())
                .setNegativeButton(strNo, (dialog, which) -> pNo.run())
                .show();
    }

    private static void ShowPrivacy(Activity act, String strTitle, Runnable pAgree, Runnable pRefuse) {
        ShowDialog(act, strTitle, "请阅读并同意《用户协议》" + Setting("userAgreement") + " 与《隐私政策》" + Setting("privacyPolicy"),
                "同意", () -> {
                    Prefs().edit().putBoolean(KEY_PRIVACY, true).commit();
                    pAgree.run();
                }, "拒绝", pRefuse);
    }

    public static void checkPrivacy(Activity act, CheckPrivacyListener l) {
        if (checkPrivacyFlag()) {
            l.hasAgreed();
            return;
        }
        ShowPrivacy(act, "隐私政策", l::onAgree, l::onRefuse);
    }

    public static void openPrivacy(Activity act, UserOperateListener l) {
        ShowPrivacy(act, "隐私政策", l::onAgree, l::onRefuse);
    }

    public static void openChannelPrivacy(Activity act, ReunionPrivacyListener l) {
        ShowPrivacy(act, getChannelName() + "隐私政策", l::onAgree, l::onRefuse);
    }

    public static boolean checkPrivacyFlag() {
        return Prefs().getBoolean(KEY_PRIVACY, false);
    }

    public static JSONObject getPrivacyConfig() {
        JSONObject pConfig = new JSONObject();
        try {
            for (String strKey : new String[]{"privacyPolicy", "userAgreement", "shareSdkUrl",
                    "childProtectUrl", "accountDeleteUrl", "personalInfoUrl"}) {
                pConfig.put(strKey, Setting(strKey));
            }
        } catch (JSONException e) {
            Log.e(s_strTag, "getPrivacyConfig => " + e);
        }
        return pConfig;
    }

    // ---------------------------------------- account ----------------------------------------
    private static int UserId() {
        int iUserId = Prefs().getInt("user_id", 0);
        if (iUserId == 0) {
            iUserId = 100000 + new Random().nextInt(900000);
            Prefs().edit().putInt("user_id", iUserId).commit();
        }
        return iUserId;
    }

    private static void LocalLogin(ReunionLoginListener l) {
        s_bLogin = true;
        JSONObject pAuthInfo = new JSONObject();
        try {
            pAuthInfo.put("authCode", UUID.randomUUID().toString());
            pAuthInfo.put("openId", StoredId("open_id"));
            pAuthInfo.put("userId", UserId());
        } catch (JSONException e) {
            Log.e(s_strTag, "login => " + e);
        }
        l.onSuccess(pAuthInfo);
    }

    public static void login(Activity act, ReunionLoginListener l) { LocalLogin(l); }
    public static void clientLogin(Activity act, ReunionLoginListener l) { LocalLogin(l); }
    public static void randomLogin(Activity act, ReunionLoginListener l) { LocalLogin(l); }
    public static void register(Activity act, ReunionLoginListener l) { LocalLogin(l); }

    public static boolean isLogin() {
        return s_bLogin;
    }

    public static void logout(Activity act, ReunionLogoutListener l, int iFlagType) {
        if (!s_bLogin) {
            l.onFailed("未登录");
            return;
        }
        s_bLogin = false;
        l.onSuccess();
    }

    public static void deleteUser(Activity act, ReunionListener l) {
        if (!s_bLogin) {
            l.onFailed("未登录");
            return;
        }
        s_bLogin = false;
        Prefs().edit().remove("open_id").remove("user_id").commit();
        l.onSuccess();
    }

    public static void exchangeAccount(Activity act, ReunionExchangeAccountListener l) {
        if (!s_bLogin) {
            l.onFailed("未登录");
            return;
        }
        l.onSuccess();
    }

    public static void getUserExtraInfo(Activity act, ReunionUserExtraListener l) {
        if (!s_bLogin) {
            l.onFailed("未登录");
            return;
        }
        l.onSuccess(new UserExtraInfo(UserId(), StoredId("open_id"), "游客" + UserId()));
    }

    public static void bindCpUser(Activity act, ReunionBindCpUserListener l, int iCpUserId, String strCpUserToken, String strExpandData) {
        if (!s_bLogin) {
            l.onFailed(-1, "未登录");
            return;
        }
        JSONObject pJson = new JSONObject();
        try {
            pJson.put("cpUserId", iCpUserId);
            pJson.put("openId", StoredId("open_id"));
            pJson.put("expandData", strExpandData);
        } catch (JSONException e) {
            Log.e(s_strTag, "bindCpUser => " + e);
        }
        l.onSuccess(pJson);
    }

    public static void resetPassword(Activity act, ReunionResetPasswordListener l) {
        l.onCancel();
    }

    public static void verifyIdentity(Activity act, ReunionVerifyIdentityListener l, RealNameStartWay way, String strRealName, String strIdCard) {
        JSONObject pJson = new JSONObject();
        try {
            pJson.put("realName", strRealName);
            pJson.put("idCard", strIdCard);
        } catch (JSONException e) {
            Log.e(s_strTag, "verifyIdentity => " + e);
        }
        l.onSuccess(pJson);
    }

    // ---------------------------------------- billing ----------------------------------------
    private static void Pay(ReunionPayListener l, PayType pPayType, int iAmount) {
        Log.i(s_strTag, "pay => amount: " + iAmount + ", payType: " + pPayType + ", paid: " + s_bPaid);
        if (!s_bPaid) {
            l.onCancel();
            return;
        }
        s_pLatestSuccessPayType = pPayType;
        l.onSuccess();
    }

    public static void specifyPay(Activity act, ReunionPayListener l, String strAppOrderNo, int iAmount, String strProductId,
                                  String strProductName, String strProductType, String strProductDesc, String strPrePage,
                                  JSONObject pExtraInfo, String strNotifyUrl, String strReturnUrl, String strExpandData,
                                  int iPayLimitFlag, int iCpUserId, PayType pPayType) {
        Pay(l, pPayType, iAmount);
    }

    public static void pay(Activity act, ReunionPayListener l, String strAppOrderNo, int iAmount, String strProductId,
                           String strProductName, String strProductType, String strProductDesc, String strPrePage,
                           JSONObject pExtraInfo, String strNotifyUrl, String strReturnUrl, String strExpandData,
                           int iPayLimitFlag, int iCpUserId) {
        Pay(l, PayType.WX, iAmount);
    }

    public static void clientPay(Activity act, ReunionPayListener l, int iAmount, String strProductId, String strProductName,
                                 String strProductType, String strProductDesc, String strPrePage, JSONObject pExtraInfo) {
        Pay(l, PayType.WX, iAmount);
    }

    public static PayType getLatestSuccessPayType() {
        return s_pLatestSuccessPayType;
    }

    /** True when the pay app of that type is installed. */
    public static boolean checkIfSupportPayType(Activity act, int iPayType) {
        for (PayType pPayType : PayType.values()) {
            if (pPayType.getPayType() == iPayType) {
                try {
                    act.getPackageManager().getPackageInfo(pPayType.strPackageName, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        }
        return false;
    }

    public static void getProductInfo(String strProductId, QueryProductListener l) {
        l.onError("没有商品目录: " + strProductId);
    }

    public static void getProductPurchaseRecord(String strProductId, QueryPurchaseRecordListener l) {
        l.onNotFound();
    }

    // ------------------------------------------ ads ------------------------------------------
    private static JSONObject AdInfo(String strFuncId) {
        JSONObject pJson = new JSONObject();
        try {
            pJson.put("funcId", strFuncId);
        } catch (JSONException e) {
            Log.e(s_strTag, "ad => " + e);
        }
        return pJson;
    }

    public static void loadRewardAd(Activity act, String strFuncId, GaiaLoadRewardAdListener l) {
        l.onLoadSuccess(AdInfo(strFuncId));
    }

    public static void showRewardAd(Activity act, String strFuncId, GaiaShowRewardAdListener l) {
        l.onAdShow(AdInfo(strFuncId));
        l.onAdComplete(AdInfo(strFuncId));
        l.onAdReward(new GaiaAdReward(strFuncId, 1, 1, ""), AdInfo(strFuncId));
        l.onAdClosed(AdInfo(strFuncId));
    }

    // ---------------------------------------- reports ----------------------------------------
    private static void Report(String strEvent, Object... arrArgs) {
        Log.i(s_strTag, "report " + strEvent + " " + Arrays.toString(arrArgs) + " super: " + s_pSuperProperties);
    }

    public static void setSuperProperties(JSONObject p) {
        s_pSuperProperties = p;
    }

    public static void updateSuperProperties(JSONObject p) {
        try {
            for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                String strKey = it.next();
                s_pSuperProperties.put(strKey, p.get(strKey));
            }
        } catch (JSONException e) {
            Log.e(s_strTag, "updateSuperProperties => " + e);
        }
    }

    public static void unsetSuperProperties(String strKey) { s_pSuperProperties.remove(strKey); }
    public static void clearSuperProperties() { s_pSuperProperties = new JSONObject(); }
    public static JSONObject getSuperProperties() { return s_pSuperProperties; }

    public static JSONObject getDefaultProperties() {
        JSONObject pJson = new JSONObject();
        try {
            pJson.put("appId", getAppId());
            pJson.put("channelId", getChannelId());
            pJson.put("subChannelId", getSubChannelId());
        } catch (JSONException e) {
            Log.e(s_strTag, "getDefaultProperties => " + e);
        }
        return pJson;
    }

    public static void reportEventRegister(int iUserId, String strUserName, int iRegType, long lTime, JSONObject pExtra) { Report("register", iUserId, strUserName, iRegType, lTime, pExtra); }
    public static void reportEventRegister(int iUserId, String strOpenId, long lTime, JSONObject pExtra) { Report("register", iUserId, strOpenId, lTime, pExtra); }
    public static void reportEventLogin(int iUserId, String strUserName, int iLoginType, long lTime, boolean bIdentity, boolean bAdult, int iAge, long lLastLogin, long lRegTime, JSONObject pExtra) { Report("login", iUserId, strUserName, iLoginType, lTime, bIdentity, bAdult, iAge, lLastLogin, lRegTime, pExtra); }
    public static void reportEventLogin(int iUserId, String strOpenId, long lTime, long lLastLogin, long lRegTime, JSONObject pExtra) { Report("login", iUserId, strOpenId, lTime, lLastLogin, lRegTime, pExtra); }
    public static void reportEventLogout(long lTime, JSONObject pExtra) { Report("logout", lTime, pExtra); }
    public static void reportEventBindMobile(String strMobile, long lTime, JSONObject pExtra) { Report("bindMobile", strMobile, lTime, pExtra); }
    public static void reportEventIdentity(String strIdCard, long lTime, JSONObject pExtra) { Report("identity", strIdCard, lTime, pExtra); }
    public static void reportEventInfullRequest(String strOrderNo, long lTime, String strProductId, String strProductName, int iInfullType, int iCurrency, int iCount, int iAmount, JSONObject pExtra) { Report("infullRequest", strOrderNo, lTime, strProductId, strProductName, iInfullType, iCurrency, iCount, iAmount, pExtra); }
    public static void reportEventInfullCancel(String strOrderNo, long lTime, String strProductId, String strProductName, int iInfullType, int iCurrency, int iCount, int iAmount, JSONObject pExtra) { Report("infullCancel", strOrderNo, lTime, strProductId, strProductName, iInfullType, iCurrency, iCount, iAmount, pExtra); }
    public static void reportEventInfullSuccess(String strOrderNo, long lTime, String strProductId, String strProductName, int iInfullType, int iCurrency, int iCount, int iAmount, String strChannelPayType, JSONObject pExtra, boolean bReportMedia) { Report("infullSuccess", strOrderNo, lTime, strProductId, strProductName, iInfullType, iCurrency, iCount, iAmount, strChannelPayType, pExtra, bReportMedia); }
    public static void reportEventInfullSuccess(String strOrderNo, long lTime, String strProductId, String strProductName, int iAmount, String strChannelPayType, JSONObject pExtra, boolean bReportMedia) { Report("infullSuccess", strOrderNo, lTime, strProductId, strProductName, iAmount, strChannelPayType, pExtra, bReportMedia); }
    public static void reportEventInfullSuccessV2(String strOrderNo, long lTime, String strProductId, String strProductName, int iAmount, JSONObject pExtra) { Report("infullSuccessV2", strOrderNo, lTime, strProductId, strProductName, iAmount, pExtra); }
    public static void reportEventAppExit(long lTime, JSONObject pExtra) { Report("appExit", lTime, pExtra); }
    public static void reportEventCustom(String strEventName, long lTime, JSONObject pExtra) { Report(strEventName, lTime, pExtra); }
    public static void reportGameShowStart(JSONObject pExtra) { Report("gameShowStart", pExtra); }
    public static void reportEventUserSet(JSONObject pEventInfo, long lTime) { Report("userSet", pEventInfo, lTime); }

    // ------------------------------------ share, web, exit ------------------------------------
    public static void shareUrl(Activity act, ReunionListener l, ArrayList<Integer> channels, String strContent, String strUrl, String strImgPath, String strTitle) {
        Intent pIntent = new Intent(Intent.ACTION_SEND);
        pIntent.setType("text/plain");
        pIntent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
        pIntent.putExtra(Intent.EXTRA_TEXT, strContent + " " + strUrl);
        pIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(strImgPath));
        act.startActivity(Intent.createChooser(pIntent, strTitle));
        l.onSuccess();
    }

    public static void openWebView(Activity act, String strUrl, ReunionWebViewListener l, int iOrientation, JSONObject pExtendInfo) {
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
        l.onSuccess();
    }

    public static void exitGame(Activity act, ReunionExitGameListener l) {
        ShowDialog(act, "退出游戏", "确定要退出游戏吗？", "确定", l::onConfirm, "取消", l::onCancel);
    }
}
