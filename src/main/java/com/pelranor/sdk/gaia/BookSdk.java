/*
 * Wraps the ReunionSDK behind one shared object that a game layer drives through string commands
 * and listener callbacks. The constructor resolves channel info from a local config, then from
 * ReunionSDK's channel ids, then from a default for the package. Init stores the activity and
 * InitSdk later starts the SDK, with debug mode taken from an asset file. ExecuteCommand maps
 * command names to getters and actions. Account, payment, ad, privacy and web-view actions each
 * give ReunionSDK an anonymous listener that turns every callback into a numeric code plus JSON
 * text for the matching BookSdk*Listener, which the game must have set beforehand.
 */
package com.pelranor.sdk.gaia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.gaia.orion.sdk.core.utils.OrionDeviceHelper;
import com.gaia.reunion.ReunionSDK;
import com.gaia.reunion.core.bean.GaiaAdReward;
import com.gaia.reunion.core.bean.ProductInfo;
import com.gaia.reunion.core.bean.ProductPurchaseRecord;
import com.gaia.reunion.core.bean.UserExtraInfo;
import com.gaia.reunion.core.config.ReunionConfig;
import com.gaia.reunion.core.constant.AddictLimitType;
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
import com.gaia.reunion.core.listener.ReunionGameQuitListener;
import com.gaia.reunion.core.listener.ReunionListener;
import com.gaia.reunion.core.listener.ReunionLoginListener;
import com.gaia.reunion.core.listener.ReunionLogoutListener;
import com.gaia.reunion.core.listener.ReunionOrderListener;
import com.gaia.reunion.core.listener.ReunionPayListener;
import com.gaia.reunion.core.listener.ReunionResetPasswordListener;
import com.gaia.reunion.core.listener.ReunionSwitchAccountListener;
import com.gaia.reunion.core.listener.ReunionUserExtraListener;
import com.gaia.reunion.core.listener.ReunionVerifyIdentityListener;
import com.gaia.reunion.core.listener.ReunionWebViewListener;
import com.gaia.reunion.core.listener.UserOperateListener;
import com.pelranor.configs.AgentConfig;
import com.pelranor.configs.PokerConf;
import com.pelranor.shared.ApplicationInfo;
import com.pelranor.utils.BuildConfigUtil;
import com.pelranor.utils.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as one object per process through GetInstance. Most instance fields hold the activity, the
 * channel, the current login and payment state, and the listeners. The privacy URLs are static
 * caches shared by every call. Nearly every action needs both m_pMainActivity and its own listener
 * set. If either is missing, the action logs an error and returns without calling ReunionSDK.
 */
public class BookSdk {
    /**
     * Log tag for general logging. The reporting methods log under s_strReportTag instead, which
     * appends ".Report" to this tag so report traffic can be filtered separately.
     */
    private static final String s_strTag = "xxmjj."+BookSdk.class.getSimpleName();

    private static final String s_strReportTag = s_strTag + ".Report";

    /**
     * Created on the first GetInstance call and returned unchanged by every later call.
     */
    static private BookSdk s_pBookSdk = null;

    /**
     * Privacy config JSON fetched by CheckPrivacyConfig. Each of the six URL fields below is read
     * from it on first use and then kept for the life of the process.
     */
    static private JSONObject s_pPrivacyConfigJson = null;

    /**
     * Cached result of optString, which returns an empty string for a missing key. An absent URL
     * is therefore cached as empty and is never read from the config again.
     */
    static private String s_strPrivacyPolicyUrl = null;

    static private String s_strUserAgreementUrl = null;

    static private String s_strShareSdkUrl = null;

    static private String s_strChildProtectUrl = null;

    static private String s_strAccountDeleteUrl = null;

    static private String s_strPersonalInfoUrl = null;
    /**
     * Activity handed to every ReunionSDK call. Init sets it once and never replaces it, so any
     * later activity passed to Init or onCreate is ignored.
     */
    private Activity m_pMainActivity = null;

    /**
     * OAID cache, filled by GetOaid the first time the device helper returns a non-empty value.
     * InitOaid does not store into it.
     */
    private String m_strOaid = "";

    /**
     * Platform order number taken from the SDK's replace-order callback. It is reset to empty when
     * a login, client login, random login, register or account exchange starts, and by
     * CleanReplaceOrder.
     */
    private String m_strReplaceOrder = "";

    /**
     * Sent to ReunionSDK on restart and stop. It stays PLAYING until the game sends a valid
     * SetPlayerState command.
     */
    private PlayerState m_pPlayerState = PlayerState.PLAYING;

    /**
     * Set to true only inside the SDK's init-finished callback. ExitGame refuses to run until
     * then, and the GetIsInit command reports it.
     */
    private boolean m_bInit = false;

    /**
     * True only when the constructor had to fall back to the default channel info. IsFemale
     * returns it, InitSdk then reads the agent id from assets, and a non-test build shows a
     * warning dialog.
     */
    private boolean m_bDefaultChannel = false;

    /**
     * Set in the constructor. The default branch dereferences it right away, and the rest of the
     * class reads it without null checks.
     */
    private BookSdkChannelInfo m_pChannelInfo = null;

    /**
     * Package names that IsWJMCPkg compares case-insensitively. A match enables the quick-pay
     * route in Infull and friend sharing.
     */
    static final String[] strWJMCGroup = {"com.shiyi2.wjmc","com.xdxamdjj.pearc","com.saiyun3.wjmc"};

    /**
     * Creates the instance on the first call, which runs the channel-resolving constructor. Every
     * later call returns that same object.
     */
    static public BookSdk GetInstance () {
        if (s_pBookSdk == null) {
            s_pBookSdk = new BookSdk();
        }

        return s_pBookSdk;
    }

    /**
     * Resolves channel info in three stages, each running only if the previous one left the field
     * null. First comes the BookSdkChannelConfig lookup by package, channel id and sub-channel id.
     * Next, a positive cp channel id builds a record from ReunionSDK's own values with the prefix
     * "gc_". Last, the default info for the package is used and m_bDefaultChannel is set. Example:
     * no local match and cp channel id 0 ends in the default stage.
     */
    BookSdk () {
        String strPackageName = BuildConfigUtil.GetApplicationId();
        int iChannelId = ReunionSDK.getChannelId();
        String strSubChannelId = ReunionSDK.getSubChannelId();
        int iAdMediaId = ReunionSDK.getAdMediaId();
        int iCpChannelId = ReunionSDK.getCpChannelId();
        String strChannelName = ReunionSDK.getChannelName();
        Log.d(s_strTag, String.format("Constructor => The start. strPackageName: %s, iChannelId: %d, strSubChannelId: %s, iAdMediaId: %d, iCpChannelId: %d, strChannelName: %s", strPackageName, iChannelId, strSubChannelId, iAdMediaId, iCpChannelId, strChannelName));
        // Always true on entry, because field initializers have already set the field to null
        // before this body runs.
        if (m_pChannelInfo == null) {
            m_pChannelInfo = BookSdkChannelConfig.GetInstance().GetChannelInfo(strPackageName, iChannelId, strSubChannelId);
            if (m_pChannelInfo == null) {
                Log.d(s_strTag, "Constructor => The local config not include channel info.");
            }
            else {
                Log.d(s_strTag, "Constructor => The local config include channel info.");
            }
        }
        if (m_pChannelInfo == null) {
            // Only a cp channel id above 0 builds channel info from ReunionSDK's values. Zero or a
            // negative id falls through to the default stage.
            if (iCpChannelId > 0) {
                m_pChannelInfo = new BookSdkChannelInfo(strPackageName, iChannelId, strSubChannelId, iAdMediaId, iCpChannelId, "gc_", strChannelName);
                Log.d(s_strTag, "Constructor => The gaia config include channel info.");
            }
        }
        // Reached when neither the local config nor ReunionSDK supplied channel data.
        if (m_pChannelInfo == null) {
            Log.d(s_strTag, "Constructor => There is no channel info. Use default channel info.");
            m_bDefaultChannel = true;
            m_pChannelInfo = BookSdkChannelConfig.GetDefaultChannelInfo(strPackageName);
            // The locals are overwritten so the closing log line shows the default ids actually in
            // use, not the SDK values read earlier.
            iChannelId = m_pChannelInfo.GetChannelId();
            strSubChannelId = m_pChannelInfo.GetSubChannelId();
            iAdMediaId = m_pChannelInfo.GetAdMediaId();
        }
        // Read after every stage has run, so it comes from whichever source won.
        int iAgentId = m_pChannelInfo.GetAgentId();

        Log.d(s_strTag, String.format("Constructor => The end. strPackageName: %s, iChannelId: %d, strSubChannelId: %s, iAdMediaId: %d, iAgentId: %d", strPackageName, iChannelId, strSubChannelId, iAdMediaId, iAgentId));
        Log.d(s_strTag, "ReunionSDK.getAppId="+ReunionSDK.getAppId());
    }

    /**
     * Stores the activity before forwarding, so the keep-first-activity rule in Init also covers
     * onCreate.
     */
    public void onCreate (Activity pMainActivity) {
        Init(pMainActivity);

        ReunionSDK.onCreate(pMainActivity);
    }

    /**
     * The remaining lifecycle hooks forward directly to the matching ReunionSDK method.
     */
    public void onStart (Activity pMainActivity) {
        ReunionSDK.onStart(pMainActivity);
    }

    public void onRestart (Activity pMainActivity) {
        // Passes the player state last set by SetPlayerState along with the activity. The null
        // third argument is handed to the SDK unchanged.
        ReunionSDK.onRestart(pMainActivity, m_pPlayerState, null);
    }

    public void onPause (Activity pMainActivity) {
        ReunionSDK.onPause(pMainActivity);
    }

    public void onResume (Activity pMainActivity) {
        ReunionSDK.onResume(pMainActivity);
    }

    public void onStop (Activity pMainActivity) {
        // Like onRestart, the stop hook also passes m_pPlayerState, so a game that reported a
        // non-playing state has it forwarded here.
        ReunionSDK.onStop(pMainActivity, m_pPlayerState, null);
    }

    public void onDestroy (Activity pMainActivity) {
        ReunionSDK.onDestroy(pMainActivity);
    }

    /**
     * Portrait maps to PORT. Landscape, square and undefined configurations all map to LAND.
     */
    public void onConfigurationChanged (Activity pMainActivity, Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ReunionSDK.setAppOrientation(pMainActivity, Orientation.PORT);
        }
        else {
            ReunionSDK.setAppOrientation(pMainActivity, Orientation.LAND);
        }
    }

    /**
     * Forwards activity results unchanged, so SDK screens opened for login or pay can deliver
     * their results.
     */
    public void onActivityResult (Activity pMainActivity, int requestCode, int resultCode, Intent data) {
        ReunionSDK.onActivityResult(pMainActivity, requestCode, resultCode, data);
    }

    /**
     * Keeps only the first activity. Later calls, even after that activity is destroyed, return
     * without changing the stored reference.
     */
    public void Init (Activity pMainActivity) {
        if (m_pMainActivity != null) {
            return;
        }
        m_pMainActivity = pMainActivity;
    }

    /**
     * Must run after Init, because it reads assets and starts ReunionSDK through m_pMainActivity.
     * It registers the init-finished, switch-account, replace-order and bind-mobile callbacks. It
     * then applies the current screen orientation and, for a default-channel build outside test
     * mode, shows a warning dialog.
     */
    public void InitSdk () {
        int iAdMediaId = m_pChannelInfo.GetAdMediaId();
        int iAgentId = m_pChannelInfo.GetAgentId();
        // With default channel info, the agent id comes from the agent_id key of agent.txt in
        // assets. It is written back into the channel info, so GetAgentId and the GetAgentId
        // command return it afterwards.
        if (m_bDefaultChannel) {
            Log.d(s_strTag, "Init => Use default channel info.");
            iAgentId = PokerConf.AssetsGetValueInt(m_pMainActivity, "agent_id", "agent.txt", "agent_info");
            m_pChannelInfo.SetAgentId(iAgentId);
        }

        Log.d(s_strTag, "Init => iAdMediaId: " + iAdMediaId + ", iAgentId: " + iAgentId);

        // app_section defaults to "release". Only a case-insensitive "test" turns on debug and log
        // mode. Example: "TEST" gives 1, while "release" or "beta" gives 0. The same value later
        // decides whether the warning dialog may appear.
        String sUseSection = PokerConf.AssetsGetValueStr(m_pMainActivity, "app_section", "agent.txt", "agent_info", "release");
        int iDebug = sUseSection.equalsIgnoreCase("test") ? 1 : 0;
        Log.d(s_strTag, "Init => sUseSection: " + sUseSection);

        ReunionConfig pConfig = new ReunionConfig.builder()
                .initDebugMode(iDebug)
                .initLogMode(iDebug)
                .build();
        // Registered before ReunionSDK.init is called. On finish it sets m_bInit, which ExitGame
        // requires, and then calls InitOaid.
        ReunionSDK.setSdkInitListener(new ReunionCommonListener() {
            @Override
            public void onFinish() {
                Log.d(s_strTag, "Init => ReunionSDK end of init.");
                m_bInit = true;

                InitOaid ();
            }
        });
        ReunionSDK.init(m_pMainActivity, pConfig);
        // On an account switch, the game's listener is notified first and then the SDK's quit
        // callback runs. m_pSwitchAccountListener must be set before the SDK fires this.
        ReunionSDK.setSwitchAccountListener(new ReunionSwitchAccountListener() {
            @Override
            public void onSwitch(ReunionGameQuitListener reunionGameQuitListener) {
                Log.d(s_strTag, "Init => ReunionSDK switch account.");
                m_pSwitchAccountListener.OnBookSdkNotify();

                reunionGameQuitListener.onQuit();
            }
        });
        // Only the platformOrderNo field of the JSON is kept, and the string argument is ignored.
        // When the field is absent, optString stores an empty string, which GetReplaceOrder then
        // returns.
        ReunionSDK.setReunionOrderListener(new ReunionOrderListener() {
            @Override
            public void onReplaceOrder(String s, JSONObject jsonObject) {
                m_strReplaceOrder = jsonObject.optString("platformOrderNo");
            }
        });
        // Bind-mobile completions are passed on without data to m_pBindMobileListener, which must
        // be set by the time the SDK fires this.
        ReunionSDK.registerBindMobileListener(new ReunionCommonListener() {
            @Override
            public void onFinish() {
                m_pBindMobileListener.OnBookSdkNotify();
            }
        });
        // Sends the current configuration orientation once at startup. Later rotations arrive
        // through onConfigurationChanged.
        InitSdkOrientation ();
        // The warning appears only for a default-channel build whose app_section is not test. Its
        // single button has a null handler, so pressing it just dismisses the dialog and startup
        // goes on.
        if (IsFemale() && !sUseSection.equalsIgnoreCase("test")) {
            new AlertDialog.Builder(m_pMainActivity)
                    .setTitle("警告")
                    .setMessage("该包为母包或未定义渠道，不可对外发布！！")
                    .setPositiveButton("确定", null)
                    .show();
        }
    }

    /**
     * ORIENTATION_PORTRAIT maps to PORT. Any other value, including unknown ones, maps to LAND.
     */
    private void InitSdkOrientation () {
        int iOrientation = ScreenUtil.GetConfigurationScreenOrientation(m_pMainActivity);
        Log.d(s_strTag, "InitSdkOrientation => iOrientation: " + iOrientation);
        if (iOrientation == Configuration.ORIENTATION_PORTRAIT) {
            SetAppOrientation(Orientation.PORT);
        }
        else {
            SetAppOrientation(Orientation.LAND);
        }
    }

    /**
     * The value returned here is discarded. m_strOaid is filled only by GetOaid, which queries the
     * helper again on its own first call.
     */
    private void InitOaid () {
        GetMsaIdInfoSync();
    }

    /**
     * Reflects only whether the SDK init callback has fired, not whether the stored activity is
     * still alive.
     */
    public boolean IsInit () {
        return m_bInit;
    }

    /**
     * Returns whether the constructor chose the default channel info. The GetIsFemale command
     * returns it as "1" or "0".
     */
    public boolean IsFemale () {
        return m_bDefaultChannel;
    }

    /**
     * True for any channel found in the local config or from ReunionSDK. For the default channel
     * it is true only when BuildConfigUtil reports the same package name and application id.
     */
    public boolean IsCanUseGaiaResource () {
        return !IsFemale() || (BuildConfigUtil.GetPackageName().equals(BuildConfigUtil.GetApplicationId()));
    }

    /**
     * Returns the last replace-order number, or an empty string when none has arrived since the
     * last clear.
     */
    public String GetReplaceOrder () {
        Log.d(s_strTag, "GetReplaceOrder m_strReplaceOrder = " + m_strReplaceOrder);
        return m_strReplaceOrder;
    }

    /**
     * Lets the game drop a replace-order number it has handled, so GetReplaceOrder returns empty
     * until the SDK sends another.
     */
    public void CleanReplaceOrder () {
        Log.d(s_strTag, "CleanReplaceOrder");
        m_strReplaceOrder = "";
    }

    /**
     * Builds the order extension JSON from the fixed reunionType and psVer values of 1, an empty
     * packageData, the SDK's apc and channel ids, and the given infull channel. Example for
     * channel 3:
     * {"reunionType":1,"apcId":A,"channelId":C,"infullType":3,"psVer":1,"packageData":""}. Returns
     * an empty string if a put throws.
     */
    public String GetOrderReqExtentJson (int iInfullChannel) {
        JSONObject pJson = new JSONObject();
        try {
            pJson.put("reunionType", 1);
            pJson.put("apcId", ReunionSDK.getApcId());
            pJson.put("channelId", ReunionSDK.getChannelId());
            pJson.put("infullType", iInfullChannel);
            pJson.put("psVer", 1);
            pJson.put("packageData", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        Log.d(s_strTag, "GetOrderReqExtentJson = " + pJson);
        return pJson.toString();
    }

    /********************************************************
     *                       通用相关                        *
     ********************************************************/
    public void SetPlayerState (String strPlayerState) {
        // Accepts only the exact name of a PlayerState constant. An unknown or null name throws
        // inside valueOf; the exception is logged and the previous state stays.
        try {
            PlayerState pPlayerState = PlayerState.valueOf(strPlayerState);
            SetPlayerState(pPlayerState);
        }
        catch (Exception e) {
            Log.e(s_strTag, "SetPlayerState => " + e.getMessage());
        }
    }

    private void SetPlayerState (PlayerState pPlayerState) {
        m_pPlayerState = pPlayerState;
    }

    /**
     * Dispatches a command name from the game layer. Getters return their value as text and
     * boolean queries return "1" or "0". OpenWebView returns "true" or "false", Logout returns
     * "yes" and SetPlayerState returns the apc id. Every other action, and any unknown command,
     * returns "0". Action results arrive later through the listeners. strParam2 and strParam3 are
     * read only by ShareUrlToFriends and OpenWebView.
     */
    public String ExecuteCommand (String strCommand, String strParam1, String strParam2, String strParam3) {
        // A null command throws NullPointerException from the string switch before any case is
        // tried.
        switch (strCommand) {
            case "GetApcId":
                return Integer.toString(GetApcId());
            case "GetCompanyId":
                return Integer.toString(GetCompanyId());
            case "GetAppId":
                return GetAppId();
            case "GetReunionAppId":
                return ReunionSDK.getAppId();
            case "GetChannelId":
                return Integer.toString(GetChannelId());
            // Paired case labels are aliases that return the same value. The same applies to the
            // media id and to the privacy and personal-info URL commands below.
            case "GetSubAgentId":
            case "GetSubChannelId":
                return GetSubChannelId();
            case "GetCpChannelId":
                return Integer.toString(GetCpChannelId());
            // GetBokeId and GetClientId both return ReunionSDK's client id.
            case "GetBokeId":
                return GetBokeId();
            case "GetClientId":
                return GetClientId();
            case "GetMsaIdInfoSync":
                return GetMsaIdInfoSync();
            case "GetOAID":
                return GetOaid();
            case "GetMac":
                return GetMac();
            case "GetAndroidId":
                return GetAndroidId();
            case "GetAdId":
                return Integer.toString(GetAdId());
            case "GetMediaId":
            case "GetAdMediaId":
                return Integer.toString(GetAdMediaId());
            case "GetAgentId":
                return Integer.toString(GetAgentId());
            case "GetFirstName":
                return GetFirstName();
            case "GetIsFemale":
                return (IsFemale() ? "1" : "0");
            case "GetIsInit":
                return (IsInit() ? "1" : "0");
            case "GetIsCanUseGaiaResource":
                return (IsCanUseGaiaResource() ? "1" : "0");
            // Stores the state and then answers with the apc id rather than "0".
            case "SetPlayerState":
                SetPlayerState(strParam1);
                return Integer.toString(GetApcId());

            case "GetChannelName":
                return GetChannelName();

            // For the two privacy actions, strParam1 is echoed back as the second argument of
            // OnBookSdkPrivacyResult.
            case "CheckPrivacy":
                CheckPrivacy(strParam1);
                break;
            case "OpenPrivacy":
                OpenPrivacy(strParam1);
                break;
            case "GetPrivacyPolicyUrl":
            case "GetPrivacyUrl":
                return GetPrivacyPolicyUrl();
            case "GetServiceUrl":
            case "GetUserAgreementUrl":
                return GetUserAgreementUrl();
            case "GetShareSdkUrl":
                return GetShareSdkUrl();
            case "GetChildProtectUrl":
                return GetChildProtectUrl();
            case "GetAccountDeleteUrl":
                return GetAccountDeleteUrl();
            case "GetPersonalCollectionUrl":
            case "GetPersonalInfoUrl":
                return GetPersonalInfoUrl();

            // Login-style actions reset the replace-order number and report through the shared
            // login listener.
            case "ClientLogin":
                ClientLogin();
                break;
            case "Login":
                Login();
                break;
            case "RandomLogin":
                RandomLogin();
                break;
            case "DeleteUser":
                DeleteUser();
                break;
            case "GetUserExtraInfo":
                GetUserExtraInfo();
                break;
            case "GetIsLogin":
                return Integer.toString(GetIsLogin());
            case "ExchangeAccount":
                ExchangeAccount();
                break;
            case "Register":
                Register();
                break;
            case "ResetPassword":
                ResetPassword();
                break;
            case "BindAccount":
                BindAccount(strParam1);
                break;
            case "CallFunction":
                CallFunction(strParam1);
                break;

            case "VerifyIdentity":
                // strParam1 must be JSON holding realNameStartWay, realName and idCard.
                VerifyIdentity(strParam1);

                break;
            case "Logout":
                // strParam1 must be an integer string. "yes" is returned once the request is sent,
                // not when logout finishes.
                Logout(strParam1);
                return "yes";

            // There are three payment entry points. ClientInfull uses the client pay call, Infull
            // may try quick pay for matching packages, and InfullList always takes the normal pay
            // route.
            case "ClientInfull":
                ClientInfull(strParam1);
                break;
            case "Infull":
                Infull(strParam1);
                break;
            case "InfullList":
                InfullV2(strParam1,false);
                break;
            case "GetProductInfo":
                GetProductInfo(strParam1);
                break;
            case "GetProductPurchaseRecord":
                GetProductPurchaseRecord(strParam1);
                break;

            case "LoadRewardAd":
                // Both ad commands take a function id in strParam1 and report through separate
                // load and show listeners.
                LoadRewardAd(strParam1);
                break;
            case "ShowRewardAd":
                ShowRewardAd(strParam1);

                break;
            // The property and report commands all take JSON text in strParam1, except
            // UnsetSuperProperties, which takes a key, and the logout and exit reports, which take
            // nothing.
            case "SetSuperProperties":
                SetSuperProperties(strParam1);

                break;
            case "UpdateSuperProperties":
                UpdateSuperProperties(strParam1);

                break;
            case "GetSuperProperties":
                return GetSuperProperties();
            case "UnsetSuperProperties":
                UnsetSuperProperties(strParam1);

                break;
            case "ClearSuperProperties":
                ClearSuperProperties();
                break;
            case "GetDefaultProperties":
                return GetDefaultProperties();
            case "ReportEventRegister":
                ReportEventRegister(strParam1);
                break;
            case "ReportThirdEventRegister":
                ReportThirdEventRegister(strParam1);
                break;
            case "ReportEventLogin":
                ReportEventLogin(strParam1);

                break;
            case "ReportThirdEventLogin":
                ReportThirdEventLogin(strParam1);

                break;
            case "ReportEventLogout":
                ReportEventLogout();

                break;
            case "ReportEventBindMobile":
                ReportEventBindMobile(strParam1);

                break;
            case "ReportEventIdentity":
                ReportEventIdentity(strParam1);

                break;
            case "ReportEventInfullRequest":
                ReportEventInfullRequest(strParam1);

                break;
            case "ReportEventInfullCancel":
                ReportEventInfullCancel(strParam1);

                break;
            case "ReportEventInfullSuccess":
                ReportEventInfullSuccess(strParam1);
                break;
            case "ReportThirdEventInfullSuccess":
                ReportThirdEventInfullSuccess(strParam1);
                break;
            case "ReportEventInfullSuccessV2":
                ReportEventInfullSuccessV2(strParam1);
                break;
            case "ReportEventAppExit":
                ReportEventAppExit();

                break;
            case "ReportEventCustom":
                ReportEventCustom(strParam1);
                break;
            case "ReportPubGameLoad":
                ReportPubGameLoad(strParam1);

                break;
            case "ReportEventUserSet":
                ReportEventUserSet(strParam1);
                break;
            case "GetIsSupportShareFriends":
                return IsSupportShareFriends() ? "1" : "0";
            case "ShareUrlToFriends":
                // Passes strParam1 as the content, strParam2 as the image path and strParam3 as
                // the URL. The title is null, so the share method uses its default.
                ActionDoShareFriendsWithUrl(strParam1,strParam2,strParam3,null);
                break;
            case "ExitGame":
                ExitGame();
                break;
            case "SetAppOrientation":
                // strParam1 must be an exact Orientation constant name.
                SetAppOrientation(strParam1);
                break;
            case "OpenWebView":
                // strParam1 is the URL, strParam2 the extend JSON and strParam3 the landscape
                // flag, where "0" means orientation 2.
                return OpenWebView(strParam1, strParam2 ,strParam3) ? "true" : "false";
            default:
                break;
        }

        // Reached by every case that ends in break and by the default branch.
        return "0";
    }

    /**
     * The id getters below read ReunionSDK each time and log the value. None of them caches it.
     */
    public int GetApcId () {
        int iApcId = ReunionSDK.getApcId();
        Log.d(s_strTag, "GetApcId => iApcId: " + iApcId);
        return iApcId;
    }

    public int GetCompanyId () {
        int iCompanyId = ReunionSDK.getCompanyId();

        Log.d(s_strTag, "GetCompanyId => iCompanyId: " + iCompanyId);
        return iCompanyId;
    }

    public String GetAppId () {
        String strAppId = ReunionSDK.getAppId();

        Log.d(s_strTag, "GetAppId => strAppId: " + strAppId);
        return strAppId;
    }

    public int GetChannelId () {
        int iChannelId = ReunionSDK.getChannelId();

        Log.d(s_strTag, "GetChannelId => iChannelId: " + iChannelId);
        return iChannelId;
    }

    public String GetSubChannelId () {
        String strSubChannelId = ReunionSDK.getSubChannelId();

        Log.d(s_strTag, "GetSubChannelId => strSubChannelId: " + strSubChannelId);
        return strSubChannelId;
    }

    public int GetCpChannelId () {
        int iCpChannelId = ReunionSDK.getCpChannelId();

        Log.d(s_strTag, "GetCpChannelId => iCpChannelId: " + iCpChannelId);
        return iCpChannelId;
    }

    public String GetBokeId () {
        // Returns the same client id as GetClientId; only the log label differs.
        String strBokeId = ReunionSDK.getClientId();

        Log.d(s_strTag, "GetBokeId => strBokeId: " + strBokeId);
        return strBokeId;
    }

    public String GetClientId () {
        String strClientId = ReunionSDK.getClientId();

        Log.d(s_strTag, "GetClientId => strClientId: " + strClientId);
        return strClientId;
    }

    /**
     * Queries the device helper on every call without caching the result.
     */
    public String GetMsaIdInfoSync () {
        String strMsaIdInfoSync = OrionDeviceHelper.getMsaIdInfoSync();

        Log.d(s_strTag, "GetMsaIdInfoSync => strMsaIdInfoSync: " + strMsaIdInfoSync);
        return strMsaIdInfoSync;
    }

    /**
     * Caches the first non-empty OAID. While the helper returns null or an empty string, every
     * call queries it again.
     */
    public String GetOaid () {
        if (m_strOaid == null || m_strOaid.isEmpty())
        {
            m_strOaid = GetMsaIdInfoSync();
        }
        Log.d(s_strTag, "GetOAID => m_strOAID: " + m_strOaid);
        return m_strOaid;
    }

    /**
     * Raw MAC from the device helper, used by GetMac only after the OAID has failed the length
     * test.
     */
    public String GetMacPure () {
        String strMac = OrionDeviceHelper.getMac();

        Log.d(s_strTag, "GetMacPure => strMac: " + strMac);
        return strMac;
    }

    /**
     * Returns the first identifier longer than two characters, trying the OAID, the MAC, the
     * Android id and the client id in that order. If none qualifies, it returns the text "null".
     * Example: an empty OAID and a two-character MAC are both skipped, so an Android id of
     * "a1b2c3" is returned with the tag androidId.
     */
    public String GetMac () {
        String strMac = GetOaid();
        String id = "null";
        // The length test treats any value of two or fewer characters the same as a missing one.
        if (strMac != null && strMac.length()>2) {
            id = "oaid";
        } else {
            strMac = GetMacPure();
            if (strMac != null && strMac.length()>2) {
                id = "pureMac";
            } else {
                strMac = GetAndroidId();
                if (strMac != null && strMac.length()>2) {
                    id = "androidId";
                } else {
                    strMac = GetBokeId();
                    if (strMac != null && strMac.length()>2) {
                        id = "clientId";
                    } else {
                        strMac = "null";
                    }
                }
            }
        }
        Log.d(s_strTag, "GetMac mac = " + strMac  +", tag=" + id);
        return strMac;
    }

    public String GetAndroidId () {
        String strAndroidId = OrionDeviceHelper.getAndroidId();

        Log.d(s_strTag, "GetAndroidId => strAndroidId: " + strAndroidId);
        return strAndroidId;
    }

    /**
     * GetAdId and GetAdMediaId both return the channel info's ad media id.
     */
    public int GetAdId () {
        int iAdId = m_pChannelInfo.GetAdMediaId();

        Log.d(s_strTag, "GetAdId => iAdId: " + iAdId);
        return iAdId;
    }

    public int GetAdMediaId () {
        int iMediaId = m_pChannelInfo.GetAdMediaId();

        Log.d(s_strTag, "GetAdMediaId => iMediaId: " + iMediaId);
        return iMediaId;
    }

    /**
     * For a default channel this reflects the asset value once InitSdk has run. Before that it
     * returns whatever the default info held.
     */
    public int GetAgentId () {
        int iAgentId = m_pChannelInfo.GetAgentId();

        Log.d(s_strTag, "GetAgentId => iAgentId: " + iAgentId);
        return iAgentId;
    }

    /**
     * Comes from the resolved channel info, not from ReunionSDK.
     */
    public String GetFirstName () {
        String strFirstName = m_pChannelInfo.GetFirstName();
        Log.d(s_strTag, "GetFirstName => strFirstName: " + strFirstName);
        return strFirstName;
    }

    /**
     * For a channel built from ReunionSDK values, this is the SDK's channel name passed into the
     * constructor.
     */
    public String GetChannelName () {
        String strChannelName = m_pChannelInfo.GetChannelName();

        Log.d(s_strTag, "GetChannelName => strChannelName: " + strChannelName);
        return strChannelName;
    }

    /**
     * Caps the model name at 31 characters. Example: a 40-character model keeps characters 0 to
     * 30, and a 12-character model is returned whole.
     */
    public String GetPhoneName () {
        String szModel = Build.MODEL;
        if (szModel.length() > 31) {
            szModel = szModel.substring(0, 31);
        }
        return szModel;
    }



    /**
     * Listeners for privacy and account results. Each is stored by its setter and read when the
     * matching SDK callback fires.
     */
    private BookSdkPrivacyListener m_pPrivacyListener = null;

    private BookSdkLoginListener m_pLoginListener = null;

    private BookSdkDeleteAccountListener m_pDeleteAccountListener = null;

    private BookSdkGetUserExtraInfoListener m_pGetUserExtraInfoListener = null;

    private BookSdkNoticeListener m_pSwitchAccountListener = null;

    private BookSdkLogoutListener m_pLogoutListener = null;

    private BookSdkNoticeListener m_pBindMobileListener = null;

    private BookSdkResetPasswordListener m_pResetPasswordListener = null;

    private BookSdkExchangeAccountListener m_pExchangeAccountListener = null;

    private BookSdkBindAccountListener m_pBindAccountListener = null;

    /**
     * Remembers the last float request. While it is true, a successful login, client login, random
     * login or register sends FLOAT_HIDE again.
     */
    private boolean m_bHideFloat = false;

    /********************************************************
     *                       隐私相关                        *
     ********************************************************/
    public void SetPrivacyListener (BookSdkPrivacyListener pListener) {
        m_pPrivacyListener = pListener;
    }

    /**
     * Asks the SDK for the privacy state. On each answer it updates ApplicationInfo.AgreePrivacy
     * and reports "hasAgreed", "agree" or "refuse" with the mode "check". If the SDK call throws,
     * the result is reported as "agree" and AgreePrivacy keeps its previous value.
     */
    public void CheckPrivacy (final String strParam) {
        Log.d(s_strTag, "CheckPrivacy => strParam: " + strParam);
        try {
            ReunionSDK.checkPrivacy(m_pMainActivity, new CheckPrivacyListener() {
                @Override
                public void hasAgreed() {
                    Log.d(s_strTag, "CheckPrivacy => ReunionSDK.openPrivacy hasAgreed.");
                    // hasAgreed and onAgree both mark consent as given, but they report different
                    // result strings so the game can tell an earlier consent from a new one.
                    ApplicationInfo.AgreePrivacy = true;
                    m_pPrivacyListener.OnBookSdkPrivacyResult("hasAgreed", strParam, "check");
                }

                @Override
                public void onAgree() {
                    Log.d(s_strTag, "CheckPrivacy => ReunionSDK.openPrivacy onAgree.");
                    ApplicationInfo.AgreePrivacy = true;
                    m_pPrivacyListener.OnBookSdkPrivacyResult("agree", strParam, "check");
                }

                @Override
                public void onRefuse() {
                    Log.d(s_strTag, "CheckPrivacy => ReunionSDK.openPrivacy onRefuse.");
                    ApplicationInfo.AgreePrivacy = false;
                    m_pPrivacyListener.OnBookSdkPrivacyResult("refuse", strParam, "check");
                }
            });
        } catch (Exception e) {
            m_pPrivacyListener.OnBookSdkPrivacyResult("agree", strParam, "check");
        }
    }

    /**
     * Shows the privacy page. Unlike CheckPrivacy, it reports with the mode "show" and never
     * changes ApplicationInfo.AgreePrivacy. A throwing SDK call is reported as "agree".
     */
    public void OpenPrivacy (final String strParam) {
        Log.d(s_strTag, "OpenPrivacy => strParam: " + strParam);
        try {
            ReunionSDK.openPrivacy(m_pMainActivity, new UserOperateListener() {
                @Override
                public void onAgree() {
                    Log.d(s_strTag, "OpenPrivacy => ReunionSDK.openPrivacy onAgree.");
                    m_pPrivacyListener.OnBookSdkPrivacyResult("agree", strParam, "show");
                }

                @Override
                public void onRefuse() {
                    Log.d(s_strTag, "OpenPrivacy => ReunionSDK.openPrivacy onRefuse.");
                    m_pPrivacyListener.OnBookSdkPrivacyResult("refuse", strParam, "show");
                }
            });
        } catch (Exception e) {
            m_pPrivacyListener.OnBookSdkPrivacyResult("agree", strParam, "show");
        }
    }

    /**
     * Reads ReunionSDK's own flag directly and does not consult ApplicationInfo.AgreePrivacy.
     */
    public boolean IsAgreePrivacy () {
        return ReunionSDK.checkPrivacyFlag();
    }

    /**
     * Fetches the privacy config once. While ReunionSDK returns null, later calls fetch it again.
     */
    private void CheckPrivacyConfig () {
        if (s_pPrivacyConfigJson == null) {
            s_pPrivacyConfigJson = ReunionSDK.getPrivacyConfig();
        }
    }

    /**
     * Reads the privacyPolicy key on first use and keeps it. Later changes to the config are not
     * seen.
     */
    public String GetPrivacyPolicyUrl () {
        CheckPrivacyConfig();
        if (s_strPrivacyPolicyUrl == null) {
            s_strPrivacyPolicyUrl = s_pPrivacyConfigJson.optString("privacyPolicy");
            Log.d(s_strTag, "GetPrivacyPolicyUrl => s_strPrivacyPolicyUrl: " + s_strPrivacyPolicyUrl);
        }

        return s_strPrivacyPolicyUrl;
    }

    /**
     * Reads the userAgreement key once; the GetServiceUrl command is an alias for this getter.
     */
    public String GetUserAgreementUrl () {
        CheckPrivacyConfig();
        if (s_strUserAgreementUrl == null) {
            s_strUserAgreementUrl = s_pPrivacyConfigJson.optString("userAgreement");
            Log.d(s_strTag, "GetUserAgreementUrl => s_strUserAgreementUrl: " + s_strUserAgreementUrl);
        }

        return s_strUserAgreementUrl;
    }

    /**
     * Reads the shareSdkUrl key once and caches it, the same way as the other URL getters.
     */
    public String GetShareSdkUrl () {
        CheckPrivacyConfig();
        if (s_strShareSdkUrl == null) {
            s_strShareSdkUrl = s_pPrivacyConfigJson.optString("shareSdkUrl");
            Log.d(s_strTag, "GetShareSdkUrl => s_strShareSdkUrl: " + s_strShareSdkUrl);
        }

        return s_strShareSdkUrl;
    }

    /**
     * Reads the childProtectUrl key once.
     */
    public String GetChildProtectUrl () {
        CheckPrivacyConfig();
        if (s_strChildProtectUrl == null) {
            s_strChildProtectUrl = s_pPrivacyConfigJson.optString("childProtectUrl");
            Log.d(s_strTag, "GetChildProtectUrl => s_strChildProtectUrl: " + s_strChildProtectUrl);
        }

        return s_strChildProtectUrl;
    }

    /**
     * Reads the accountDeleteUrl key once.
     */
    public String GetAccountDeleteUrl () {
        CheckPrivacyConfig();
        if (s_strAccountDeleteUrl == null) {
            s_strAccountDeleteUrl = s_pPrivacyConfigJson.optString("accountDeleteUrl");
            Log.d(s_strTag, "GetAccountDeleteUrl => s_strAccountDeleteUrl: " + s_strAccountDeleteUrl);
        }

        return s_strAccountDeleteUrl;
    }

    /**
     * Reads the personalInfoUrl key once; the GetPersonalCollectionUrl command is an alias for
     * this getter.
     */
    public String GetPersonalInfoUrl () {
        CheckPrivacyConfig();
        if (s_strPersonalInfoUrl == null) {
            s_strPersonalInfoUrl = s_pPrivacyConfigJson.optString("personalInfoUrl");
            Log.d(s_strTag, "GetPersonalInfoUrl => s_strPersonalInfoUrl: " + s_strPersonalInfoUrl);
        }

        return s_strPersonalInfoUrl;
    }



    /********************************************************
     *                       账号相关                        *
     ********************************************************/
    public void SetLoginListener (BookSdkLoginListener pListener) {
        m_pLoginListener = pListener;
    }

    public void SetDeleteAccountListener (BookSdkDeleteAccountListener pListener) {
        m_pDeleteAccountListener = pListener;
    }

    public void SetGetUserExtraInfoListener (BookSdkGetUserExtraInfoListener pListener) {
        m_pGetUserExtraInfoListener = pListener;
    }

    public void SetSwitchAccountListener (BookSdkNoticeListener pListener) {
        m_pSwitchAccountListener = pListener;
    }

    public void SetLogoutListener (BookSdkLogoutListener pListener) {
        m_pLogoutListener = pListener;
    }

    public void SetBindMobileListener (BookSdkNoticeListener pListener) {
        m_pBindMobileListener = pListener;
    }

    public void SetResetPasswordListener (BookSdkResetPasswordListener pListener) {
        m_pResetPasswordListener = pListener;
    }

    public void SetExchangeAccountListener (BookSdkExchangeAccountListener pListener) {
        m_pExchangeAccountListener = pListener;
    }

    public void SetBindAccountListener (BookSdkBindAccountListener pListener) {
        m_pBindAccountListener = pListener;
    }

    /**
     * Resets the replace-order number, then starts the SDK login. Success sends code 0 with
     * authInfo, strAgentToken taken from authCode, strOpenId, strPhoneName and szOAID. An SDK
     * error code of 0 sends 2. Any other error code sends 3. An addiction limit sends 4 with the
     * limit type's ordinal.
     */
    public void Login () {
        Log.d(s_strTag, "Login");
        // Cleared before the null checks, so even a call that returns early drops a pending
        // replace order.
        m_strReplaceOrder = "";
        if (m_pLoginListener == null) {
            Log.e(s_strTag, "Login => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "Login => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.login(m_pMainActivity, new ReunionLoginListener() {
            @Override
            public void onSuccess(JSONObject pAuthInfo) {
                Log.d(s_strTag, "Login => ReunionSDK.login onSuccess. authInfo: " + pAuthInfo.toString());

                // Sends FLOAT_HIDE again when the game's last float request was hide, so the
                // hidden state is applied after the login screen closes.
                if (m_bHideFloat) {
                    CallFunction(FuncType.FLOAT_HIDE);
                }

                // optString gives an empty string for a missing authCode or openId, so both keys
                // are present in the result JSON.
                String strAgentToken = pAuthInfo.optString("authCode");
                String strOpenId = pAuthInfo.optString("openId");
                JSONObject pResultJson = new JSONObject();
                try {
                    pResultJson.put("authInfo", pAuthInfo);
                    pResultJson.put("strAgentToken", strAgentToken);
                    pResultJson.put("strOpenId", strOpenId);
                    pResultJson.put("strPhoneName", GetPhoneName());
                    pResultJson.put("szOAID", GetOaid());
                } catch (JSONException e) {
                    Log.e(s_strTag, "Login => ReunionSDK.login onSuccess. " + e.getMessage());
                }
                // The JSON is sent even if a put failed, holding whatever keys were added before
                // the exception.
                m_pLoginListener.OnBookSdkLoginResult(0, pResultJson.toString());
            }

            @Override
            public void onFailed(int iResult, String strErrorMsg) {
                Log.d(s_strTag, "Login => ReunionSDK.login onFailed. errorCode: " + iResult + ", errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                // An SDK error code of 0 is reported as a cancel with code 2. Any other code
                // becomes code 3, with the code appended to the message text.
                if (iResult == 0) {
                    try {
                        pJson.put("errorCode", iResult);
                        pJson.put("errorMsg", strErrorMsg);
                        pJson.put("msg", "取消登录");
                    } catch (JSONException e) {
                        Log.e(s_strTag, "Login => ReunionSDK.login onFailed. " + e.getMessage());
                    }
                    m_pLoginListener.OnBookSdkLoginResult(2, pJson.toString());
                }
                else {
                    try {
                        pJson.put("errorCode", iResult);
                        pJson.put("errorMsg", strErrorMsg);
                        pJson.put("msg", "登录异常 " + iResult);
                    } catch (JSONException e) {
                        Log.e(s_strTag, "Login => ReunionSDK.login onFailed. " + e.getMessage());
                    }
                    m_pLoginListener.OnBookSdkLoginResult(3, pJson.toString());
                }
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                Log.d(s_strTag, "Login => ReunionSDK.login onAddictLimit. addictLimitType: " + addictLimitType);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "防沉迷限制，无法登录");
                    // The limit type is stored as its enum ordinal, a number.
                    pJson.put("addictLimitType", addictLimitType.ordinal());
                    pJson.put("msg", "防沉迷限制，无法登录");
                } catch (JSONException e) {
                    Log.e(s_strTag, "Login => ReunionSDK.login onAddictLimit. " + e.getMessage());
                }
                m_pLoginListener.OnBookSdkLoginResult(4, pJson.toString());
            }
        });
    }

    /**
     * Same checks, result codes and success JSON as Login, but through ReunionSDK.clientLogin.
     */
    public void ClientLogin () {
        Log.d(s_strTag, "ClientLogin");
        m_strReplaceOrder = "";
        if (m_pLoginListener == null) {
            Log.e(s_strTag, "ClientLogin => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "ClientLogin => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.clientLogin(m_pMainActivity, new ReunionLoginListener() {
            @Override
            public void onSuccess(JSONObject pAuthInfo) {
                Log.d(s_strTag, "ClientLogin => ReunionSDK.login onSuccess. authInfo: " + pAuthInfo.toString());
                if (m_bHideFloat) {
                    CallFunction(FuncType.FLOAT_HIDE);
                }

                String strAgentToken = pAuthInfo.optString("authCode");
                String strOpenId = pAuthInfo.optString("openId");
                JSONObject pResultJson = new JSONObject();
                try {
                    pResultJson.put("authInfo", pAuthInfo);
                    pResultJson.put("strAgentToken", strAgentToken);
                    pResultJson.put("strOpenId", strOpenId);
                    pResultJson.put("strPhoneName", GetPhoneName());
                    pResultJson.put("szOAID", GetOaid());
                } catch (JSONException e) {
                    Log.e(s_strTag, "ClientLogin => ReunionSDK.login onSuccess. " + e.getMessage());
                }
                m_pLoginListener.OnBookSdkLoginResult(0, pResultJson.toString());
            }

            @Override
            public void onFailed(int iResult, String strErrorMsg) {
                Log.d(s_strTag, "ClientLogin => ReunionSDK.login onFailed. errorCode: " + iResult + ", errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                if (iResult == 0) {
                    try {
                        pJson.put("errorCode", iResult);
                        pJson.put("errorMsg", strErrorMsg);
                        pJson.put("msg", "取消登录");
                    } catch (JSONException e) {
                        Log.e(s_strTag, "ClientLogin => ReunionSDK.login onFailed. " + e.getMessage());
                    }
                    m_pLoginListener.OnBookSdkLoginResult(2, pJson.toString());
                }
                else {
                    try {
                        pJson.put("errorCode", iResult);
                        pJson.put("errorMsg", strErrorMsg);
                        pJson.put("msg", "登录异常 " + iResult);
                    } catch (JSONException e) {
                        Log.e(s_strTag, "ClientLogin => ReunionSDK.login onFailed. " + e.getMessage());
                    }
                    m_pLoginListener.OnBookSdkLoginResult(3, pJson.toString());
                }
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                Log.d(s_strTag, "ClientLogin => ReunionSDK.login addict limit. addictLimitType: " + addictLimitType);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "防沉迷限制，无法登录");
                    // Here the enum object itself is stored, while Login and Register store its
                    // ordinal.
                    pJson.put("addictLimitType", addictLimitType);
                    pJson.put("msg", "防沉迷限制，无法登录");
                } catch (JSONException e) {
                    Log.e(s_strTag, "ClientLogin => ReunionSDK.login addict limit. " + e.getMessage());
                }
                m_pLoginListener.OnBookSdkLoginResult(4, pJson.toString());
            }
        });
    }

    /**
     * Same as Login but through ReunionSDK.randomLogin, and the success JSON has no strOpenId key.
     */
    public void RandomLogin () {
        Log.d(s_strTag, "RandomLogin");
        m_strReplaceOrder = "";
        if (m_pLoginListener == null) {
            Log.e(s_strTag, "RandomLogin => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "RandomLogin => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.randomLogin(m_pMainActivity, new ReunionLoginListener() {
            @Override
            public void onSuccess(JSONObject pAuthInfo) {
                Log.d(s_strTag, "RandomLogin => ReunionSDK.login onSuccess. authInfo: " + pAuthInfo.toString());
                if (m_bHideFloat) {
                    CallFunction(FuncType.FLOAT_HIDE);
                }

                String strAgentToken = pAuthInfo.optString("authCode");
                JSONObject pResultJson = new JSONObject();
                try {
                    pResultJson.put("authInfo", pAuthInfo);
                    pResultJson.put("strAgentToken", strAgentToken);
                    pResultJson.put("strPhoneName", GetPhoneName());
                    pResultJson.put("szOAID", GetOaid());
                } catch (JSONException e) {
                    Log.e(s_strTag, "RandomLogin => ReunionSDK.login onSuccess. " + e.getMessage());
                }
                m_pLoginListener.OnBookSdkLoginResult(0, pResultJson.toString());
            }

            @Override
            public void onFailed(int iResult, String strErrorMsg) {
                Log.d(s_strTag, "RandomLogin => ReunionSDK.login onFailed. errorCode: " + iResult + ", errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                if (iResult == 0) {
                    try {
                        pJson.put("errorCode", iResult);
                        pJson.put("errorMsg", strErrorMsg);
                        pJson.put("msg", "取消登录");
                    } catch (JSONException e) {
                        Log.e(s_strTag, "RandomLogin => ReunionSDK.login onFailed. " + e.getMessage());
                    }
                    m_pLoginListener.OnBookSdkLoginResult(2, pJson.toString());
                }
                else {
                    try {
                        pJson.put("errorCode", iResult);
                        pJson.put("errorMsg", strErrorMsg);
                        pJson.put("msg", "登录异常 " + iResult);
                    } catch (JSONException e) {
                        Log.e(s_strTag, "RandomLogin => ReunionSDK.login onFailed. " + e.getMessage());
                    }
                    m_pLoginListener.OnBookSdkLoginResult(3, pJson.toString());
                }
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                Log.d(s_strTag, "RandomLogin => ReunionSDK.login addict limit. addictLimitType: " + addictLimitType);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "防沉迷限制，无法登录");
                    pJson.put("addictLimitType", addictLimitType);
                    pJson.put("msg", "防沉迷限制，无法登录");
                } catch (JSONException e) {
                    Log.e(s_strTag, "RandomLogin => ReunionSDK.login addict limit. " + e.getMessage());
                }
                m_pLoginListener.OnBookSdkLoginResult(4, pJson.toString());
            }
        });
    }

    /**
     * Codes: 0 with null data on success, 2 with errorMsg on failure. Unlike login, it does not
     * touch the replace-order number.
     */
    public void DeleteUser () {
        Log.d(s_strTag, "DeleteUser");
        if (m_pDeleteAccountListener == null) {
            Log.e(s_strTag, "DeleteUser => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "DeleteUser => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.deleteUser(m_pMainActivity, new ReunionListener() {
            @Override
            public void onSuccess() {
                Log.d(s_strTag, "DeleteUser => ReunionSDK.deleteUser onSuccess.");
                m_pDeleteAccountListener.OnBookSdkDeleteAccountResult(0, null);
            }

            @Override
            public void onFailed(String strErrorMsg) {
                Log.d(s_strTag, "DeleteUser => ReunionSDK.deleteUser onFailed. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "DeleteUser => ReunionSDK.deleteUser onFailed. " + e.getMessage());
                }
                m_pDeleteAccountListener.OnBookSdkDeleteAccountResult(2, pJson.toString());
            }
        });
    }

    /**
     * On success, it converts UserExtraInfo with GaiaUtil and also copies userId, openId and
     * userName to top-level keys. Failure sends code 2 with errorMsg.
     */
    public void GetUserExtraInfo () {
        Log.d(s_strTag, "GetUserExtraInfo");
        if (m_pGetUserExtraInfoListener == null) {
            Log.e(s_strTag, "GetUserExtraInfo => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "GetUserExtraInfo => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.getUserExtraInfo(m_pMainActivity, new ReunionUserExtraListener() {
            @Override
            public void onSuccess(UserExtraInfo userExtraInfo) {
                JSONObject pUserExtraInfo = GaiaUtil.ToJsonObject(userExtraInfo);
                Log.d(s_strTag, "GetUserExtraInfo => ReunionSDK.getUserExtraInfo onSuccess. userExtraInfo: " + pUserExtraInfo);
                int iUserId = userExtraInfo.getUserId();
                String strOpenId = userExtraInfo.getOpenId();
                String strUserName = userExtraInfo.getUserName();
                JSONObject pResultJson = new JSONObject();
                try {
                    pResultJson.put("userExtraInfo", pUserExtraInfo);
                    pResultJson.put("userId", iUserId);
                    pResultJson.put("openId", strOpenId);
                    pResultJson.put("userName", strUserName);
                } catch (JSONException e) {
                    Log.e(s_strTag, "GetUserExtraInfo => ReunionSDK.getUserExtraInfo onSuccess. " + e.getMessage());
                }
                m_pGetUserExtraInfoListener.OnBookSdkGetUserExtraInfoResult(0, pResultJson.toString());
            }

            @Override
            public void onFailed(String strErrorMsg) {
                Log.d(s_strTag, "GetUserExtraInfo => ReunionSDK.getUserExtraInfo onFailed. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "GetUserExtraInfo => ReunionSDK.getUserExtraInfo onFailed." + e.getMessage());
                }
                m_pGetUserExtraInfoListener.OnBookSdkGetUserExtraInfoResult(2, pJson.toString());
            }
        });
    }

    /**
     * Parses the flag as a decimal integer. A non-numeric value throws NumberFormatException back
     * to the caller.
     */
    public void Logout (String strFlagType) {
        int iFlagType = Integer.parseInt(strFlagType);
        Logout(iFlagType);
    }

    /**
     * Codes: 0 with null data on success, 2 with errorMsg on failure. The flag is passed unchanged
     * to ReunionSDK.logout.
     */
    private void Logout (int iFlagType) {
        Log.d(s_strTag, "Logout => iFlagType: " + iFlagType);
        if (m_pLogoutListener == null) {
            Log.e(s_strTag, "Logout => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "Logout => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.logout(m_pMainActivity, new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                Log.d(s_strTag, "Logout => ReunionSDK.logout onSuccess.");
                m_pLogoutListener.OnBookSdkLogoutResult(0, null);
            }

            @Override
            public void onFailed(String strErrorMsg) {
                Log.d(s_strTag, "Logout => ReunionSDK.logout onFailed. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "Logout => ReunionSDK.logout onFailed. " + e.getMessage());
                }
                m_pLogoutListener.OnBookSdkLogoutResult(2, pJson.toString());
            }
        }, iFlagType);
    }

    /**
     * Accepts only the exact name of a FuncType constant. An unknown name is logged and nothing is
     * sent.
     */
    public void CallFunction (String strFuncType) {
        try {
            FuncType pFuncType = FuncType.valueOf(strFuncType);
            CallFunction(pFuncType);
        }
        catch (Exception e) {
            Log.e(s_strTag, "CallFunction => " + e.getMessage());
        }
    }

    /**
     * Records the float show or hide state before forwarding, so later login successes know
     * whether to hide it again. Every other FuncType is forwarded without changing m_bHideFloat.
     */
    private void CallFunction (FuncType pFuncType) {
        Log.d(s_strTag, "CallFunction => iFuncType: " + pFuncType);

        switch (pFuncType) {
            case FLOAT_VIEW:
                m_bHideFloat = false;
                break;
            case FLOAT_HIDE:
                m_bHideFloat = true;
                break;
            default:
                break;
        }
        ReunionSDK.callFunction(m_pMainActivity, pFuncType);
    }

    /**
     * Numeric form used by the GetIsLogin command: 1 when logged in, 0 otherwise.
     */
    public int GetIsLogin () {
        return (IsLogin() ? 1 : 0);
    }

    public boolean IsLogin () {
        return ReunionSDK.isLogin();
    }

    /**
     * Reports through the login listener with the same success JSON and codes as Login: 0, 2 for
     * SDK error code 0, 3 and 4.
     */
    public void Register () {
        Log.d(s_strTag, "Register");
        m_strReplaceOrder = "";
        if (m_pLoginListener == null) {
            Log.e(s_strTag, "Register => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "Register => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.register(m_pMainActivity, new ReunionLoginListener() {
            @Override
            public void onSuccess(JSONObject pAuthInfo) {
                Log.d(s_strTag, "Register => ReunionSDK.login onSuccess. authInfo: " + pAuthInfo.toString());
                if (m_bHideFloat) {
                    CallFunction(FuncType.FLOAT_HIDE);
                }

                String strAgentToken = pAuthInfo.optString("authCode");
                String strOpenId = pAuthInfo.optString("openId");
                JSONObject pResultJson = new JSONObject();
                try {
                    pResultJson.put("authInfo", pAuthInfo);
                    pResultJson.put("strAgentToken", strAgentToken);
                    pResultJson.put("strOpenId", strOpenId);
                    pResultJson.put("strPhoneName", GetPhoneName());
                    pResultJson.put("szOAID", GetOaid());
                } catch (JSONException e) {
                    Log.e(s_strTag, "Register => ReunionSDK.login onSuccess. " + e.getMessage());
                }
                m_pLoginListener.OnBookSdkLoginResult(0, pResultJson.toString());
            }

            @Override
            public void onFailed(int iResult, String strErrorMsg) {
                Log.d(s_strTag, "Register => ReunionSDK.login onFailed. errorCode: " + iResult + ", errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                if (iResult == 0) {
                    try {
                        pJson.put("errorCode", iResult);
                        pJson.put("errorMsg", strErrorMsg);
                        pJson.put("msg", "取消登录");
                    } catch (JSONException e) {
                        Log.e(s_strTag, "Register => ReunionSDK.login onFailed. " + e.getMessage());
                    }
                    m_pLoginListener.OnBookSdkLoginResult(2, pJson.toString());
                }
                else {
                    try {
                        pJson.put("errorCode", iResult);
                        pJson.put("errorMsg", strErrorMsg);
                        pJson.put("msg", "登录异常 " + iResult);
                    } catch (JSONException e) {
                        Log.e(s_strTag, "Register => ReunionSDK.login onFailed. " + e.getMessage());
                    }
                    m_pLoginListener.OnBookSdkLoginResult(3, pJson.toString());
                }
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                Log.d(s_strTag, "Register => ReunionSDK.login addict limit. addictLimitType: " + addictLimitType);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "防沉迷限制，无法登录");
                    pJson.put("addictLimitType", addictLimitType.ordinal());
                    pJson.put("msg", "防沉迷限制，无法登录");
                } catch (JSONException e) {
                    Log.e(s_strTag, "Register => ReunionSDK.login addict limit. " + e.getMessage());
                }
                m_pLoginListener.OnBookSdkLoginResult(4, pJson.toString());
            }
        });
    }

    /**
     * Codes: 0 with null data on success, 1 on cancel with a fixed message, 2 on failure with the
     * SDK's message.
     */
    public void ResetPassword () {
        Log.d(s_strTag, "ResetPassword");
        if (m_pResetPasswordListener == null) {
            Log.e(s_strTag, "ResetPassword => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "ResetPassword => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.resetPassword(m_pMainActivity, new ReunionResetPasswordListener() {
            @Override
            public void onSuccess() {
                Log.d(s_strTag, "ResetPassword => ReunionSDK.resetPassword onSuccess.");
                m_pResetPasswordListener.OnBookSdkResetPasswordResult(0, null);
            }

            @Override
            public void onCancel() {
                Log.d(s_strTag, "ResetPassword => ReunionSDK.resetPassword onCancel.");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "取消修改密码");
                } catch (JSONException e) {
                    Log.e(s_strTag, "ResetPassword => ReunionSDK.resetPassword onCancel. " + e.getMessage());
                }
                m_pResetPasswordListener.OnBookSdkResetPasswordResult(1, pJson.toString());
            }

            @Override
            public void onFailed(String strErrorMsg) {
                Log.d(s_strTag, "ResetPassword => ReunionSDK.resetPassword onFailed. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ResetPassword => ReunionSDK.resetPassword onFailed. " + e.getMessage());
                }
                m_pResetPasswordListener.OnBookSdkResetPasswordResult(2, pJson.toString());
            }
        });
    }

    /**
     * Resets the replace-order number first. Codes: 0 success, 1 cancel with a fixed message, 2
     * failure with the SDK's message.
     */
    public void ExchangeAccount () {
        Log.d(s_strTag, "ExchangeAccount");
        m_strReplaceOrder = "";
        if (m_pExchangeAccountListener == null) {
            Log.e(s_strTag, "ExchangeAccount => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "ExchangeAccount => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.exchangeAccount(m_pMainActivity, new ReunionExchangeAccountListener() {
            @Override
            public void onSuccess() {
                Log.d(s_strTag, "ExchangeAccount => ReunionSDK.exchangeAccount onSuccess.");
                m_pExchangeAccountListener.OnBookSdkExchangeAccountResult(0, null);
            }

            @Override
            public void onCancel() {
                Log.d(s_strTag, "ExchangeAccount => ReunionSDK.exchangeAccount onCancel.");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "取消切换账号");
                } catch (JSONException e) {
                    Log.e(s_strTag, "ExchangeAccount => ReunionSDK.exchangeAccount onCancel. " + e.getMessage());
                }
                m_pExchangeAccountListener.OnBookSdkExchangeAccountResult(1, pJson.toString());
            }

            @Override
            public void onFailed(String strErrorMsg) {
                Log.d(s_strTag, "ExchangeAccount => ReunionSDK.exchangeAccount onFailed. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ExchangeAccount => ReunionSDK.exchangeAccount onFailed. " + e.getMessage());
                }
                m_pExchangeAccountListener.OnBookSdkExchangeAccountResult(2, pJson.toString());
            }
        });
    }

    /**
     * Expects JSON with userId, userToken and expandData. Missing keys become 0 or empty strings.
     * Invalid JSON is logged and no listener is called.
     */
    public void BindAccount (String strBindAccount) {
        try {
            JSONObject pJson = new JSONObject(strBindAccount);
            int iCpUserId = pJson.optInt("userId");
            String strCpUserToken = pJson.optString("userToken");
            String strExpandData = pJson.optString("expandData");
            BindAccount(iCpUserId, strCpUserToken, strExpandData);
        } catch (JSONException e) {
            Log.e(s_strTag, "BindAccount => " + e.getMessage());
        }
    }

    /**
     * Codes: 0 with the SDK's extra info JSON, 1 on cancel, 2 on failure with the SDK's result
     * number and errorMsg.
     */
    private void BindAccount (int iCpUserId, String strCpUserToken, String strExpandData) {
        Log.d(s_strTag, "BindAccount => cpUserId: " + iCpUserId + ", cpUserToken: " + strCpUserToken + ", expandData: " + strExpandData);
        if (m_pBindAccountListener == null) {
            Log.e(s_strTag, "BindAccount => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "BindAccount => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.bindCpUser(m_pMainActivity, new ReunionBindCpUserListener() {
            @Override
            public void onSuccess(JSONObject pExtraInfo) {
                Log.d(s_strTag, "BindAccount => ReunionSDK.bindCpUser onSuccess. json: " + pExtraInfo.toString());
                m_pBindAccountListener.OnBookSdkBindAccountResult(0, pExtraInfo.toString());
            }

            @Override
            public void onCancel() {
                Log.d(s_strTag, "BindAccount => ReunionSDK.bindCpUser onCancel.");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "取消绑定");
                } catch (JSONException e) {
                    Log.e(s_strTag, "BindAccount => ReunionSDK.bindCpUser onCancel. " + e.getMessage());
                }
                m_pBindAccountListener.OnBookSdkBindAccountResult(1, pJson.toString());
            }

            @Override
            public void onFailed(int iResult, String strErrorMsg) {
                Log.d(s_strTag, "BindAccount => ReunionSDK.bindCpUser onFailed. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("result", iResult);
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "BindAccount => ReunionSDK.bindCpUser onFailed. " + e.getMessage());
                }
                m_pBindAccountListener.OnBookSdkBindAccountResult(2, pJson.toString());
            }
        }, iCpUserId, strCpUserToken, strExpandData);
    }

    /********************************************************
     *                       实名相关                        *
     ********************************************************/
    private BookSdkVerifyIdentityListener m_pLoadVerifyIdentityListener = null;

    public void SetVerifyIdentityListener (BookSdkVerifyIdentityListener pListener) {
        m_pLoadVerifyIdentityListener = pListener;
    }

    /**
     * Expects realNameStartWay as an exact RealNameStartWay constant name, plus realName and
     * idCard. Missing text fields become empty strings through optString.
     */
    public void VerifyIdentity (String strVerifyIdentity) {
        try {
            JSONObject pJson = new JSONObject(strVerifyIdentity);
            RealNameStartWay pRealNameStartWay = RealNameStartWay.valueOf(pJson.optString("realNameStartWay"));
            String strRealName = pJson.optString("realName");
            String strIdCard = pJson.optString("idCard");
            VerifyIdentity(pRealNameStartWay, strRealName, strIdCard);
        } catch (JSONException e) {
            Log.e(s_strTag, "VerifyIdentity => " + e.getMessage());
        }
    }

    private void VerifyIdentity (RealNameStartWay realNameStartWay, String strRealName, String strIdCard) {
        // Null name and id values are replaced by empty strings before logging and calling the
        // SDK.
        if (strRealName == null) {
            strRealName = "";
        }
        if (strIdCard == null) {
            strIdCard = "";
        }
        Log.d(s_strTag, "VerifyIdentity => realNameStartWay: " + realNameStartWay.toString() + ", realName: " + strRealName + ", idCard: " + strIdCard);
        if (m_pLoadVerifyIdentityListener == null) {
            Log.e(s_strTag, "VerifyIdentity => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "VerifyIdentity => m_pMainActivity is null.");
            return;
        }

        // Codes: 0 with identityInfo, adultFlag and age, where missing values read as 0; 1 on
        // failure; 2 when the SDK reports the feature as unsupported.
        ReunionSDK.verifyIdentity(m_pMainActivity, new ReunionVerifyIdentityListener() {
            @Override
            public void onSuccess(JSONObject pExtraInfo) {
                Log.d(s_strTag, "VerifyIdentity => ReunionSDK.verifyIdentity onSuccess. extraInfo: " + pExtraInfo.toString());

                int iAdultFlag = pExtraInfo.optInt("adultFlag");
                int iAge = pExtraInfo.optInt("age");
                JSONObject pResultJson = new JSONObject();
                try {
                    pResultJson.put("identityInfo", pExtraInfo);
                    pResultJson.put("adultFlag", iAdultFlag);
                    pResultJson.put("age", iAge);
                } catch (JSONException e) {
                    Log.e(s_strTag, "VerifyIdentity => ReunionSDK.verifyIdentity onSuccess. " + e.getMessage());
                }
                m_pLoadVerifyIdentityListener.OnBookSdkVerifyIdentityResult(0, pResultJson.toString());
            }

            @Override
            public void onFailed(String strErrorMsg) {
                Log.d(s_strTag, "VerifyIdentity => ReunionSDK.verifyIdentity onFailed. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "VerifyIdentity => ReunionSDK.verifyIdentity onFailed. " + e.getMessage());
                }
                m_pLoadVerifyIdentityListener.OnBookSdkVerifyIdentityResult(1, pJson.toString());
            }

            @Override
            public void onUnsupported() {
                Log.d(s_strTag, "VerifyIdentity => ReunionSDK.verifyIdentity onUnsupported.");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "不支持实名认证");
                } catch (JSONException e) {
                    Log.e(s_strTag, "VerifyIdentity => ReunionSDK.verifyIdentity onUnsupported. " + e.getMessage());
                }
                m_pLoadVerifyIdentityListener.OnBookSdkVerifyIdentityResult(2, pJson.toString());
            }
        }, realNameStartWay, strRealName, strIdCard);
    }

    /********************************************************
     *                       支付相关                        *
     ********************************************************/
    private BookSdkInfullListener m_pInfullListener = null;

    private BookSdkGetProductInfoListener m_pGetProductInfoListener = null;

    private BookSdkGetProductPurchaseRecordListener m_pGetProductPurchaseRecordListener = null;

    public void SetInfullListener (BookSdkInfullListener pListener) {
        m_pInfullListener = pListener;
    }

    public void SetGetProductInfoListener (BookSdkGetProductInfoListener pListener) {
        m_pGetProductInfoListener = pListener;
    }

    public void SetGetProductPurchaseRecordListener (BookSdkGetProductPurchaseRecordListener pListener) {
        m_pGetProductPurchaseRecordListener = pListener;
    }

    /**
     * Takes the quick-pay route only when the activity is set and its package passes IsWJMCPkg.
     * Otherwise it uses the normal pay route.
     */
    public void Infull (String strInfull) {
        if(m_pMainActivity != null && IsWJMCPkg(m_pMainActivity.getPackageName()))
        {
            InfullV2(strInfull, true);
        }else {
            InfullV2(strInfull, false);
        }
    }
    /**
     * Parses the payment JSON and works out the amount in cents. When useOldWx is true it tries
     * QuickInfull first, and falls back to the normal Infull when quick pay declines. Missing text
     * keys become empty strings and missing numbers 0. Invalid JSON is logged and no listener is
     * called.
     */
    public void InfullV2(String strInfull,boolean useOldWx) {
        Log.d(s_strTag, "InfullV2 => content: " + strInfull);
        try {
            JSONObject pJson = new JSONObject(strInfull);
            int iInfullType = pJson.optInt("infullType");
            String strAppOrderNo = pJson.optString("appOrderNo");
            int amount = pJson.optInt("amount");
            int iAmount = pJson.optInt("amountCent");
            int iAmountYuan = pJson.optInt("amountYuan");
            // amount is treated as yuan and overrides amountCent when positive. If the result is
            // still not positive, amountYuan is used. Examples: amount 6 gives 600; amount 0 with
            // amountCent 600 gives 600; only amountYuan 6 gives 600; all absent gives 0.
            if (amount > 0){
                iAmount = amount*100;
            }
            if (iAmount <= 0){
                iAmount = iAmountYuan*100;
            }
            String strProductId = pJson.optString("productId");
            String strProductName = pJson.optString("productName");
            String strProductType = pJson.optString("productType");
            String strProductDesc = pJson.optString("productDesc");
            String strPrePage = pJson.optString("prePage");
            String strExtraInfo = pJson.optString("extraInfo");
            // An empty extraInfo sends null. Non-empty text must be valid JSON, or the whole call
            // ends in the catch.
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            String strNotifyUrl = pJson.optString("notifyUrl");
            String strReturnUrl = pJson.optString("returnUrl");
            String strExpandData = pJson.optString("expandData");
            int iPayLimitFlag = pJson.optInt("addictLimitFlag");
            int iCpUserId = pJson.optInt("cpUserId");
            // Stays false unless QuickInfull actually started a payment.
            boolean handle = false;
            if (useOldWx){
                //尝试用gaia快捷充值
                handle = QuickInfull(iInfullType, strAppOrderNo, iAmount, strProductId, strProductName, strProductType, strProductDesc, strPrePage, pExtraInfo, strNotifyUrl, strReturnUrl, strExpandData, iPayLimitFlag, iCpUserId);
            }
            if (!handle){ //其它渠道或者快捷充值处理失败
                Infull(iInfullType, strAppOrderNo, iAmount, strProductId, strProductName, strProductType, strProductDesc, strPrePage, pExtraInfo, strNotifyUrl, strReturnUrl, strExpandData, iPayLimitFlag, iCpUserId);
            }
        } catch (JSONException e) {
            Log.e(s_strTag, "InfullV2 => " + e.getMessage());
        }
    }

    /**
     * 1.先兼容用户最近ok的微信或者支付宝快捷渠道。Sdk内部处理
     * 2.如果快捷渠道不可用。由上层sdk处理
     */
    private boolean QuickInfull (int iInfullChannel, String strAppOrderNo, int iAmount, String strProductId, String strProductName, String strProductType, String strProductDesc, String strPrePage, JSONObject pExtraInfo, String strNotifyUrl, String strReturnUrl, String strExpandData, int iPayLimitFlag, int iCpUserId) {
            // Returns true only after handing the payment to ReunionSDK.specifyPay. Every early
            // exit returns false so the caller falls back to the normal pay route.
            try {
                // Requires a matching package and SDK support for both PayType.WX and
                // PayType.ALI_PAY. A null activity throws here, is caught, and returns false.
                boolean isWJMC = IsWJMCPkg(m_pMainActivity.getPackageName());
                if (isWJMC){ //判断微信支付宝两种渠道是否可用
                    boolean wxOk = ReunionSDK.checkIfSupportPayType(m_pMainActivity,PayType.WX.getPayType());
                    boolean zfbOk = ReunionSDK.checkIfSupportPayType(m_pMainActivity,PayType.ALI_PAY.getPayType());
                    if (wxOk && zfbOk){
                    }else {
                        return false;
                    }
                }else {
                    return  false;
                }
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }

        if (m_pInfullListener == null) {
            Log.e(s_strTag, "QuickInfull => m_pListener is null.");
            return false;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "QuickInfull => m_pMainActivity is null.");
            return false;
        }
            final int infullType = iInfullChannel;

            final int amountCent = iAmount;
        // Picks the pay type: the last successful type, or PayType.WX when none is recorded. A
        // PayType.WX choice is kept only while BookInfullRecord allows this amount; otherwise
        // PayType.ALI_PAY is used. Any other last type is kept as is.
        PayType lastSuccessPayType = ReunionSDK.getLatestSuccessPayType();
        if (lastSuccessPayType == null){
            lastSuccessPayType = PayType.WX;
        }
        if (lastSuccessPayType == PayType.WX && BookInfullRecord.IfWXCanUseByLimit(m_pMainActivity,amountCent)){
            //微信额度未超出，继续使用
            Log.d(s_strTag, "QuickInfull => IfWXCanUseByLimit=true");
        }else if(lastSuccessPayType == PayType.WX){
            //切换到支付宝
            lastSuccessPayType = PayType.ALI_PAY;
            Log.d(s_strTag, "QuickInfull => IfWXCanUseByLimit=false usezfb");
        }

            // Final copy for use inside the listener, which handles errors differently for
            // PayType.WX.
            final PayType lastSuccessPayType1 = lastSuccessPayType;

        ReunionPayListener payListener = new ReunionPayListener() {
            @Override
            public void onSuccess() {
                Log.d(s_strTag, "QuickInfull => ReunionSDK.pay onSuccess.");
                // Reports success first and then passes the amount in cents to BookInfullRecord
                // together with the activity.
                m_pInfullListener.OnBookSdkInfullResult(1, null, infullType);
                BookInfullRecord.OnOrionInfullSuc(m_pMainActivity,amountCent);
            }

            @Override
            public void onDealing () {
                // Channel 105 treats a pending payment as a success. Every other channel reports
                // -6 with a timeout message.
                if (GetChannelId() == 105) {
                    onSuccess();
                }
                else {
                    Log.d(s_strTag, "QuickInfull => ReunionSDK.pay onDealing.");

                    JSONObject pJson = new JSONObject();
                    try {
                        pJson.put("errorMsg", "支付超时");
                    } catch (JSONException e) {
                        Log.e(s_strTag, "QuickInfull => ReunionSDK.pay onDealing. " + e.getMessage());
                    }
                    m_pInfullListener.OnBookSdkInfullResult(-6, pJson.toString(), infullType);
                }
            }

            @Override
            public void onError(String strErrorMsg) {
                Log.d(s_strTag, "QuickInfull => ReunionSDK.pay onError. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "QuickInfull => ReunionSDK.pay onError. " + e.getMessage());
                }
                // Errors under PayType.WX report -9, the same code as a cancel here. Other types
                // report -5.
                if (lastSuccessPayType1 == PayType.WX){
                    m_pInfullListener.OnBookSdkInfullResult(-9, pJson.toString(), infullType);
                }else {
                    m_pInfullListener.OnBookSdkInfullResult(-5, pJson.toString(), infullType);
                }

            }

            @Override
            public void onCancel() {
                Log.d(s_strTag, "QuickInfull => ReunionSDK.pay onCancel.");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "支付取消");
                } catch (JSONException e) {
                    Log.e(s_strTag, "QuickInfull => ReunionSDK.pay onCancel. " + e.getMessage());
                }
                // A cancel reports -9 on this route, where the normal route reports -4.
                m_pInfullListener.OnBookSdkInfullResult(-9, pJson.toString(), infullType);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                Log.d(s_strTag, "QuickInfull => ReunionSDK.pay onAddictLimit.");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "防沉迷限制，无法支付");
                    pJson.put("addictLimitType", addictLimitType);
                } catch (JSONException e) {
                    Log.e(s_strTag, "QuickInfull => ReunionSDK.pay onAddictLimit. " + e.getMessage());
                }
                m_pInfullListener.OnBookSdkInfullResult(-3, pJson.toString(), infullType);
            }
        };

            // Checks support for the chosen type once more. If it is unsupported, false is
            // returned and no listener fires, so the caller's normal route produces the result.
            int iPayType = lastSuccessPayType.getPayType();
            boolean payTypeOk = ReunionSDK.checkIfSupportPayType(m_pMainActivity,iPayType);
            if (payTypeOk){
                Log.d(s_strTag, "QuickInfull => specifyPay lastSuccessPayType="+lastSuccessPayType);
                ReunionSDK.specifyPay(m_pMainActivity, payListener,strAppOrderNo , iAmount, strProductId, strProductName, strProductType, strProductDesc, strPrePage, pExtraInfo, strNotifyUrl, strReturnUrl, strExpandData, iPayLimitFlag, iCpUserId,lastSuccessPayType);
                return true;
            }else {
                return  false;
            }

    }

    /**
     * Normal pay route. Codes sent to the infull listener: 1 success, -6 pending outside channel
     * 105, -5 error, -4 cancel, -3 addiction limit. Every callback also passes back the infull
     * type of the request.
     */
    private void Infull (final int infullType,String strAppOrderNo,int amount,String strProductId,String strProductName,String strProductType,String strProductDesc,String strPrePage, JSONObject pExtraInfo, String strNotifyUrl, String strReturnUrl, String strExpandData, int iPayLimitFlag, int iCpUserId) {
        if (m_pInfullListener == null) {
            Log.e(s_strTag, "Infull => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "Infull => m_pMainActivity is null.");
            return;
        }
        final int amountCent = amount;
        ReunionPayListener payListener = new ReunionPayListener() {
            @Override
            public void onSuccess() {
                Log.d(s_strTag, "Infull => ReunionSDK.pay onSuccess.");
                m_pInfullListener.OnBookSdkInfullResult(1, null, infullType);
                // Successes on the normal route are also recorded in BookInfullRecord, the same as
                // quick pay.
                BookInfullRecord.OnOrionInfullSuc(m_pMainActivity,amountCent);
            }

            @Override
            public void onDealing () {
                if (GetChannelId() == 105) {
                    onSuccess();
                }
                else {
                    Log.d(s_strTag, "Infull => ReunionSDK.pay onDealing.");

                    JSONObject pJson = new JSONObject();
                    try {
                        pJson.put("errorMsg", "支付超时");
                    } catch (JSONException e) {
                        Log.e(s_strTag, "Infull => ReunionSDK.pay onDealing. " + e.getMessage());
                    }
                    m_pInfullListener.OnBookSdkInfullResult(-6, pJson.toString(), infullType);
                }
            }

            @Override
            public void onError(String strErrorMsg) {
                Log.d(s_strTag, "Infull => ReunionSDK.pay onError. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "Infull => ReunionSDK.pay onError. " + e.getMessage());
                }
                m_pInfullListener.OnBookSdkInfullResult(-5, pJson.toString(), infullType);
            }

            @Override
            public void onCancel() {
                Log.d(s_strTag, "Infull => ReunionSDK.pay onCancel.");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "支付取消");
                } catch (JSONException e) {
                    Log.e(s_strTag, "Infull => ReunionSDK.pay onCancel. " + e.getMessage());
                }
                m_pInfullListener.OnBookSdkInfullResult(-4, pJson.toString(), infullType);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                Log.d(s_strTag, "Infull => ReunionSDK.pay onAddictLimit.");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "防沉迷限制，无法支付");
                    pJson.put("addictLimitType", addictLimitType);
                } catch (JSONException e) {
                    Log.e(s_strTag, "Infull => ReunionSDK.pay onAddictLimit. " + e.getMessage());
                }
                m_pInfullListener.OnBookSdkInfullResult(-3, pJson.toString(), infullType);
            }
        };
        ReunionSDK.pay(m_pMainActivity, payListener,strAppOrderNo , amount , strProductId, strProductName, strProductType, strProductDesc, strPrePage, pExtraInfo, strNotifyUrl, strReturnUrl, strExpandData, iPayLimitFlag, iCpUserId);
    }

    /**
     * Accepts text of the form orderNo&&json. Fewer than two parts reports -7. An appOrderNo that
     * differs from the prefix, ignoring case, reports -8. A missing appOrderNo or invalid JSON
     * reports -2. On a match the request goes through Infull(String). Example:
     * A1&&{"appOrderNo":"a1","amount":600} passes and pays 600 cents.
     */
    public void Infull (int iInfullType, String strInfull) {
        Log.d(s_strTag, "Infull => infullType: " + iInfullType + ", content: " + strInfull);
        if (m_pInfullListener == null) {
            Log.e(s_strTag, "Infull => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "Infull => m_pMainActivity is null.");
            return;
        }

        // Only the first two parts are used. Any text after a second separator is ignored.
        String[] pInfullList = strInfull.split("&&");
        if (pInfullList.length < 2) {
            Log.d(s_strTag, "Infull => Infull params is exception.");
            JSONObject pJson = new JSONObject();
            try {
                pJson.put("errorMsg", "充值参数异常");
            } catch (JSONException e) {
                Log.e(s_strTag, "Infull => Infull params is exception. " + e.getMessage());
            }
            m_pInfullListener.OnBookSdkInfullResult(-7, pJson.toString(), iInfullType);

            return;
        }

        String strAppOrderNo = pInfullList[0];
        String strInfullParams = pInfullList[1];
        try {

            JSONObject pJson = new JSONObject(strInfullParams);
            // getString throws when appOrderNo is missing, which lands in the catch and reports
            // -2.
            if (pJson.getString("appOrderNo").equalsIgnoreCase(strAppOrderNo)) {
                pJson.put("infullType", iInfullType);
                // Here amount is taken as cents. It becomes amountCent, and amount is set to 0 so
                // InfullV2 does not multiply it by 100.
                int iAmount = pJson.optInt("amount", 0);
                pJson.put("amount", 0);
                pJson.put("amountCent", iAmount);
                Infull(pJson.toString());
            } else {
                Log.d(s_strTag, "Infull => Infull appOrderNo is exception.");
                JSONObject pExceptionJson = new JSONObject();
                try {
                    pExceptionJson.put("errorMsg", "充值订单异常");
                } catch (JSONException e) {
                    Log.e(s_strTag, "Infull => Infull appOrderNo is exception. " + e.getMessage());
                }
                m_pInfullListener.OnBookSdkInfullResult(-8, pExceptionJson.toString(), iInfullType);
            }
        }
        catch (JSONException e) {
            Log.e(s_strTag, e.toString());
            m_pInfullListener.OnBookSdkInfullResult(-2, "{\"errorMsg\": \"充值异常\"}", iInfullType);
        }
    }

    /**
     * Uses the same amount rule as InfullV2, but reads only the product fields and extra info. No
     * order number, URLs or limit flags go to the SDK. Invalid JSON is logged and no listener is
     * called.
     */
    public void ClientInfull (String strInfull) {
        Log.d(s_strTag, "ClientInfull => content: " + strInfull);
        try {
            JSONObject pJson = new JSONObject(strInfull);
            int iInfullType = pJson.optInt("infullType");
            int amount = pJson.optInt("amount");
            int iAmount = pJson.optInt("amountCent");
            int iAmountYuan = pJson.optInt("amountYuan");
            if (amount > 0){
                iAmount = amount*100;
            }
            if (iAmount <= 0){
                iAmount = iAmountYuan*100;
            }
            String strProductId = pJson.optString("productId");
            String strProductName = pJson.optString("productName");
            String strProductType = pJson.optString("productType");
            String strProductDesc = pJson.optString("productDesc");
            String strPrePage = pJson.optString("prePage");
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ClientInfull(iInfullType, iAmount, strProductId, strProductName, strProductType, strProductDesc, strPrePage, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strTag, "ClientInfull => " + e.getMessage());
        }
    }

    /**
     * Uses the same codes as the normal route (1, -6, -5, -4 and -3), but a success is not
     * recorded in BookInfullRecord.
     */
    private void ClientInfull (final int iInfullType, int iAmount, String strProductId, String strProductName, String strProductType, String strProductDesc, String strPrePage, JSONObject pExtraInfo) {
        if (m_pInfullListener == null) {
            Log.e(s_strTag, "ClientInfull => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "ClientInfull => m_pMainActivity is null.");
            return;
        }

        ReunionPayListener payListener = new ReunionPayListener() {
            @Override
            public void onSuccess() {
                Log.d(s_strTag, "ClientInfull => ReunionSDK.clientPay onSuccess.");
                m_pInfullListener.OnBookSdkInfullResult(1, null, iInfullType);
            }

            @Override
            public void onDealing () {
                if (GetChannelId() == 105) {
                    onSuccess();
                }
                else {
                    Log.d(s_strTag, "ClientInfull => ReunionSDK.clientPay onDealing.");
                    JSONObject pJson = new JSONObject();
                    try {
                        pJson.put("errorMsg", "支付超时");
                    } catch (JSONException e) {
                        Log.e(s_strTag, "ClientInfull => ReunionSDK.clientPay onDealing. " + e.getMessage());
                    }
                    m_pInfullListener.OnBookSdkInfullResult(-6, pJson.toString(), iInfullType);
                }
            }

            @Override
            public void onError(String strErrorMsg) {
                Log.d(s_strTag, "ClientInfull => ReunionSDK.clientPay onError. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ClientInfull => ReunionSDK.clientPay onError. " + e.getMessage());
                }
                m_pInfullListener.OnBookSdkInfullResult(-5, pJson.toString(), iInfullType);
            }

            @Override
            public void onCancel() {
                Log.d(s_strTag, "ClientInfull => ReunionSDK.clientPay onCancel.");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "支付取消");
                } catch (JSONException e) {
                    Log.e(s_strTag, "ClientInfull => ReunionSDK.clientPay onCancel. " + e.getMessage());
                }
                m_pInfullListener.OnBookSdkInfullResult(-4, pJson.toString(), iInfullType);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                Log.d(s_strTag, "ClientInfull => ReunionSDK.clientPay onAddictLimit.");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "防沉迷限制，无法支付");
                    pJson.put("addictLimitType", addictLimitType);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ClientInfull => ReunionSDK.clientPay onAddictLimit. " + e.getMessage());
                }
                m_pInfullListener.OnBookSdkInfullResult(-3, pJson.toString(), iInfullType);
            }
        };
        ReunionSDK.clientPay(m_pMainActivity, payListener, iAmount, strProductId, strProductName, strProductType, strProductDesc, strPrePage, pExtraInfo);
    }

    /**
     * Codes: 0 with productInfo, 2 with errorMsg. The activity is checked even though the SDK call
     * does not take it.
     */
    public void GetProductInfo (String strProductId) {
        Log.d(s_strTag, "GetProductInfo => productId: " + strProductId);
        if (m_pGetProductInfoListener == null) {
            Log.e(s_strTag, "GetProductInfo => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "GetProductInfo => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.getProductInfo(strProductId, new QueryProductListener() {
            @Override
            public void onSuccess(ProductInfo productInfo) {
                Log.d(s_strTag, "GetProductInfo => ReunionSDK.getProductInfo onSuccess. productInfo: " + productInfo.toString());
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("productInfo", productInfo);
                } catch (JSONException e) {
                    Log.e(s_strTag, "GetProductInfo => ReunionSDK.getProductInfo onSuccess. " + e.getMessage());
                }
                m_pGetProductInfoListener.OnBookSdkGetProductInfoResult(0, pJson.toString());
            }

            @Override
            public void onError(String strErrorMsg) {
                Log.d(s_strTag, "GetProductInfo => ReunionSDK.getProductInfo onError. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "GetProductInfo => ReunionSDK.getProductInfo onError. " + e.getMessage());
                }
                m_pGetProductInfoListener.OnBookSdkGetProductInfoResult(2, pJson.toString());
            }
        });
    }

    /**
     * Codes: 0 with purchaseRecord, 1 when no record exists for the product, 2 on error with the
     * SDK's message.
     */
    public void GetProductPurchaseRecord (String strProductId) {
        Log.d(s_strTag, "GetProductPurchaseRecord => productId: " + strProductId);
        if (m_pGetProductPurchaseRecordListener == null) {
            Log.e(s_strTag, "GetProductPurchaseRecord => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "GetProductPurchaseRecord => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.getProductPurchaseRecord(strProductId, new QueryPurchaseRecordListener() {
            @Override
            public void onSuccess(ProductPurchaseRecord productPurchaseRecord) {
                Log.d(s_strTag, "GetProductPurchaseRecord => ReunionSDK.getProductPurchaseRecord onSuccess. productInfo: " + productPurchaseRecord.toString());
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("purchaseRecord", productPurchaseRecord);
                } catch (JSONException e) {
                    Log.e(s_strTag, "GetProductPurchaseRecord => ReunionSDK.getProductPurchaseRecord onSuccess. " + e.getMessage());
                }
                m_pGetProductPurchaseRecordListener.OnBookSdkGetProductPurchaseRecordResult(0, pJson.toString());
            }

            @Override
            public void onNotFound() {
                Log.d(s_strTag, "GetProductPurchaseRecord => ReunionSDK.getProductPurchaseRecord onNotFound. errorMsg: 未查询到用户购买该商品的记录");
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", "未查询到用户购买该商品的记录");
                } catch (JSONException e) {
                    Log.e(s_strTag, "GetProductPurchaseRecord => ReunionSDK.getProductPurchaseRecord onNotFound. " + e.getMessage());
                }
                m_pGetProductPurchaseRecordListener.OnBookSdkGetProductPurchaseRecordResult(1, pJson.toString());
            }

            @Override
            public void onError(String strErrorMsg) {
                Log.d(s_strTag, "GetProductPurchaseRecord => ReunionSDK.getProductPurchaseRecord onError. errorMsg: " + strErrorMsg);
                JSONObject pJson = new JSONObject();
                try {
                    pJson.put("errorMsg", strErrorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "GetProductPurchaseRecord => ReunionSDK.getProductPurchaseRecord onError. " + e.getMessage());
                }
                m_pGetProductPurchaseRecordListener.OnBookSdkGetProductPurchaseRecordResult(2, pJson.toString());
            }
        });
    }

    /********************************************************
     *                       广告相关                        *
     ********************************************************/
    private BookSdkLoadRewardAdListener m_pLoadRewardAdListener = null;

    private BookSdkShowRewardAdListener m_pShowRewardAdListener = null;

    public void SetLoadRewardAdListener (BookSdkLoadRewardAdListener pListener) {
        m_pLoadRewardAdListener = pListener;
    }

    public void SetShowRewardAdListener (BookSdkShowRewardAdListener pListener) {
        m_pShowRewardAdListener = pListener;
    }

    /**
     * Codes: 0 freshly loaded, 1 served from cache, 2 failed with errorCode and errorMsg. Every
     * result wraps the SDK's extraInfo.
     */
    public void LoadRewardAd (String strFuncId) {
        Log.d(s_strTag, "LoadRewardAd => funcId: " + strFuncId);
        if (m_pLoadRewardAdListener == null) {
            Log.e(s_strTag, "LoadRewardAd => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "LoadRewardAd => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.loadRewardAd(m_pMainActivity, strFuncId, new GaiaLoadRewardAdListener() {
            @Override
            public void onLoadSuccess(JSONObject extraInfo) {
                Log.d(s_strTag, "LoadRewardAd => ReunionSDK.loadRewardAd onLoadSuccess. extraInfo: " + extraInfo.toString());
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("extraInfo", extraInfo);
                } catch (JSONException e) {
                    Log.e(s_strTag, "LoadRewardAd => ReunionSDK.loadRewardAd onLoadSuccess. " + e.getMessage());
                }
                m_pLoadRewardAdListener.OnBookSdkLoadRewardAdResult(0, resultJson.toString());
            }

            @Override
            public void onLoadCached(JSONObject extraInfo) {
                Log.d(s_strTag, "LoadRewardAd => ReunionSDK.loadRewardAd onLoadCached. extraInfo: " + extraInfo.toString());
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("extraInfo", extraInfo);
                } catch (JSONException e) {
                    Log.e(s_strTag, "LoadRewardAd => ReunionSDK.loadRewardAd onLoadCached. " + e.getMessage());
                }
                m_pLoadRewardAdListener.OnBookSdkLoadRewardAdResult(1, resultJson.toString());
            }

            @Override
            public void onLoadFail(int errorCode, String errorMsg, JSONObject extraInfo) {
                Log.d(s_strTag, "LoadRewardAd => ReunionSDK.loadRewardAd onLoadFail. errorCode: " + errorCode + ", errorMsg: " + errorMsg + ", extraInfo: " + extraInfo.toString());
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("extraInfo", extraInfo);
                    resultJson.put("errorCode", errorCode);
                    resultJson.put("errorMsg", errorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "LoadRewardAd => ReunionSDK.loadRewardAd onLoadFail. " + e.getMessage());
                }
                m_pLoadRewardAdListener.OnBookSdkLoadRewardAdResult(2, resultJson.toString());
            }
        });
    }

    /**
     * Maps each ad event to a code: 1 show, 2 click, 3 error with code and message, 4 complete, 5
     * reward with the GaiaUtil-converted reward, 6 closed, 7 skipped. Several can fire for one
     * showing, in whatever order the SDK calls them.
     */
    public void ShowRewardAd (String strFuncId) {
        Log.d(s_strTag, "ShowRewardAd => funcId: " + strFuncId);
        if (m_pShowRewardAdListener == null) {
            Log.e(s_strTag, "ShowRewardAd => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "ShowRewardAd => m_pMainActivity is null.");
            return;
        }

        ReunionSDK.showRewardAd(m_pMainActivity, strFuncId, new GaiaShowRewardAdListener() {
            @Override
            public void onAdShow(JSONObject extraInfo) {
                Log.d(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdShow. extraInfo: " + extraInfo.toString());
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("extraInfo", extraInfo);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdShow. " + e.getMessage());
                }
                m_pShowRewardAdListener.OnBookSdkShowRewardAdResult(1, resultJson.toString());
            }

            @Override
            public void onAdClick(JSONObject extraInfo) {
                Log.d(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdClick. extraInfo: " + extraInfo.toString());
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("extraInfo", extraInfo);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdClick. " + e.getMessage());
                }
                m_pShowRewardAdListener.OnBookSdkShowRewardAdResult(2, resultJson.toString());
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, JSONObject extraInfo) {
                Log.d(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdError. errorCode: " + errorCode + ", errorMsg: " + errorMsg + ", extraInfo: " + extraInfo.toString());
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("extraInfo", extraInfo);
                    resultJson.put("errorCode", errorCode);
                    resultJson.put("errorMsg", errorMsg);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdError. " + e.getMessage());
                }
                m_pShowRewardAdListener.OnBookSdkShowRewardAdResult(3, resultJson.toString());
            }

            @Override
            public void onAdComplete(JSONObject extraInfo) {
                Log.d(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdComplete. extraInfo: " + extraInfo.toString());
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("extraInfo", extraInfo);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdComplete. " + e.getMessage());
                }
                m_pShowRewardAdListener.OnBookSdkShowRewardAdResult(4, resultJson.toString());
            }

            @Override
            public void onAdReward(GaiaAdReward gaiaAdReward, JSONObject extraInfo) {
                JSONObject gaiaRewardInfo = GaiaUtil.ToJsonObject(gaiaAdReward);
                Log.d(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdReward. gaiaAdReward: " + gaiaRewardInfo + ", extraInfo: " + extraInfo.toString());
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("gaiaAdReward", gaiaRewardInfo);
                    resultJson.put("extraInfo", extraInfo);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdReward. " + e.getMessage());
                }
                m_pShowRewardAdListener.OnBookSdkShowRewardAdResult(5, resultJson.toString());
            }

            @Override
            public void onAdClosed(JSONObject extraInfo) {
                Log.d(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdClosed. extraInfo: " + extraInfo.toString());
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("extraInfo", extraInfo);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdClosed. " + e.getMessage());
                }
                m_pShowRewardAdListener.OnBookSdkShowRewardAdResult(6, resultJson.toString());
            }

            @Override
            public void onAdSkipped(JSONObject extraInfo) {
                Log.d(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdSkipped. extraInfo: " + extraInfo.toString());
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("extraInfo", extraInfo);
                } catch (JSONException e) {
                    Log.e(s_strTag, "ShowRewardAd => ReunionSDK.showRewardAd onAdSkipped. " + e.getMessage());
                }
                m_pShowRewardAdListener.OnBookSdkShowRewardAdResult(7, resultJson.toString());
            }
        });
    }

    /********************************************************
     *                       上报相关                        *
     ********************************************************/
    public void SetSuperProperties (String strSuperProperties) {
        Log.d(s_strReportTag, "SetSuperProperties => content: " + strSuperProperties);
        try {
            JSONObject pSuperProperties = new JSONObject(strSuperProperties);
            ReunionSDK.setSuperProperties(pSuperProperties);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "SetSuperProperties => " + e.getMessage());
        }
    }

    /**
     * Parses the text and passes it to ReunionSDK.updateSuperProperties. Invalid JSON is only
     * logged.
     */
    public void UpdateSuperProperties (String strSuperProperties) {
        Log.d(s_strReportTag, "UpdateSuperProperties => content: " + strSuperProperties);
        try {
            JSONObject pSuperProperties = new JSONObject(strSuperProperties);
            ReunionSDK.updateSuperProperties(pSuperProperties);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "UpdateSuperProperties => " + e.getMessage());
        }
    }

    /**
     * Returns the SDK's super properties as JSON text.
     */
    public String GetSuperProperties () {
        Log.d(s_strReportTag, "GetSuperProperties");
        return ReunionSDK.getSuperProperties().toString();
    }

    /**
     * Passes a single key straight to the SDK. The log line uses the SetSuperProperties label.
     */
    public void UnsetSuperProperties (String strKey) {
        Log.d(s_strReportTag, "SetSuperProperties => content: " + strKey);
        ReunionSDK.unsetSuperProperties(strKey);
    }

    public void ClearSuperProperties () {
        Log.d(s_strReportTag, "ClearSuperProperties");
        ReunionSDK.clearSuperProperties();
    }

    /**
     * Returns the SDK's default properties as JSON text.
     */
    public String GetDefaultProperties () {
        Log.d(s_strReportTag, "GetDefaultProperties");
        return ReunionSDK.getDefaultProperties().toString();
    }

    /**
     * Reads userId, userName, regType and extraInfo. The behavior time is always the current clock
     * rather than a value from the input.
     */
    public void ReportEventRegister (String content) {
        Log.d(s_strReportTag, "ReportEventRegister => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            int iUserId = pJson.optInt("userId");
            pJson.put("cpUserId", iUserId);
            String strUserName = pJson.optString("userName");
            int iRegType = pJson.optInt("regType");
            long lBehaviorTime = System.currentTimeMillis();
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportEventRegister(iUserId, strUserName, iRegType, lBehaviorTime, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportEventRegister => " + e.getMessage());
        }
    }

    /**
     * Variant for third-party accounts: sends openId in place of the user name and has no
     * registration type.
     */
    public void ReportThirdEventRegister (String content) {
        Log.d(s_strReportTag, "ReportThirdEventRegister => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            int iUserId = pJson.optInt("userId");
            pJson.put("cpUserId", iUserId);
            String strOpenId = pJson.optString("openId");
            long lBehaviorTime = System.currentTimeMillis();
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportEventRegister(iUserId, strOpenId, lBehaviorTime, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportThirdEventRegister => " + e.getMessage());
        }
    }

    /**
     * Reads userId, userName, loginType, identity, adult, age, the two game times and extraInfo,
     * then reports with the current time as the behavior time.
     */
    public void ReportEventLogin (String content) {
        Log.d(s_strReportTag, "ReportEventLogin => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            int iUserId = pJson.optInt("userId");
            pJson.put("cpUserId", iUserId);
            String strUserName = pJson.optString("userName");
            int iLoginType = pJson.optInt("loginType");
            long lBehaviorTime = System.currentTimeMillis();
            // identity and adult are required. getBoolean throws when either is missing or not
            // boolean-like; the catch logs it and no event is sent.
            boolean isIdentity = pJson.getBoolean("identity");
            boolean isAdult = pJson.getBoolean("adult");
            int iAge = pJson.optInt("age");
            // A missing lastGameLoginTime or gameRegTime defaults to the current time in
            // milliseconds.
            long lLastGameLoginTime = pJson.has("lastGameLoginTime") ? pJson.getLong("lastGameLoginTime") : System.currentTimeMillis();
            long lGameRegTime = pJson.has("gameRegTime") ? pJson.getLong("gameRegTime") : System.currentTimeMillis();
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportEventLogin(iUserId, strUserName, iLoginType, lBehaviorTime, isIdentity, isAdult, iAge, lLastGameLoginTime, lGameRegTime, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportEventLogin => " + e.getMessage());
        }
    }

    /**
     * Variant for third-party accounts: sends openId and the two game times, with no identity,
     * adult or age fields.
     */
    public void ReportThirdEventLogin (String content) {
        Log.d(s_strReportTag, "ReportThirdEventLogin => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            int iUserId = pJson.optInt("userId");
            String strOpenId = pJson.optString("openId");
            long lBehaviorTime = System.currentTimeMillis();
            long lLastGameLoginTime = pJson.has("lastGameLoginTime") ? pJson.getLong("lastGameLoginTime") : System.currentTimeMillis();
            long lGameRegTime = pJson.has("gameRegTime") ? pJson.getLong("gameRegTime") : System.currentTimeMillis();
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportEventLogin(iUserId, strOpenId, lBehaviorTime, lLastGameLoginTime, lGameRegTime, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportThirdEventLogin => " + e.getMessage());
        }
    }

    /**
     * Sends the logout with the current time and no extra info.
     */
    public void ReportEventLogout () {
        Log.d(s_strReportTag, "ReportEventLogout");
        ReunionSDK.reportEventLogout(System.currentTimeMillis(), null);
    }

    /**
     * Reads mobile and extraInfo; the behavior time is the current clock.
     */
    public void ReportEventBindMobile (String content) {
        Log.d(s_strReportTag, "ReportEventBindMobile => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            String strMobile = pJson.optString("mobile");
            long lBehaviorTime = System.currentTimeMillis();
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportEventBindMobile(strMobile, lBehaviorTime, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportEventBindMobile => " + e.getMessage());
        }
    }

    /**
     * Reads idCard and extraInfo and passes the id string unchanged.
     */
    public void ReportEventIdentity (String content) {
        Log.d(s_strReportTag, "ReportEventIdentity => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            String strIdentity = pJson.optString("idCard");
            long lBehaviorTime = System.currentTimeMillis();
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportEventIdentity(strIdentity, lBehaviorTime, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportEventIdentity => " + e.getMessage());
        }
    }

    /**
     * Works out cents with the same rule as InfullV2, then reports with a fixed 1 between the
     * infull type and the count.
     */
    public void ReportEventInfullRequest (String content) {
        Log.d(s_strReportTag, "ReportEventInfullRequest => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            String strOrderNo = pJson.optString("orderNo");
            long lBehaviorTime = System.currentTimeMillis();
            String strProductId = pJson.optString("productId");
            String strProductName = pJson.optString("productName");
            int iInfullType = pJson.optInt("infullType");
            int iCount = pJson.optInt("count");
            int iAmount = pJson.optInt("amount");
            int iAmountCent = pJson.optInt("amountCent");
            int iAmountYuan = pJson.optInt("amountYuan");
            if (iAmount > 0){
                iAmountCent = iAmount*100;
            }
            if (iAmountCent <= 0){
                iAmountCent = iAmountYuan*100;
            }
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportEventInfullRequest(strOrderNo, lBehaviorTime, strProductId, strProductName, iInfullType, 1, iCount, iAmountCent, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportEventInfullRequest => " + e.getMessage());
        }
    }

    /**
     * Uses the same fields, amount rule and fixed 1 as the request report, but sends a cancel
     * event.
     */
    public void ReportEventInfullCancel (String content) {
        Log.d(s_strReportTag, "ReportEventInfullCancel => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            String strOrderNo = pJson.optString("orderNo");
            long lBehaviorTime = System.currentTimeMillis();
            String strProductId = pJson.optString("productId");
            String strProductName = pJson.optString("productName");
            int iInfullType = pJson.optInt("infullType");
            int iCount = pJson.optInt("count");
            int iAmount = pJson.optInt("amount");
            int iAmountCent = pJson.optInt("amountCent");
            int iAmountYuan = pJson.optInt("amountYuan");
            if (iAmount > 0){
                iAmountCent = iAmount*100;
            }
            if (iAmountCent <= 0){
                iAmountCent = iAmountYuan*100;
            }
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportEventInfullCancel(strOrderNo, lBehaviorTime, strProductId, strProductName, iInfullType, 1, iCount, iAmountCent, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportEventInfullCancel => " + e.getMessage());
        }
    }

    /**
     * Uses the same amount rule. channelPayType is sent as null when the key is absent, and
     * reportMedia defaults to true when absent.
     */
    public void ReportEventInfullSuccess (String content) {
        Log.d(s_strReportTag, "ReportEventInfullSuccess => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            String strOrderNo = pJson.optString("orderNo");
            long lBehaviorTime = System.currentTimeMillis();
            String strProductId = pJson.optString("productId");
            String strProductName = pJson.optString("productName");
            int iInfullType = pJson.optInt("infullType");
            int iCount = pJson.optInt("count");
            int iAmount = pJson.optInt("amount");
            int iAmountCent = pJson.optInt("amountCent");
            int iAmountYuan = pJson.optInt("amountYuan");
            if (iAmount > 0){
                iAmountCent = iAmount*100;
            }
            if (iAmountCent <= 0){
                iAmountCent = iAmountYuan*100;
            }
            String strChannelPayType = (pJson.has("channelPayType") ? pJson.optString("channelPayType") : null);
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            boolean isReportMedia;
            // getBoolean throws when reportMedia is present but not boolean-like, which stops the
            // report.
            if (pJson.has("reportMedia")) {
                isReportMedia = pJson.getBoolean("reportMedia");
            }
            else {
                isReportMedia = true;
            }
            ReunionSDK.reportEventInfullSuccess(strOrderNo, lBehaviorTime, strProductId, strProductName, iInfullType, 1, iCount, iAmountCent, strChannelPayType, pExtraInfo, isReportMedia);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportEventInfullSuccess => " + e.getMessage());
        }
    }

    /**
     * Follows the same amount, channelPayType and reportMedia rules, but uses the SDK overload
     * without infull type, the fixed 1 and the count.
     */
    public void ReportThirdEventInfullSuccess (String content) {
        Log.d(s_strReportTag, "ReportThirdEventInfullSuccess => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            String strOrderNo = pJson.optString("orderNo");
            long lBehaviorTime = System.currentTimeMillis();
            String strProductId = pJson.optString("productId");
            String strProductName = pJson.optString("productName");
            int iAmount = pJson.optInt("amount");
            int iAmountCent = pJson.optInt("amountCent");
            int iAmountYuan = pJson.optInt("amountYuan");
            if (iAmount > 0){
                iAmountCent = iAmount*100;
            }
            if (iAmountCent <= 0){
                iAmountCent = iAmountYuan*100;
            }
            String strChannelPayType = (pJson.has("channelPayType") ? pJson.optString("channelPayType") : null);
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            boolean isReportMedia;
            if (pJson.has("reportMedia")) {
                isReportMedia = pJson.getBoolean("reportMedia");
            }
            else {
                isReportMedia = true;
            }
            ReunionSDK.reportEventInfullSuccess(strOrderNo, lBehaviorTime, strProductId, strProductName, iAmountCent, strChannelPayType, pExtraInfo, isReportMedia);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportThirdEventInfullSuccess => " + e.getMessage());
        }
    }

    /**
     * Uses the same amount rule but sends only order, product, cents and extra info, through
     * reportEventInfullSuccessV2.
     */
    public void ReportEventInfullSuccessV2 (String content) {
        Log.d(s_strReportTag, "ReportEventInfullSuccessV2 => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            String strOrderNo = pJson.optString("orderNo");
            long lBehaviorTime = System.currentTimeMillis();
            String strProductId = pJson.optString("productId");
            String strProductName = pJson.optString("productName");
            int iAmount = pJson.optInt("amount");
            int iAmountCent = pJson.optInt("amountCent");
            int iAmountYuan = pJson.optInt("amountYuan");
            if (iAmount > 0){
                iAmountCent = iAmount*100;
            }
            if (iAmountCent <= 0){
                iAmountCent = iAmountYuan*100;
            }
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportEventInfullSuccessV2(strOrderNo, lBehaviorTime, strProductId, strProductName, iAmountCent, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportEventInfullSuccessV2 => " + e.getMessage());
        }
    }

    /**
     * Sends the app exit with the current time and no extra info.
     */
    public void ReportEventAppExit () {
        Log.d(s_strReportTag, "ReportEventAppExit");
        ReunionSDK.reportEventAppExit(System.currentTimeMillis(), null);
    }

    /**
     * Reads eventName and extraInfo. A missing eventName is sent as an empty string.
     */
    public void ReportEventCustom (String content) {
        Log.d(s_strReportTag, "ReportEventCustom => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            String strEventName = pJson.optString("eventName");
            long lBehaviorTime = System.currentTimeMillis();
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportEventCustom(strEventName, lBehaviorTime, pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportEventCustom => " + e.getMessage());
        }
    }

    /**
     * Reads only extraInfo from the input.
     */
    public void ReportGameShowStart (String content) {
        Log.d(s_strReportTag, "ReportGameShowStart => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            String strExtraInfo = pJson.optString("extraInfo");
            JSONObject pExtraInfo = (strExtraInfo.isEmpty() ? null : new JSONObject(strExtraInfo));
            ReunionSDK.reportGameShowStart(pExtraInfo);
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportGameShowStart => " + e.getMessage());
        }
    }

    /**
     * Delegates to ReportEventCustom, so the input needs eventName and extraInfo.
     */
    public void ReportPubGameLoad (String content) {
        Log.d(s_strReportTag, "ReportPubGameLoad => content: " + content);
        ReportEventCustom(content);
    }

    /**
     * Reads eventInfo as nested JSON text. An empty value sends null, and the current time is
     * passed after it.
     */
    public void ReportEventUserSet (String content) {
        Log.d(s_strReportTag, "ReportEventUserSet => content: " + content);
        try {
            JSONObject pJson = new JSONObject(content);
            String strEventInfo = pJson.optString("eventInfo");
            JSONObject pEventInfo = (strEventInfo.isEmpty() ? null : new JSONObject(strEventInfo));
            ReunionSDK.reportEventUserSet(pEventInfo, System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e(s_strReportTag, "ReportEventUserSet => " + e.getMessage());
        }
    }

    /**
     * True only for packages that IsWJMCPkg accepts. A missing activity throws, is caught, and
     * gives false.
     */
    public boolean IsSupportShareFriends () {
        try {
            if(IsWJMCPkg(m_pMainActivity.getApplication().getPackageName())){
                return  true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  false;
    }
    /**
     * Shares a URL through ReunionSDK on a channel list holding 1. When imgPath is null, empty or
     * not an existing file, the asset wjmc/icon192.png is copied to wjmc_share/share.png in the
     * files directory and that path is used. A missing title becomes a fixed default. The outcome
     * is only logged.
     */
    public void ActionDoShareFriendsWithUrl(String content, String imgPath, String url,String title) {
        Log.d(s_strReportTag, "ActionDoShareFriendsWithUrl => imgPath: " + imgPath + ",url=" + url);

        boolean fileOk = false;
        try {
            if (imgPath != null && !imgPath.isEmpty()) {
                File f = new File(imgPath);
                if (f.exists()) {
                    fileOk = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        String oldImgPath=imgPath;
        try {
            // Runs only when the given path is unusable, and overwrites share.png on every such
            // call.
            if (!fileOk){
                // 图片不可用时，从 assets 复制默认图标作为分享图片
                InputStream inputStream = m_pMainActivity.getApplication().getResources().getAssets().open("wjmc/icon192.png");
                File backupFile =  new File(m_pMainActivity.getFilesDir(),"wjmc_share");
                backupFile.deleteOnExit();
                backupFile.mkdirs();
                backupFile = new File(backupFile,"share.png");
                // Copies in 1024-byte chunks. If copying throws, imgPath keeps its original value
                // and the share still goes ahead.
                FileOutputStream fileOutputStream = new FileOutputStream(backupFile);
                byte[] buf = new byte[1024];
                int len;
                while ( (len = inputStream.read(buf)) != -1 ) {
                    fileOutputStream.write(buf, 0, len);
                }
                inputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                imgPath = backupFile.getAbsolutePath();
            }
            Log.e(s_strReportTag, "ActionDoShareFriendsWithUrl => imgPath: " + imgPath+",url="+url+",imgPathOld="+oldImgPath
                    +",imgPath="+imgPath);
        }catch (Exception e){
            e.printStackTrace();
        }

        ArrayList<Integer> shareChannel=new ArrayList<>();
        shareChannel.add(1);
        if(title == null || title.isEmpty()){
            title = "超燃之战";
        }
        // Effectively final copy for the listener, because imgPath may have been reassigned above.
        String tempImgPath = imgPath;
        ReunionListener listener = new ReunionListener() {
            @Override
            public void onSuccess () {
                Log.d(s_strReportTag, "ActionDoShareFriendsWithUrl => imgPath: " + tempImgPath+",url="+url+ ",resulut=true");
            }

            @Override
            public void onFailed (String strErrorMsg) {
                Log.d(s_strReportTag, "ActionDoShareFriendsWithUrl => imgPath: " + tempImgPath+",url="+url+",errorMsg="+strErrorMsg);
            }
        };
        ReunionSDK.shareUrl(m_pMainActivity,listener,shareChannel,content,url,imgPath,title);

    }


    /********************************************************
     *                       界面相关                        *
     ********************************************************/
    private BookSdkExitListener m_pExitListener = null;
    /**
     * Set while an exit dialog is open and cleared on confirm or cancel. Unless
     * AgentConfig.ThirdSdkLogin is true, a second ExitGame during that time is ignored.
     */
    private boolean m_bInExiting = false;

    public void SetExitListener (BookSdkExitListener pListener) {
        m_pExitListener = pListener;
    }

    /**
     * Does nothing before the SDK init callback has fired. Codes: 0 when the player confirms, 1
     * when the player cancels.
     */
    public void ExitGame () {
        if (!IsInit()) {
            return;
        }
        if ((!AgentConfig.ThirdSdkLogin) && (m_bInExiting)) {
            return;
        }
        Log.d(s_strTag, "ExitGame");
        if (m_pExitListener == null) {
            Log.e(s_strTag, "ExitGame => m_pListener is null.");
            return;
        }
        if (m_pMainActivity == null) {
            Log.e(s_strTag, "ExitGame => m_pMainActivity is null.");
            return;
        }

        // Set only after every check passes, so an early return never leaves the flag set.
        m_bInExiting = true;
        ReunionSDK.exitGame(m_pMainActivity, new ReunionExitGameListener() {
            @Override
            public void onConfirm() {
                Log.d(s_strTag, "ExitGame => ReunionSDK.exitGame onConfirm.");
                m_bInExiting = false;
                m_pExitListener.OnBookSdkExitResult(0);
            }

            @Override
            public void onCancel() {
                Log.d(s_strTag, "ExitGame => ReunionSDK.exitGame onCancel.");
                m_bInExiting = false;
                m_pExitListener.OnBookSdkExitResult(1);
            }
        });
    }

    /**
     * Accepts only the exact name of an Orientation constant, such as PORT or LAND. Any other
     * value is logged and ignored.
     */
    public void SetAppOrientation (String strOrientation) {
        try {
            Orientation pOrientation = Orientation.valueOf(strOrientation);
            SetAppOrientation(pOrientation);
        }
        catch (Exception e) {
            Log.e(s_strTag, "SetAppOrientation => " + e.getMessage());
        }
    }

    private void SetAppOrientation (Orientation pOrientation) {
        Log.d(s_strTag, "SetAppOrientation => iOrientation: " + pOrientation);
        // Also used by InitSdkOrientation at startup, so the stored activity must already be set.
        ReunionSDK.setAppOrientation(m_pMainActivity, pOrientation);
    }

    /********************************************************
     *                       网页相关                        *
     ********************************************************/
    private BookSdkOpenWebViewListener m_pOpenWebViewListener = null;

    public void SetOpenWebViewListener (BookSdkOpenWebViewListener pListener) {
        m_pOpenWebViewListener = pListener;
    }

    /**
     * Builds the extend JSON from strExtend, or from the URL alone when strExtend is null or
     * empty. If strExtend is invalid JSON, pExtendInfo stays null and the page still opens.
     */
    public boolean OpenWebView (final String strUrl, final String strExtend, String strLandscape) {
        Log.d(s_strTag, "OpenWebView => strUrl: " + strUrl + ", extendInfo: " + (strExtend == null ? "null" : strExtend) + ", strLandscape: " + strLandscape);
        JSONObject pExtendInfo = null;
        try {
            if ((strExtend != null) && (!strExtend.isEmpty())) {
                pExtendInfo = new JSONObject(strExtend);
            }
            else {
                pExtendInfo = new JSONObject();
                pExtendInfo.put("url", strUrl);
            }
        } catch (JSONException e) {
            Log.e(s_strTag, "OpenWebView => " + e.getMessage());
        }

        final int iOrientation;
        // A landscape flag of "0" sends 2. Any other value, such as "1" or "yes", sends 1.
        if (strLandscape.equals("0")) {
            iOrientation = 2;
        }
        else {
            iOrientation = 1;
        }

        return OpenWebView(strUrl, iOrientation, pExtendInfo);
    }

    /**
     * Always returns true once the request is sent. Outcomes arrive later as 0 on success and 2 on
     * failure, both with the extend info, or 1 on back with the page's back info.
     */
    public boolean OpenWebView (final String strUrl, int iOrientation, final JSONObject pExtendInfo) {
        Log.d(s_strTag, "OpenWebView => strUrl: " + strUrl + ", extendInfo: " + (pExtendInfo == null ? "null" : pExtendInfo));
        ReunionWebViewListener webViewListener = new ReunionWebViewListener() {
            @Override
            public void onSuccess () {
                Log.d(s_strTag, "OpenWebView => ReunionSDK.openWebView onSuccess.");
                m_pOpenWebViewListener.OnBookSdkOpenWebViewResult(0, strUrl, (pExtendInfo == null ? "" : pExtendInfo.toString()));
            }

            @Override
            public void onBack (JSONObject pBackInfo) {
                Log.d(s_strTag, "OpenWebView => ReunionSDK.openWebView onBack.");
                m_pOpenWebViewListener.OnBookSdkOpenWebViewResult(1, strUrl, (pBackInfo == null ? "" : pBackInfo.toString()));
            }

            @Override
            public void onFailed (String strErrorMsg) {
                Log.d(s_strTag, "OpenWebView => ReunionSDK.openWebView onFailed.");
                m_pOpenWebViewListener.OnBookSdkOpenWebViewResult(2, strUrl, (pExtendInfo == null ? "" : pExtendInfo.toString()));
            }
        };
        ReunionSDK.openWebView(m_pMainActivity, strUrl, webViewListener, iOrientation, pExtendInfo);
        return true;
    }

    /**
     * First compares the SDK app id with a fixed id, then compares the package name with each
     * entry of strWJMCGroup, both ignoring case. A null package throws unless the app id already
     * matched.
     */
    private static final boolean IsWJMCPkg(String pkg) {
        String appId = ReunionSDK.getAppId();
        Log.e(s_strReportTag, "IsWJMCPkg => " + pkg+",gcAppId=YOUR_GAIA_APP_ID,appId="+appId);
        if ("YOUR_GAIA_APP_ID".equalsIgnoreCase(appId)){
            return  true;
        }
        for (int i=0;i<strWJMCGroup.length;i++){
            if (pkg.equalsIgnoreCase(strWJMCGroup[i])){
                return  true;
            }
        }
        return  false;
    }
}
