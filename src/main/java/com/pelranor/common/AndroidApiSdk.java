/*
 * Bridges the game engine and the SdkLogic layer on Android: the engine calls static entry points
 * such as sdkPay and sdkCommand, the activity forwards its lifecycle callbacks here, and results
 * go back to the engine as pipe-delimited strings through NativeCallback and UnityMessager. Every
 * field is static and shared, so Init must run first: it stores the activity, reads agent settings
 * from assets and creates handlerMsg. Work that needs the UI thread or must wait on another step
 * is posted as a Message to SdkMsgHandler, which dispatches by message code. A payment runs
 * sdkPay, then handleSdkPayMsg, then handleInnerPayMsg, which asks the engine for an order id; the
 * engine's reply arrives in CallBackGetOrderIdEnd, and handleOLPayMsg reads its prefix to start
 * the payment or report a result through CallBackPayReuslt.
 */
package com.pelranor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.pelranor.configs.AgentConfig;
import com.pelranor.configs.PokerConf;
import com.pelranor.datas.PreferenceData;
import com.pelranor.sdk.SdkLogic;
import com.pelranor.utils.NotificationUtil;
import com.pelranor.utils.PermissionUtil;
import com.pelranor.utils.ScreenUtil;
import com.pelranor.utils.SettingsUtil;
import com.pelranor.utils.notch.NotchInfoHelper;

import java.util.List;

public class AndroidApiSdk {
    private static final String s_strTag = "xxmjj." + AndroidApiSdk.class.getSimpleName();

    /**
     * Pay channel for the payment in progress, compared against the INFULL_TYPE_* constants. Set
     * by sdkPay or by the third-party dialog, and echoed back to the engine in every pay result.
     */
    public static int m_iInFullType = 0;
    /**
     * Charge mode read from agent.txt in Init. A value of 0 makes handleSdkPayMsg reject every
     * payment before any order is requested.
     */
    public static int m_iThirdInfullType = 0;
    public static SdkLogic m_pSdkLogic = new SdkLogic();
    public static int m_iSugFirstInfullType = 0;//支付宝63 微信39 列表1 默认0
    public static int m_iAgentID = 0;
    public static String m_strWXAppId = "";
    /**
     * Holds 24 only until Init overwrites it with the device's SDK_INT. The value is returned
     * as-is for the get_android_head_version command.
     */
    public static int currentapiVersion = 24;
    public static int m_iZFBActivityOpen = 0;
    public static int m_iPurchaseTagConfig = 0;

    public static Activity m_pMainActivity = null;

    private static boolean m_bOsInitFinished = false;
    /**
     * These five caches keep the raw sdkPay arguments so the payment can be replayed from the WX
     * app-id notice dialog, or passed on by nativeCallBackOpenThirdPayDlg. nativeCallBackSdkPay
     * and nativeCallBackOpenThirdPayDlg reset only the pay-code cache to "".
     */
    public static String m_strPayCodeCache = "";
    public static String m_strUserNameCache ;
    public static String m_strExtraCache ;
    public static String m_strPayTypeCache ;
    public static String m_strPayPriceCache ;

    // 设置首选支付方式
    public static void SetSugFirstInfullType(int iSugFirstInfullType) {
        // Only the three known preferred channels (63, 39 and 1) are kept. Any other input, such
        // as 11054, stores 0, which means no preference.
        if (iSugFirstInfullType == INFULL_TYPE_ZFB || iSugFirstInfullType == INFULL_TYPE_WX || iSugFirstInfullType == INFULL_TYPE_LIST) {
            m_iSugFirstInfullType = iSugFirstInfullType;
        } else {
            m_iSugFirstInfullType = 0;
        }
    }

    public static void SetNewSugInfullTypeConfig(int iConfig,int iZFBActOpen){
        // Only configs 1 and 2 are accepted, and both fields are then set together. Any other
        // config clears both fields to 0, so iZFBActOpen is ignored in that case.
        if (iConfig == 1 || iConfig == 2)
        {
            m_iPurchaseTagConfig = iConfig;

            m_iZFBActivityOpen = iZFBActOpen;
        } else {
            m_iPurchaseTagConfig = 0;

            m_iZFBActivityOpen = 0;
        }
        Log.i(s_strTag, "@log SetNewSugInfullTypeConfig iConfig="+iConfig+",iZFBActOpen="+iZFBActOpen);
    }
    /**
     * Must be called once, from the thread whose Looper should run handlerMsg, before any method
     * that posts a message. Until it runs, handlerMsg is null and m_pMainActivity is unset.
     */
    public static void Init(Activity activity)
    {
        //入口
        m_pMainActivity = activity;
        currentapiVersion = Build.VERSION.SDK_INT;
        Log.i(s_strTag, "currentapiVersion=" + currentapiVersion+",23?24");
        m_pSdkLogic.Init(m_pMainActivity);
        // A Handler built with no arguments binds to the calling thread's Looper. When Init runs
        // on the main thread, every queued pay or command step runs there, which the AlertDialogs
        // in those steps need.
        handlerMsg = new SdkMsgHandler();
        //渠道号
        m_iAgentID = PokerConf.AssetsGetValueInt(m_pMainActivity, "agent_id", "agent.txt", "agent_info");
        //计费方式
        m_iThirdInfullType = PokerConf.AssetsGetValueInt(m_pMainActivity, "charge_third_infull_type", "agent.txt");
        // 微信APP_ID
        m_strWXAppId = PokerConf.AssetsGetValueStr(m_pMainActivity, "wx_appid", "agent.txt", "agent_info", "wx");

    }

    /**
     * Non-positive ids are ignored, so the asset-configured agent id stays in effect. For example,
     * UpdateAgentId(0) leaves m_iAgentID unchanged.
     */
    public static void UpdateAgentId(int iAgentId)
    {
        if (iAgentId <= 0)
            return;
        m_iAgentID = iAgentId;
    }

    public static void onNewIntent(Intent newIntent)
    {
        m_pSdkLogic.onNewIntent(newIntent);
    }

    public static void onRestart()
    {
        m_pSdkLogic.onRestart();
    }

    public static void onStart()
    {
        m_pSdkLogic.onStart();
    }

    public static void onStop()
    {
        m_pSdkLogic.onStop();
    }

    public static void onResume()
    {
        m_pSdkLogic.onResume();
    }

    public static void onWindowFocusChanged(boolean bHasFocus)
    {
        m_pSdkLogic.onWindowFocusChanged(bHasFocus);
    }

    public static void onPause()
    {
        m_pSdkLogic.onPause();
    }

    public static void onDestroyBeforeSuperDestroy()
    {
        m_pSdkLogic.onDestroyBeforeSuperDestroy();
    }

    public static void onDestroy()
    {
        m_pSdkLogic.onDestroy();
    }

    /**
     * Results go to SdkLogic first and then to AndroidApi, so both see every result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        m_pSdkLogic.onActivityResult(requestCode, resultCode, data);
        AndroidApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts OS_INIT_FINISHED at most once. The flag is set before the message is sent, so repeat
     * calls, such as one from each branch of RequestPermissions, return early. handlerMsg must
     * already exist.
     */
    public static void SetOsInitFinished()
    {
        System.out.println("AndroidApiSdk.SetOsInitFinished 111");
        if (m_bOsInitFinished)
            return;

        System.out.println("AndroidApiSdk.SetOsInitFinished 222");

        m_bOsInitFinished = true;

        Message message= new Message();
        message.what= OS_INIT_FINISHED;
        handlerMsg.sendMessage(message);
    }

    /**
     * Runs on the handler thread and notifies SdkLogic. It sets the flag again so the state is
     * also correct when this is reached without going through SetOsInitFinished.
     */
    public static void HandleOsInitFinished()
    {
        System.out.println("AndroidApiSdk.HandleOsInitFinished 222");

        m_bOsInitFinished = true;

        m_pSdkLogic.OnOsInitFinished();
    }

    /**
     * Reports true only when this class has finished its part and SdkLogic also reports that it
     * has finished.
     */
    public static boolean IsOsInitFinished()
    {
        if (!m_bOsInitFinished)
            return false;

        return m_pSdkLogic.IsOsInitFinished();
    }

    //引擎调用接口
    public static String sdkPay(String P1, String P2, String P3, String P4, String P5, int iInFullType)
    {
        m_strPayCodeCache = P1;
        m_strUserNameCache = P2;
        m_strExtraCache = P3;
        m_strPayTypeCache = P4;
        m_strPayPriceCache = P5;

        m_iInFullType = iInFullType;

        Log.i(s_strTag, "sdkPay in----- " + P1 + " " + P2 + " " + P3 + " " + P4 + " " + P5 + " " + iInFullType);
        Message message= new Message();
        message.what = SDK_PAY_MSG;
        message.obj = new ParamInfo(P1,P2,P3,P4,P5);
        handlerMsg.sendMessage(message);

        return "1";
    }

    /**
     * Routes a command three ways: listed commands are queued to the handler thread and return "0"
     * at once; show_sdk_privacy_dlg is queued only when the "is_can_show_sdk_privacy_dlg" check
     * answers "1", and otherwise returns "-1"; everything else runs synchronously through
     * sdkCommandInner. The switch is case-sensitive, while sdkCommandInner ignores case, so a
     * differently cased name skips the queue and runs synchronously.
     */
    public static String sdkCommand(String P1, String P2,String P3,String P4,String P5)
    {
        switch (P1){
            case "show_sdk_privacy_dlg":
                    // 先确认是否允许展示隐私协议框，再弹框
                    if(sdkCommandInner("is_can_show_sdk_privacy_dlg",P2,P3,P4,P5).equals("1")){
                        return sdkCommandMessage(P1,P2,P3,P4,P5);
                    }
                    return "-1";
            case "request_permissions":
            case "dmx_get_use_idea_privacy":
            case "request_notification":
                return sdkCommandMessage(P1,P2,P3,P4,P5);

        }
        return sdkCommandInner(P1, P2, P3, P4, P5);
    }

    /**
     * Wraps the five arguments in ParamInfo so that SdkMsgHandler can replay them into
     * sdkCommandInner on the handler thread. The returned "0" means only that the command was
     * queued.
     */
    public static String sdkCommandMessage(String P1, String P2,String P3,String P4,String P5)
    {
        Message message= new Message();
        message.what = SDK_COMMAND_MSG;
        message.obj = new ParamInfo(P1,P2,P3,P4,P5);
        handlerMsg.sendMessage(message);

        return "0";
    }

    /**
     * Matches P1 case-insensitively against the built-in commands. Any command that is not matched
     * falls to SdkLogic.SdkCommand and returns its answer. Branches that do not return fall
     * through to "0", which is also what the empty glposinfo branches give.
     */
    public static String sdkCommandInner(String P1, String P2,String P3,String P4,String P5)
    {
        if (P1.equalsIgnoreCase("get_self_app_info")) {
            return sdkCommandInnerGetSelfInfo(P2);
        }
        else if( P1.equalsIgnoreCase("get_settings_info") ) {
            return sdkCommandInnerGetSettingsInfo(P2);
        }
        else if( P1.equalsIgnoreCase("game_cloud") ) {
            return sdkCommandInnerGameCloud(P2,P3,P4);
        }
        else if( P1.equalsIgnoreCase("default_preferences_data") ) {
            return sdkCommandInnerPreferenceData(P2,P3,P4);
        }
        else if( P1.equalsIgnoreCase("notch_info") ) {
            return sdkCommandInnerNotchInfo(P2,P3,P4);
        }
        else if( P1.equalsIgnoreCase("open_telephone") ) {
            Log.i(s_strTag, "sdkCommandInner open_telephone:" + P2);
            // P2 is inserted into a tel: URI, so ACTION_DIAL opens the dialer with that number
            // filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ P2));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m_pMainActivity.startActivity(intent);
        }
        else if( P1.equalsIgnoreCase("glposinfo_enabled") ) {
        }
        else if( P1.equalsIgnoreCase("glposinfo_f") ||
                P1.equalsIgnoreCase("glposlocate_s") ) {
            //GPS CallBack
        }
        else if( P1.equalsIgnoreCase("get_android_head_version") ) {
            // Returns the SDK level as a decimal string, for example "33" on an API 33 device
            // after Init.
            return currentapiVersion+"";
        }
        else if (P1.equalsIgnoreCase("get_start_app_param"))
        {
            //获取启动app参数
            String v = "";
            // A "data" string extra takes priority over the "data" query parameter of the launch
            // URI. If neither is present, the result is "".
            String strData = getIntentExtraString(m_pMainActivity, "data");
            if (strData == null) {
                strData = getIntentUriDataString(m_pMainActivity, "data");
            }
            if (strData != null)
                v = strData;

            Log.i(s_strTag, "@log get_start_app_param  = " + v);
            return v;
        }
        else if (P1.equalsIgnoreCase("back_to_by_lobby"))
        {
            // P3 is the scheme and P2 the data payload. The main activity is finished whether or
            // not an app handled the scheme.
            OpenAppByScheme(m_pMainActivity, P3, P2);
            m_pMainActivity.finish();
            return "";
        }
        else if (P1.equalsIgnoreCase("dmx_notchinfo_left"))
        {
            // These four commands reuse the notch lookup with the command name itself as the
            // selector. Their P2 and P3 go into slots that the lookup does not read.
            return sdkCommandInnerNotchInfo("dmx_notchinfo_left",P2,P3);
        }
        else if (P1.equalsIgnoreCase("dmx_notchinfo_right"))
        {
            return sdkCommandInnerNotchInfo("dmx_notchinfo_right",P2,P3);
        }
        else if (P1.equalsIgnoreCase("dmx_notchinfo_top"))
        {
            return sdkCommandInnerNotchInfo("dmx_notchinfo_top",P2,P3);
        }
        else if (P1.equalsIgnoreCase("dmx_notchinfo_bottom"))
        {
            return sdkCommandInnerNotchInfo("dmx_notchinfo_bottom",P2,P3);
        }
        else if (P1.equalsIgnoreCase("dmx_get_use_idea_privacy"))
        {
            System.out.println("AndroidApiSdk:sdkCommandInner -- dmx_get_use_idea_privacy");
            // This reaches the permission flow synchronously only when sdkCommand routes it here;
            // in its normal case it runs later on the handler thread via SDK_COMMAND_MSG.
            RequestPermissions(m_pMainActivity);
        }
        else if (P1.equalsIgnoreCase("add_java_callback_func"))
        {
            // Maps the add and delete callback commands onto UnityMessager listener operations. P2
            // is the listener key; P3 is passed along and used only for adding.
            return sdkCommandInnerUnityMessager("add_listener",P2,P3);
        }else if (P1.equalsIgnoreCase("del_java_callback_func"))
        {
            return sdkCommandInnerUnityMessager("remove_listener",P2,P3);
        }else if (P1.equalsIgnoreCase("unity_listener"))
        {
            return sdkCommandInnerUnityMessager(P2,P3,P4);
        }
        else if (P1.equalsIgnoreCase("check_permissions"))
        {
            // 检查指定权限
           String[] permissions =  P2.split("\\|");
           // P2 holds permission names separated by "|". The answer keeps the same order, one flag
           // per name, each followed by "|". For two names where only the first is granted, the
           // answer is "1|0|".
           boolean[] pArray = PermissionUtil.isAgreedPermissions(m_pMainActivity,permissions);
           StringBuilder sb = new StringBuilder();
            for (boolean p:pArray
                 ) {
                            sb.append(p?"1|":"0|");
             }
            return sb.toString();
        }
        else if (P1.equalsIgnoreCase("request_permissions"))
        {
            // 申请权限
            String[] permissions =  P2.split("\\|");
            // P3 must be a decimal request code; a non-numeric value throws NumberFormatException
            // out of this method.
            int code = Integer.parseInt(P3);
            PermissionUtil.requestPermissions(m_pMainActivity,permissions,code);
        }
        else if (P1.equalsIgnoreCase("check_notification"))
        {
            // 检查通知权限
            return NotificationUtil.isNotifyEnabled(m_pMainActivity)?"1":"0";
        }
        else if (P1.equalsIgnoreCase("request_notification"))
        {
            // 打开通知设置
            NotificationUtil.goSetting(m_pMainActivity);
        }
        else if (P1.equalsIgnoreCase("screen_operation"))
        {
           return sdkCommandInnerScreenOperation(P2,P3,P4);
        }
        else{
            // Any command not handled above is delegated to SdkLogic, so a new SDK command needs
            // no change here unless it must be queued or handled locally.
            return m_pSdkLogic.SdkCommand(P1, P2, P3, P4, P5);
        }
        return "0";
    }

    /**
     * Selects one value of the running app's version by P2. An unknown selector gives "0"; a null
     * P2 throws NullPointerException.
     */
    private static String sdkCommandInnerGetSelfInfo(String P2){

        Log.i(s_strTag,"sdkCommandInnerGetSelfInfo => get_self_app_info -> " + P2);

        if(P2.equalsIgnoreCase("get_self_app_version_name"))
            return GlobalMethod.GetSelfAppVersionName(m_pMainActivity);
        else if(P2.equalsIgnoreCase("get_self_app_version_num"))
            return Integer.toString(GlobalMethod.GetSelfAppVersionNum(m_pMainActivity));
        else if(P2.equalsIgnoreCase("get_self_app_version_code"))
            return Integer.toString(GlobalMethod.GetSelfAppVersionCode(m_pMainActivity));
        return "0";
    }

    private static String sdkCommandInnerGetSettingsInfo(String P2){

        if(P2.equalsIgnoreCase("get_is_open_accelerometer_rotation"))
            return SettingsUtil.System.GetIsOpenAccelerometerRotation(m_pMainActivity);

        return "0";
    }

    /**
     * Forwards P3 and P4 to the matching GameCloudBroadcast sender chosen by P2. It always answers
     * "0", and an unknown selector does nothing.
     */
    private static String sdkCommandInnerGameCloud(String P2, String P3, String P4){
        Log.i(s_strTag,"sdkCommandInnerGameCloud => game_cloud -> " + P2);

        if(P2.equalsIgnoreCase("SendToCloudGameClient"))
            GameCloudBroadcast.SendToCloudGameClient(m_pMainActivity, P3, P4);
        else if(P2.equalsIgnoreCase("SendUserLogin"))
            GameCloudBroadcast.SendUserLogin(m_pMainActivity, P3, P4);
        else if(P2.equalsIgnoreCase("SendUserIDInfo"))
            GameCloudBroadcast.SendUserIDInfo(m_pMainActivity, P3, P4);

        return "0";
    }

    /**
     * Reads or writes a default-preferences entry with key P3. Set operations return "0"; setInt
     * parses P4, so a non-numeric value throws NumberFormatException.
     */
    private static String sdkCommandInnerPreferenceData(String P2, String P3, String P4){
        Log.i(s_strTag,"sdkCommandInnerSharedPreferences => default_preferences_data -> " + P2);

        if(P2.equalsIgnoreCase("getInt"))
            return Integer.toString(PreferenceData.GetSharedPreferencesInt(m_pMainActivity, P3));
        else if(P2.equalsIgnoreCase("setInt"))
            PreferenceData.SetSharedPreferencesInt(m_pMainActivity, P3, Integer.parseInt(P4));
        else if(P2.equalsIgnoreCase("getString"))
            return PreferenceData.GetSharedPreferencesString(m_pMainActivity, P3);
        else if(P2.equalsIgnoreCase("setString"))
            PreferenceData.SetSharedPreferencesString(m_pMainActivity, P3, P4);

        return "0";
    }

    /**
     * Returns one cached inset from NotchInfoHelper as a decimal string. The selector is P2, so
     * callers pass the dmx_notchinfo_* name in the first slot. An unknown selector gives "0".
     */
    private static String sdkCommandInnerNotchInfo(String P2, String P3, String P4){
        Log.i(s_strTag,"sdkCommandInnerNotchInfo => notch_info -> " + P2);

        if(P2.equalsIgnoreCase("dmx_notchinfo_left"))
        {
            Log.i(s_strTag,"dmx_notchinfo_left = " + NotchInfoHelper.m_iInsetLeft);
            return NotchInfoHelper.m_iInsetLeft + "";
        }
        else if(P2.equalsIgnoreCase("dmx_notchinfo_right")){
            Log.i(s_strTag,"dmx_notchinfo_right = " + NotchInfoHelper.m_iInsetRight);
            return NotchInfoHelper.m_iInsetRight + "";
        }
        else if(P2.equalsIgnoreCase("dmx_notchinfo_top"))
        {
            Log.i(s_strTag,"dmx_notchinfo_top = " + NotchInfoHelper.m_iInsetTop);
            return NotchInfoHelper.m_iInsetTop + "";
        }
        else if(P2.equalsIgnoreCase("dmx_notchinfo_bottom")){
            Log.i(s_strTag,"dmx_notchinfo_bottom = " + NotchInfoHelper.m_iInsetBottom);
            return NotchInfoHelper.m_iInsetBottom + "";
        }

        return "0";
    }

    /**
     * P2 picks the UnityMessager operation, P3 is the listener key, and P4 is the value used only
     * by the set and add operations. An unknown operation does nothing and answers "0".
     */
    private static String sdkCommandInnerUnityMessager(String P2, String P3, String P4){
        Log.i(s_strTag,"sdkCommandInnerUnityMessager => unity_listener -> " + P2);

        if(P2.equalsIgnoreCase("set_listener")){
            UnityMessager.SetListener(P3, P4);
        }
        else if(P2.equalsIgnoreCase("add_listener")){
            UnityMessager.AddListener(P3, P4);
        }
        else if(P2.equalsIgnoreCase("remove_listener")){
            UnityMessager.RemoveListener(P3);
        }
        else if(P2.equalsIgnoreCase("clear_listeners")){
            UnityMessager.ClearListeners();
        }
        return "0";
    }

    /**
     * The get operations return the ScreenUtil value as a decimal string. The set operation parses
     * P3 as an int and answers "0".
     */
    private static String sdkCommandInnerScreenOperation(String P2, String P3, String P4){
        Log.i(s_strTag,"sdkCommandInnerScreenOperation => screen_operation -> " + P2);

        if(P2.equalsIgnoreCase("get_config_screen_orientation")){
            return Integer.toString(ScreenUtil.GetConfigurationScreenOrientation(m_pMainActivity));
        }
        else if(P2.equalsIgnoreCase("get_requested_screen_orientation")){
            return Integer.toString(ScreenUtil.GetRequestedScreenOrientation(m_pMainActivity));
        }
        else if(P2.equalsIgnoreCase("get_default_screen_orientation")){
            return Integer.toString(ScreenUtil.GetDefaultScreenOrientation(m_pMainActivity));
        }
        else if(P2.equalsIgnoreCase("set_default_screen_orientation")){
            ScreenUtil.SetDefaultScreenOrientation(m_pMainActivity, Integer.parseInt(P3));
        }
        return "0";
    }

    private static final String SHARED_PREFS_GAME_SETTINGS = "GameSettings";
    private static final String KEY_REQUEST_PERMISSIONS_TIME = "request_permissions_time";
    /**
     * The default interval is given as a string because it is passed as the fallback argument to
     * PokerConf.AssetsGetValueInt.
     */
    private static final String DEFAULT_VALUE_REQUEST_PERMISSIONS_TIME = "86400";// 默认请求间隔 24 小时（秒）
    /**
     * Ends in one of two ways: it marks OS init finished when no request is needed, or it starts a
     * system permission request with code 101. In the second case nothing here calls
     * SetOsInitFinished, so that call has to come from whoever receives the permission result.
     */
    public static void RequestPermissions(Activity activity){

        System.out.println("AndroidApiSdk:RequestPermissions --- start");

        // 仅在需要申请权限、入口Activity为任务栈根且系统版本支持运行时权限时申请
        if (AgentConfig.IsNeedRequestPermissions == false || !activity.isTaskRoot() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
        {
            // Also skipped below API 23, where permissions are granted at install, and when this
            // activity is not the task root.
            System.out.println("AndroidApiSdk:RequestPermissions --- There is no need to request permissions.");
            // 不必申请权限
            SetOsInitFinished();
            return;
        }

        String[] Permissions = {
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
        };
        // Stops at the first permission that is not granted; a single missing permission is enough
        // to consider a request.
        boolean bHasPermissions = true;
        for (int i = 0; i < Permissions.length; i++) {
            String permission = Permissions[i];
            int iPermission = ActivityCompat.checkSelfPermission(activity, permission);
            if (iPermission != PackageManager.PERMISSION_GRANTED) {
                bHasPermissions = false;
                break;
            }
        }
        if(bHasPermissions)
        {
            System.out.println("AndroidApiSdk:RequestPermissions --- Permissions has been requested.");

            // 权限均已授予，不必申请权限
            SetOsInitFinished();
        }
        else {

            SharedPreferences sharedPreferences = activity.getSharedPreferences(SHARED_PREFS_GAME_SETTINGS,Context.MODE_PRIVATE);
            // A configured interval of 0 or less disables throttling, so a request is made every
            // time a permission is missing.
            int iRequestInterval = PokerConf.AssetsGetValueInt(activity, "request_permissions_interval", "agent.txt", "agent_info",DEFAULT_VALUE_REQUEST_PERMISSIONS_TIME);
            System.out.println(String.format("AndroidApiSdk:RequestPermissions --- iRequestInterval: %d",iRequestInterval));

            boolean bSkipRequest = false;
            if(sharedPreferences != null && iRequestInterval > 0) {
                long iCurrentSeconds = System.currentTimeMillis() / 1000;
                long iLastSeconds = sharedPreferences.getLong(KEY_REQUEST_PERMISSIONS_TIME, 0);
                long iRequestSpacing = iCurrentSeconds - iLastSeconds;
                // Both values are in seconds. With the default interval of 86400, a last request
                // 3600 seconds ago gives a spacing of 3600, which is under 86400, so the request
                // is skipped. When nothing is stored, the last time reads as 0 and the spacing is
                // the whole epoch time, so the first request always goes ahead.
                bSkipRequest = iRequestSpacing < iRequestInterval;
                System.out.println(String.format("AndroidApiSdk:RequestPermissions --- iCurrentSeconds: %d, iLastSeconds: %d, iRequestInterval: %d",iCurrentSeconds,iLastSeconds,iRequestSpacing));
            }
            if(bSkipRequest)
            {
                System.out.println(String.format("AndroidApiSdk:RequestPermissions --- Permissions are requested at interval of less than %d seconds.",iRequestInterval));
                // 请求权限间隔未达到要求时间，不必申请权限
                SetOsInitFinished();
            }
            else {
                System.out.println("AndroidApiSdk:RequestPermissions --- Request Permissions.");
                // 请求权限间隔时间比较久远，需申请一下权限
                if(sharedPreferences != null && iRequestInterval > 0) {
                    long iCurrentSeconds = System.currentTimeMillis() / 1000;
                    // The time is recorded before asking, so the interval counts from when the
                    // request was made, whatever the user answers.
                    sharedPreferences.edit().putLong(KEY_REQUEST_PERMISSIONS_TIME, iCurrentSeconds).apply();
                }

                int _iApplyPermissionsCode = 101;
                ActivityCompat.requestPermissions(activity, Permissions, _iApplyPermissionsCode);
            }
        }
    }

    public static void sdkExtraCommond(String strCmd, Bundle data)
    {
        m_pSdkLogic.SdkExtraCommand(strCmd, data);
    }

    /**
     * Queues the back-button event so that SdkLogic.OnClickBack runs on the handler thread instead
     * of the caller's thread.
     */
    public static void OnEventClickBack()
    {
        Message message= new Message();
        message.what= ON_CLICK_BACK;
        handlerMsg.sendMessage(message);
    }

    public static void HandleOnClickBack()
    {
        m_pSdkLogic.OnClickBack();
    }

    /**
     * Message codes understood by SdkMsgHandler. USER_AGREEMENT is accepted but does nothing.
     */
    public final static int SDK_PAY_MSG = 2;
    public final static int INNER_PAY_MSG = 160;
    public final static int OL_PAY_MSG = 161;
    public final static int USER_AGREEMENT = 162;
    public static final int OS_INIT_FINISHED = 164;
    public static final int ON_CLICK_BACK = 165;
    public final static int SDK_COMMAND_MSG = 168;

    /**
     * Pay channel codes. Besides these constants, handleInnerPayMsg routes WX, YEEPAY and WEB
     * specially, and every other value takes the generic SdkLogic path.
     */
    public static final int INFULL_TYPE_LIST = 1;
    public static final int INFULL_TYPE_WX = 39;
    public static final int INFULL_TYPE_ZFB = 63;
    public static final int INFULL_TYPE_YEEPAY = 11054;
    public static final int INFULL_TYPE_WEB = 10000000;
    public static final int THIRD_PAY_TYPE = 99999999;

    /**
     * m_strOrderId first holds a local "WW" id and is replaced by the engine's order id once an
     * "ok_" reply arrives.
     */
    public static String m_strOrderId = null; //发送引擎的订单编号
    public static String m_strUserName = null;
    public static String m_strExtra = null;


    public static Handler handlerMsg = null;

    /**
     * Price parsed from the sdkPay price string. It is truncated to an int when sent to the
     * engine, so 6.5 is sent as 6.
     */
    public static int m_iPayCode = 0;
    public static float m_fPayPrice = 0;

    public static boolean m_bShowThirdDlg = false;

    /**
     * Runs each queued step on the Looper that was current when Init created it. The order of
     * posting is therefore the order in which pay and command steps run.
     */
    static class SdkMsgHandler extends Handler
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == SDK_PAY_MSG)
            {
                handleSdkPayMsg(msg);
            }
            else if (msg.what == INNER_PAY_MSG)
            {
                handleInnerPayMsg(msg);
            }
            else if (msg.what == OL_PAY_MSG)
            {
                handleOLPayMsg((String)msg.obj);
            }
            else if (msg.what == USER_AGREEMENT)
            {
            }
            else if (msg.what == OS_INIT_FINISHED)
            {
                HandleOsInitFinished();
            }
            else if (msg.what == ON_CLICK_BACK){
                HandleOnClickBack();
            }
            else if (msg.what == SDK_COMMAND_MSG){
                // Replays a queued sdkCommand synchronously here; its return value is dropped
                // because the engine already received "0".
                ParamInfo paramInfo = (ParamInfo)msg.obj;
                sdkCommandInner(paramInfo.P1, paramInfo.P2, paramInfo.P3, paramInfo.P4, paramInfo.P5);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Set when an order id is requested and cleared by the first CallBackGetOrderIdEnd, so
     * duplicate or unrequested replies are dropped.
     */
    public static boolean m_bWaitGetOrderId = false;
    /**
     * Validates the cached pay request, builds a local order id, and then either pays at once or
     * polls until login is resolved.
     */
    public static void handleSdkPayMsg(Message msg)
    {
        ParamInfo paramInfo = (ParamInfo)msg.obj;

        // The "ios_check" code bypasses every check below and calls SdkLogic.SdkPay with fixed
        // arguments.
        if (paramInfo.P1.equals("ios_check"))
        {
            m_pSdkLogic.SdkPay(
                    0,
                    "1",
                    "2",
                    1,
                    1
            );
            return;
        }

        // P1 must be numeric and P5 must parse as a float, or the handler thread throws here.
        m_iPayCode = Integer.parseInt(paramInfo.P1);
        m_strUserName = paramInfo.P2;
        // The local id is "WW" plus the OAID under third-party login, or plus the agent id
        // otherwise; agent 1024, for example, gives "WW1024".
        if (AgentConfig.ThirdSdkLogin)
        {
            String strOAID = m_pSdkLogic.GetOaid();
            m_strOrderId = "WW" + strOAID;
        }
        else {
            m_strOrderId = "WW" + m_iAgentID;
        }
        m_strExtra = paramInfo.P3;
        m_fPayPrice = Float.parseFloat(paramInfo.P5);

        Log.i(s_strTag, "handleSdkPayMsg in --" + m_iPayCode + " " + m_strOrderId + " " + m_fPayPrice+" m_strExtra:"+m_strExtra+" m_strUserName:"+m_strUserName);

        if (m_iThirdInfullType == 0)
        {
            CallBackPayReuslt(-3, "没有配置计费模式");
            return;
        }

        // Pay codes 5, 6 and 9 are always refused with result -3.
        if ((m_iPayCode == 5) || (m_iPayCode == 6) || (m_iPayCode == 9))
        {
            CallBackPayReuslt(-3, "没有配置短代计费模式");
            return;
        }
        // A status of 1 means login is still required. A background thread then checks every 200
        // ms: a status of 2 posts INNER_PAY_MSG, which also runs the network check, and a status
        // of 3 ends the thread without posting anything.
        if (m_pSdkLogic.CheckMustLoginStatus(false) == 1)
        {
            //要求游戏登录状态支付，Sdk登录未成功,等待SDK登录成功.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (m_pSdkLogic.CheckMustLoginStatus(true) == 2) {
                            //游戏已登录
                            Log.i(s_strTag, "checkMustLoginStatus thread to innerpay------------");
                            Message message = new Message();
                            message.what = INNER_PAY_MSG;
                            handlerMsg.sendMessage(message);
                            break;
                        } else if (m_pSdkLogic.CheckMustLoginStatus(true) == 3) {
                            //登录失败
                            Log.i(s_strTag, "checkMustLoginStatus thread login error------------");
                            break;
                        }
                    }
                }
            }).start();
        } else {
            // 无需等待登录，直接进行支付
            handleInnerPayMsg(null);
        }
    }

    /**
     * A null msg means a direct call from handleSdkPayMsg and skips the network check. An
     * INNER_PAY_MSG message, from the login poller or the pay-type dialog, first refuses to go on
     * with -3 when there is no network.
     */
    public static void handleInnerPayMsg(Message msg)
    {
        if (msg != null)    // 由消息触发时作网络判断
        {
            if (msg.what == INNER_PAY_MSG)
            {
                String netType = AndroidApi.GetNetStatusName();

                if (netType.equalsIgnoreCase("NO NETWORK"))
                {
                    CallBackPayReuslt(-3, "本次操作需要网络连接,请打开您的网络后再试");
                    return;
                }
            }
        }

        // Under third-party login the order-id request is built entirely from SdkLogic values, and
        // none of the channel special cases below apply.
        if (AgentConfig.ThirdSdkLogin)
        {
            m_bWaitGetOrderId = true;

            String strSource = m_pSdkLogic.GetOrderReqChargeSource(m_iPayCode, m_fPayPrice);
            String strExtentJson = m_pSdkLogic.GetOrderReqExtentJson(m_iInFullType);
            String strThirdId = m_pSdkLogic.GetOrderReqThirdId();

            Log.i(s_strTag, "handleInnerPayMsg nativeCallBackGetOrderId source:" + strSource + ",thirdId:" + strThirdId+",strExtentJson="+strExtentJson);

            // The engine answers this request through CallBackGetOrderIdEnd, which needs
            // m_bWaitGetOrderId to have been set just above.
            NativeCallback.nativeCallBackGetOrderId(
                (int)m_fPayPrice,
                m_iInFullType,
                m_iPayCode,
                strSource,
                strThirdId,
                strExtentJson
            );

            return;
        }

        // For the WX channel, an app id shorter than 5 characters shows a notice first. Pressing
        // its button calls sdkPay again with the cached arguments, so the payment restarts from
        // the beginning.
        if((m_iInFullType == INFULL_TYPE_WX) && (m_strWXAppId.length() < 5))// 微信计费 如果没有填写APPID 提示加公众号
        {
            new AlertDialog.Builder(m_pMainActivity).setCancelable(false).setTitle("提示")
                    .setMessage("请添加微信公众号\"examplegame\",通过公众号进行微信支付，还可领取免费兑换码哦")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            sdkPay(m_strPayCodeCache, m_strUserNameCache, m_strExtraCache, m_strPayTypeCache, m_strPayPriceCache, m_iInFullType);
                        }
                    }).show();
            return;
        }

        // 多渠道
        m_bWaitGetOrderId = true;

        // 话费点卡
        if (m_iInFullType == INFULL_TYPE_WEB)
            CallBackGetOrderIdEnd("ok_WEBCHAREGEREQHAHAHA");
        else {
            // The WX and YEEPAY channels send fixed source and third-id values to the engine,
            // while any other channel asks SdkLogic for them. The WEB channel requests no id at
            // all: it feeds a synthetic "ok_" reply straight into CallBackGetOrderIdEnd, so
            // handleOLPayMsg goes on to webPay.
            if (m_iInFullType == INFULL_TYPE_WX)
            {
                NativeCallback.nativeCallBackGetOrderId(
                        (int)m_fPayPrice,
                        m_iInFullType,
                        m_iPayCode,
                        "null",
                        m_strWXAppId,
                        ""
                );
            }
            else if (m_iInFullType == INFULL_TYPE_YEEPAY)
            {
                NativeCallback.nativeCallBackGetOrderId(
                        (int)m_fPayPrice,
                        m_iInFullType,
                        m_iPayCode,
                        "null",
                        "not306",
                        ""
                );
            }
            else { // 其它计费
                String strSource = m_pSdkLogic.GetOrderReqChargeSource(m_iPayCode, m_fPayPrice);
                String strThirdId = m_pSdkLogic.GetOrderReqThirdId();

                Log.i(s_strTag, "handleInnerPayMsg nativeCallBackGetOrderId   source:" + strSource + " thirdId:" + strThirdId);

                NativeCallback.nativeCallBackGetOrderId(
                    (int)m_fPayPrice,
                    m_iInFullType,
                    m_iPayCode,
                    strSource,
                    strThirdId,
                    ""
                );
            }
        }
    }

    /**
     * Accepts only one reply per request; the flag is cleared before posting so a second call logs
     * an error and returns. The reply is handed to handleOLPayMsg on the handler thread.
     */
    public static void CallBackGetOrderIdEnd(String strOrderId)
    {
        if (!m_bWaitGetOrderId) {
            Log.e(s_strTag, "CallBackGetOrderIdEnd error m_bWaitGetOrderId = false");
            return ;
        }

        m_bWaitGetOrderId = false;

        Message message= new Message();
        message.what = OL_PAY_MSG;
        message.obj = strOrderId;
        handlerMsg.sendMessage(message);
    }

    /**
     * Reads the first three characters of the engine's reply. Replies of three characters or fewer
     * fail with -3. "er_" reports -3, "xe_" reports -2, and "sm_" reports -1, each with the rest
     * of the reply as the message. "ok_" starts the payment, and any other prefix fails with -3.
     * For example, "ok_A123" sets m_strOrderId to "A123".
     */
    public static void handleOLPayMsg(String strOrderId)
    {
        Log.i(s_strTag, "handleOLPayMsg  ---------m_iInFullType:" + m_iInFullType + "  PayPrice:" + m_fPayPrice + " strOrderId:" + strOrderId +"  ");
        if (strOrderId.length() <= 3)
        {
            CallBackPayReuslt(-3, "获取订单号信息异常,请稍后再试");
            return ;
        }

        String prefixInfo = strOrderId.substring(0, 3);

        if (prefixInfo.equalsIgnoreCase("er_")) {
            CallBackPayReuslt(-3, strOrderId.substring(3));
            return ;
        }

        if (prefixInfo.equalsIgnoreCase("xe_")) {
            CallBackPayReuslt(-2, strOrderId.substring(3));
            return ;
        }

        if (prefixInfo.equalsIgnoreCase("sm_")) {
            CallBackPayReuslt(-1, strOrderId.substring(3));
            return ;
        }

        if (prefixInfo.equalsIgnoreCase("ok_"))	{
            m_strOrderId = strOrderId.substring(3);
            // Third-party login always pays through SdkLogic. Otherwise the WEB and YEEPAY
            // channels use this class's web-view flows, and every other channel pays through
            // SdkLogic.
            if (AgentConfig.ThirdSdkLogin)
            {
                m_pSdkLogic.SdkPay(m_iPayCode, m_strOrderId, m_strExtra, m_fPayPrice, m_iInFullType);
            }
            else {
                if (m_iInFullType == INFULL_TYPE_WEB)
                    webPay(m_iPayCode, m_strOrderId, m_strExtra, (int)m_fPayPrice, m_iInFullType);
                else if (m_iInFullType == INFULL_TYPE_YEEPAY)
                    yeePay(m_iPayCode, m_strOrderId, m_strExtra, (int)m_fPayPrice, m_iInFullType);
                else
                    m_pSdkLogic.SdkPay(m_iPayCode, m_strOrderId, m_strExtra, m_fPayPrice, m_iInFullType);
            }
            return ;
        }

        CallBackPayReuslt(-3, "获取订单号异常,请检查您的网络");
    }

    /**
     * The payment page URL is whatever follows the first "&&" in the order id, so "A123&&u" opens
     * "u". Without "&&" the result is -2. The result is then reported from whichever dialog button
     * the user presses.
     */
    public static void yeePay(int iPayCode, String strOrderId, String strExtra, int iPayPrice, int iInFullType)
    {
        String strUrl = null;

        int idx = strOrderId.indexOf("&&");
        if (idx != -1)
            strUrl = strOrderId.substring(idx + 2);

        if (strUrl == null) {
            CallBackPayReuslt(-2, "支付订单信息异常，请重试或者选择其他支付方式");
            return ;
        }

        new AlertDialog.Builder(m_pMainActivity).setCancelable(false).setTitle("提示")
        .setMessage("请在网页中完成充值,充值成功前请勿关闭此对话框")
        .setPositiveButton("我已成功完成充值", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                CallBackPayReuslt(1, "充值成功");
            }
        }).setNegativeButton("我已取消充值", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                CallBackPayReuslt(-1, "取消充值");
            }
        }).show();

        AndroidApi.OpenWebView(strUrl, "充值中心", "0");
    }

    public static void webPay(int iPayCode, String strOrderId, String strExtra, int iPayPrice, int iInFullType)
    {
        // Builds the card-payment page URL from the nickname (strExtra), the pay code, the MAC
        // address, the IMSI and the truncated price. strOrderId is not part of it.
        String strUrl = "http://opay.example/bydr/carrier_card.html?"
        + "nickName=" + strExtra + "&"
        + "propType=" + iPayCode + "&"
        + "propId=" + 0 + "&"
        + "mac=" + AndroidApi.GetMacAddr() + "&"
        + "imsi=" + AndroidApi.GetIMSI() + "&"
        + "infullAmount=" + iPayPrice + "&";

        // The dialog is built before the web view opens. The result sent back is 1 or -1 depending
        // only on which button the user presses.
        new AlertDialog.Builder(m_pMainActivity).setCancelable(false).setTitle("提示")
        .setMessage("请在网页中完成充值,充值成功前请勿关闭此对话框")
        .setPositiveButton("我已成功完成充值", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                CallBackPayReuslt(1, "充值成功");
            }
        }).setNegativeButton("我已取消充值", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                CallBackPayReuslt(-1, "取消充值");
            }
        }).show();

        AndroidApi.OpenWebView(strUrl, "充值中心", "0");
    }


    /**
     * iPayType is 1-based: 1 maps to 63, 2 to 11054, 3 to 39 and 4 to 10000000, so choosing 3
     * selects the WX channel. Any value outside 1 to 4 throws ArrayIndexOutOfBoundsException. The
     * message then re-runs handleInnerPayMsg with the network check.
     */
    public static void ThirdPaymentDlgOnBtnPay(int iPayType) {
        Log.i(s_strTag, "ThirdPaymentDlg OnBtnPay iPayType = " + iPayType);

        // 1:支付宝,2:易宝,3:微信,4:话费点卡
        int[] PayTypeConfig = {
            INFULL_TYPE_ZFB,
            INFULL_TYPE_YEEPAY,
            INFULL_TYPE_WX,
            INFULL_TYPE_WEB
        };

        m_iInFullType = PayTypeConfig[iPayType - 1];

        Message message= new Message();
        message.what   = INNER_PAY_MSG;
        handlerMsg.sendMessage(message);
    }

    /**
     * The dialog is created on the UI thread through runOnUiThread. Cancel reports -1, and pay
     * re-enters the flow through ThirdPaymentDlgOnBtnPay.
     */
    public static void showThirdPayDialog(final String strSafeCode) {
        m_pMainActivity.runOnUiThread(new Runnable() {
            public void run() {
                new ThirdPaymentDlg(m_pMainActivity, strSafeCode, "", new ThirdPaymentDlg.PayDlgListener() {
                    public void OnBtnCancle() { CallBackPayReuslt(-1, "取消充值"); }
                    public void OnBtnPay(int nIndex) { ThirdPaymentDlgOnBtnPay(nIndex); }
                }).show();
            }
        });
    }

    /**
     * SdkLogic is told of every result first. Results -1, -2 and 1 go straight to the engine. Any
     * other code, such as -3, only shows strExtra in a dialog, and the engine hears -1 with a
     * fixed failure message once the user confirms.
     */
    public static void CallBackPayReuslt(int iReult, String strExtra) {
        Log.i(s_strTag, "CallBackPayReuslt " + iReult + " strExtra " + strExtra + " " + m_iInFullType);
        // 通知SDK支付结果
        m_pSdkLogic.CallbackSdkPayResult(iReult);

        if (iReult == -1 || iReult == -2 || iReult == 1)
        {
            NativeCallback.nativeCallBackSdkPay(iReult, strExtra, m_iInFullType);
            return ;
        }

        new AlertDialog.Builder(m_pMainActivity).setCancelable(false).setTitle("提示")
                .setMessage(strExtra)
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        NativeCallback.nativeCallBackSdkPay(-1, "失败", m_iInFullType);
                    }
                }).show();

    }

    public static void CallBackGooglePayData(String strOrderId, String strInappPurchaseData, String strSign)
    {
        NativeCallback.nativeCallBackGooglePayData(strOrderId, strInappPurchaseData, strSign);
    }

    private static boolean OpenAppByScheme(Activity act, String scheme, String jsonStr){
        String str = scheme + "://?data=" + jsonStr;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        boolean has = false;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pkManager = act.getPackageManager();
        List<ResolveInfo> appList = pkManager.queryIntentActivities(intent,0);
        // 判断手机是否安装了某个app
        if(appList.size() > 0){
            has=true;
            act.startActivity(intent);
        }else{
            has=false;
        }

        return has;
    }

    /**
     * Reads a query parameter of the launch intent's data URI. The result is null when there is no
     * URI or no such parameter.
     */
    public static String getIntentUriDataString(Activity act, String key)
    {
        String strValue = null;
        Intent intent = act.getIntent();
        Uri uri = intent.getData();

        if (uri != null)
            strValue = uri.getQueryParameter(key);

        return strValue;
    }

    /**
     * Reads a string extra of the launch intent. The result is null when the intent has no extras
     * or no such key.
     */
    public static String getIntentExtraString(Activity act, String key)
    {
        String strValue = null;

        Intent intent = act.getIntent();
        Bundle bdata = intent.getExtras();

        if (bdata != null)
            strValue = bdata.getString(key);

        return strValue;
    }

    public static String GetOAID()
    {
        return m_pSdkLogic.GetOaid();
    }

    public static String GetApkDownloadUrl(){
        return m_pSdkLogic.GetApkDownloadUrl();
    }

    // 回调到引擎
    public static class NativeCallback
    {
        /**
         * Each callback sends one string to the engine: the callback name, then its fields joined
         * by "|". Fields are not escaped, so a "|" inside a value splits it on the engine side.
         */
        public static void nativeCallbackPrivacyDlg(String strType, String strDescription, String strProtocolUrl)
        {
            String strData = "nativeCallBackPrivacyDlg" + "|" + strType + "|" + strDescription + "|" + strProtocolUrl;

            UnityMessager.UnitySendMessage(strData);
        }

        /**
         * Sends the request code, then one "permission,result" field per entry, for example
         * "nativeCallBackPermission|101|p,0|q,-1", where 0 means granted and -1 denied. Both
         * arrays must be the same length, because the loop indexes the results array by the
         * permissions count.
         */
        public static void nativeCallBackPermission(int iRequestCode, String[] arStrPermission, int[] arIPermissionResult) {
            StringBuilder sbData = new StringBuilder();
            String strEnd = "|";
            String strComma = ",";
            String strCallback = "nativeCallBackPermission";// 回调
            sbData.append(strCallback).append(strEnd);
            sbData.append(iRequestCode);
            for (int i = 0; i < arStrPermission.length; i++) {
                String strPermission = arStrPermission[i];
                int iPermissionResult = arIPermissionResult[i];
                sbData.append(strEnd);
                sbData.append(strPermission);
                sbData.append(strComma).append(iPermissionResult);
            }
            UnityMessager.UnitySendMessage(sbData.toString());
        }

        static public void nativeCallBackSdkLoginWithFullname(int iResult, String strUserId, String strToken, String strFullname, int iIsMature, int iNeedRealName, int iFullname) {
            String strData = "nativeCallBackSdkLoginWithFullname" + "|" + iResult + "|" + strUserId + "|" + strToken + "|" + strFullname + "|" + iIsMature + "|" + iNeedRealName + "|" + iFullname;
            UnityMessager.UnitySendMessage(strData);
        }

        /**
         * The engine is notified before the pay-code cache is cleared.
         */
        static public void nativeCallBackSdkPay(int iResult, String strExtraInfo, int iInFullType) {
            String strData = "nativeCallBackSdkPay" + "|" + iResult + "|" + strExtraInfo + "|" + iInFullType;
            UnityMessager.UnitySendMessage(strData);
            m_strPayCodeCache = "";
        }

        static public void nativeCallBackWxLogin(int iResult, String strExtraInfo) {
            String strData = "nativeCallBackWxLogin" + "|" + iResult + "|" + strExtraInfo + "|";
            UnityMessager.UnitySendMessage(strData);
        }

        static public void nativeCallbackRealName(int iResult, int iIsMature, int iRealName, int iNeedRealName) {
            String s = "nativeCallbackRealName" + "|" + iResult + "|" + iIsMature + "|" + iRealName + "|" + iNeedRealName;
            UnityMessager.UnitySendMessage(s);
        }

        static public void nativeCallBackGooglePayData(String strOrderId, String strInappPurchaseData, String strSign) {
            String strData = "nativeCallBackGooglePayData" + "|" + strOrderId + "|" + strInappPurchaseData + "|" + strSign;
            UnityMessager.UnitySendMessage(strData);
        }

        /**
         * Field order: truncated price, channel, pay code, source, third id, extra. The engine
         * replies to this through CallBackGetOrderIdEnd.
         */
        static public void nativeCallBackGetOrderId(int iChargeMoney, int iInFullType, int iPayCode, String strSource, String strThirdId, String strExtraInfo) {
            String strData = "nativeCallBackGetOrderId" + "|" + iChargeMoney + "|" + iInFullType + "|" + iPayCode + "|" + strSource + "|" + strThirdId + "|" + strExtraInfo;
            UnityMessager.UnitySendMessage(strData);
        }

        /**
         * Passes the five cached sdkPay arguments to the engine and then clears the pay-code
         * cache.
         */
        static public void nativeCallBackOpenThirdPayDlg() {
            String strData = "nativeCallBackOpenThirdPayDlg|" + m_strPayCodeCache + "|" + m_strUserNameCache + "|" + m_strExtraCache + "|" + m_strPayTypeCache + "|" + m_strPayPriceCache;
            UnityMessager.UnitySendMessage(strData);
            m_strPayCodeCache = "";
        }

        static public void nativeCallbackZfbCertification(int iResult, String strExtraInfo) {
            String strData = "nativeCallbackZfbCertification" + "|" + iResult + "|" + strExtraInfo + "|";
            UnityMessager.UnitySendMessage(strData);
        }

        static public void nativeCallbackVerifyCode(int iResult, String strExtraInfo) {
            String s = "nativeCallbackVerifyCode" + "|" + iResult + "|" + strExtraInfo + "|";
            UnityMessager.UnitySendMessage(s);
        }

        static public void navtiveNotice(int iCmd, String strParam) {
            String strData = "navtiveNotice" + "|" + iCmd + "|" + strParam;
            UnityMessager.UnitySendMessage(strData);
        }

        static public void nativeCallBackShowYeePay() {
            String s = "nativeCallBackShowYeePay";
            UnityMessager.UnitySendMessage(s);
        }

        static public void nativeCallBackNotchChanged() {
            String s = "nativeCallBackNotchChanged";
            UnityMessager.UnitySendMessage(s);
        }

        static public void nativeCallBackThirdLogin(int iResult, String strExtraInfo) {
            String strData = "nativeCallBackThirdLogin" + "|" + iResult + "|" + strExtraInfo + "|";
            UnityMessager.UnitySendMessage(strData);
        }

        public static void nativeCallbackSdkLogin(int iResult, String strUserInfo) {
            String s = "nativeCallbackSdkLogin" + "|" + iResult + "|" + strUserInfo;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackSdkDeleteAccount(int iResult, String strUserInfo) {
            String s = "nativeCallbackSdkDeleteAccount" + "|" + iResult + "|" + strUserInfo;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackSdkGetUserExtraInfo(int iResult, String strUserInfo) {
            String s = "nativeCallbackSdkGetUserExtraInfo" + "|" + iResult + "|" + strUserInfo;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackSdkAccountSwitch() {
            String s = "nativeCallbackSdkAccountSwitch";
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackSwitchAccount() {
            String s = "nativeCallbackSwitchAccount";
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackSdkLogout(int iResult, String strUserInfo) {
            String s = "nativeCallbackSdkLogout" + "|" + iResult + "|" + strUserInfo;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackSdkResetPassword(int iResult, String strUserInfo) {
            String s = "nativeCallbackSdkResetPassword" + "|" + iResult + "|" + strUserInfo;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackSdkExchangeAccount(int iResult, String strUserInfo) {
            String s = "nativeCallbackSdkExchangeAccount" + "|" + iResult + "|" + strUserInfo;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackSdkBindAccount(int iResult, String strExtra) {
            String s = "nativeCallbackSdkBindAccount" + "|" + iResult + "|" + strExtra;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackVerifyIdentity(int iResult, String strData) {
            String s = "nativeCallbackVerifyIdentity" + "|" + iResult + "|" + strData;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallBackGetProductInfo(int iResult, String strExtra){
            String s = "nativeCallBackGetProductInfo" + "|" + iResult + "|" + strExtra;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallBackGetProductPurchaseRecord(int iResult, String strExtra){
            String s = "nativeCallBackGetProductPurchaseRecord" + "|" + iResult + "|" + strExtra;
            UnityMessager.UnitySendMessage(s);
        }

        /**
         * The tag sent is "nativeCallbackLoadRewardAd", not the method name.
         */
        public static void nativeCallbackSdkLoadRewardAd(int iResult, String strData){
            String s = "nativeCallbackLoadRewardAd" + "|" + iResult + "|" + strData;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackSdkShowRewardAd(int iResult, String strData){
            String s = "nativeCallbackSdkShowRewardAd" + "|" + iResult + "|" + strData;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackExit(int iResult)
        {
            String s = "nativeCallbackExit" + "|" + iResult;
            UnityMessager.UnitySendMessage(s);
        }


        public static void nativeCallbackOpenWebView(int iCode,String url,String msg)
        {
            String s = "nativeCallbackOpenWebView" + "|" + iCode+"|"+url+"|"+msg;
            UnityMessager.UnitySendMessage(s);
        }

        public static void nativeCallbackBindMobile(){
            String s = "nativeCallbackBindMobile";
            UnityMessager.UnitySendMessage(s);
        }
    }
}
