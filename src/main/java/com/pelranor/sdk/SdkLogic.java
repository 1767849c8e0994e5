/*
 * Connects the game's native side to the platform SDKs by implementing the SdkLogicBase hooks and
 * forwarding them to the object returned by BookSdk.GetInstance(), the WeChat entry activities and
 * the Alipay classes. Init stores the main activity in a static field. Sharing, WeChat login,
 * identity verification and Alipay auth all use that field later, so Init must run before those
 * commands. OnOsInitFinished routes BookSdk events to AndroidApiSdk.NativeCallback methods, and
 * that is how asynchronous results reach native code. SdkCommand dispatches string commands and
 * returns "0" for any it does not handle. SdkPay and onResume share a flag that triggers a single
 * WeChat follow-up step.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.SdkLogicBase;
import com.pelranor.configs.AgentConfig;
import com.pelranor.sdk.alipay.ZhiFuBaoAuth;
import com.pelranor.sdk.alipay.ZhiFuBaoPay;
import com.pelranor.sdk.gaia.BookSdk;
import com.pelranor.sdk.gaia.BookSdkExitListener;
import com.pelranor.sdk.verify.VerifyLogic;
import com.pelranor.sdk.wxapi.WXEntryActivity;
import com.pelranor.sdk.wxapi.WXPayEntryActivity;
import com.pelranor.utils.ApplicationUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkLogic extends SdkLogicBase {

    /**
     * Static and set only by Init. Every branch that starts an activity, shows a toast or runs on
     * the UI thread dereferences it, so those paths need Init to have run first.
     */
    public static Activity m_pMainActivity;
    /**
     * Log tag built from the simple class name, giving "xxmjj.SdkLogic".
     */
    private static final String s_strTag = "xxmjj." + (SdkLogic.class.getSimpleName());

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception is swallowed here. When that happens, super.onActivityResult is skipped.
        try
        {
            Log.d(s_strTag, "onActivityResult:" + requestCode + "; " + resultCode + " <" + data);
            super.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void Init(Activity pActivity) {
        // Store the activity before ZhiFuBaoPay.Init receives it, so the static field and the
        // Alipay side refer to the same activity.
        m_pMainActivity = pActivity;

        ZhiFuBaoPay.Init(m_pMainActivity);
    }

    @Override
    public void SdkPay(int nDiamond, String productId, String strProductName, float price, int channelType) {
        Log.d(s_strTag, "sdkPay in sdkLogic ----- " + nDiamond + " " + productId + " " + strProductName + " " + price + " " + channelType + ":");

        // When third-party login is configured, every payment goes through BookSdk, and only
        // channelType and productId are passed on. The diamond count, name and price are then only
        // logged.
        if (AgentConfig.ThirdSdkLogin)
        {
            BookSdk.GetInstance().Infull(channelType, productId);
        }
        else {
            // Any channel type other than the WeChat one, not just the Alipay type, falls through
            // to ZhiFuBaoPay.
            if (channelType == AndroidApiSdk.INFULL_TYPE_WX) {
                // Set before starting the WeChat payment so that the next onResume, when control
                // returns to the game, runs WXPayBugHandle once.
                m_bFixWxFirstLoginBug = true;
                WXPayEntryActivity.Pay(nDiamond, productId, strProductName, price);
            } else {
                ZhiFuBaoPay.Pay(nDiamond, productId, strProductName, price);
            }
        }
    }

    @Override
    public void CallbackSdkPayResult(int nResultCode) {
        super.CallbackSdkPayResult(nResultCode);
    }

    @Override
    public void onResume() {
        Log.d(s_strTag, "@log SdkLogic.onResume:");
        // Runs only after a WeChat payment started by SdkPay. The flag is cleared after the
        // handler so that later resumes skip it. This override does not call super.onResume.
        if(m_bFixWxFirstLoginBug)
        {
            Log.d(s_strTag, "@log SdkLogic.onResume In");
            WXPayEntryActivity.WXSafePay.WXPayBugHandle();
            m_bFixWxFirstLoginBug = false;
        }
    }

    @Override
    public void OnOsInitFinished() {

        // The agent id is read only after InitSdk, and the result is pushed into AndroidApiSdk
        // before any listener is registered.
        BookSdk.GetInstance().InitSdk();
        AndroidApiSdk.UpdateAgentId(BookSdk.GetInstance().GetAgentId());

        BookSdk.GetInstance().SetPrivacyListener(AndroidApiSdk.NativeCallback::nativeCallbackPrivacyDlg);
        // Only the login and switch-account listeners depend on the third-party login setting.
        // They target the third-login native callbacks or the SDK-login ones, while every other
        // listener is the same in both modes.
        if (AgentConfig.ThirdSdkLogin)
        {
            BookSdk.GetInstance().SetLoginListener(AndroidApiSdk.NativeCallback::nativeCallBackThirdLogin);
            BookSdk.GetInstance().SetSwitchAccountListener(AndroidApiSdk.NativeCallback::nativeCallbackSwitchAccount);
        }
        else
        {
            BookSdk.GetInstance().SetLoginListener(AndroidApiSdk.NativeCallback::nativeCallbackSdkLogin);
            BookSdk.GetInstance().SetSwitchAccountListener(AndroidApiSdk.NativeCallback::nativeCallbackSdkAccountSwitch);
        }
        BookSdk.GetInstance().SetDeleteAccountListener(AndroidApiSdk.NativeCallback::nativeCallbackSdkDeleteAccount);
        BookSdk.GetInstance().SetGetUserExtraInfoListener(AndroidApiSdk.NativeCallback::nativeCallbackSdkGetUserExtraInfo);
        BookSdk.GetInstance().SetLogoutListener(AndroidApiSdk.NativeCallback::nativeCallbackSdkLogout);
        BookSdk.GetInstance().SetResetPasswordListener(AndroidApiSdk.NativeCallback::nativeCallbackSdkResetPassword);
        BookSdk.GetInstance().SetExchangeAccountListener(AndroidApiSdk.NativeCallback::nativeCallbackSdkExchangeAccount);
        BookSdk.GetInstance().SetBindAccountListener(AndroidApiSdk.NativeCallback::nativeCallbackSdkBindAccount);
        BookSdk.GetInstance().SetBindMobileListener(AndroidApiSdk.NativeCallback::nativeCallbackBindMobile);
        BookSdk.GetInstance().SetVerifyIdentityListener(AndroidApiSdk.NativeCallback::nativeCallbackVerifyIdentity);
        BookSdk.GetInstance().SetInfullListener(AndroidApiSdk.NativeCallback::nativeCallBackSdkPay);
        BookSdk.GetInstance().SetGetProductInfoListener(AndroidApiSdk.NativeCallback::nativeCallBackGetProductInfo);
        BookSdk.GetInstance().SetGetProductPurchaseRecordListener(AndroidApiSdk.NativeCallback::nativeCallBackGetProductPurchaseRecord);
        BookSdk.GetInstance().SetLoadRewardAdListener(AndroidApiSdk.NativeCallback::nativeCallbackSdkLoadRewardAd);
        BookSdk.GetInstance().SetShowRewardAdListener(AndroidApiSdk.NativeCallback::nativeCallbackSdkShowRewardAd);
        // Native code is always told the exit result first. Only a result of 0 then schedules
        // ExitApp.
        BookSdk.GetInstance().SetExitListener(new BookSdkExitListener() {
            @Override
            public void OnBookSdkExitResult(int nRet) {
                AndroidApiSdk.NativeCallback.nativeCallbackExit(nRet);
                // The delay gives the native callback 500 ms to run before the app exits. The
                // no-argument Handler posts to the Looper of the thread running this callback.
                if(nRet == 0)
                    new Handler().postDelayed(ApplicationUtil::ExitApp,500);
            }
        });
        BookSdk.GetInstance().SetOpenWebViewListener(AndroidApiSdk.NativeCallback::nativeCallbackOpenWebView);
    }

    @Override
    public boolean IsOsInitFinished() {
        return BookSdk.GetInstance().IsInit();
    }

    @Override
    public void OnClickBack() {
        super.OnClickBack();
        // The base class handles the back press first, then BookSdk is asked to run its exit flow,
        // whose result arrives through the exit listener.
        BookSdk.GetInstance().ExitGame();
    }

    @Override
    public void SdkExtraCommand(String szCmd, Bundle extraBundle) {
        Log.d(s_strTag, "sdkExtraCommond:" + szCmd);

        // Only "GameShare" is handled. Any other command is logged and ignored.
        if (szCmd.equalsIgnoreCase("GameShare")) {

            String szParam = "";
            String szSharedText = "";
            String szSharedImageURL = "";
            String szSharedGameURL = "";
            String szTitle = "";
            String szAppId = "";
            String szAppKey = "";
            String szAppKeyUrl = "";


            // Every value is read from the bundle. The empty-string initialisers above are all
            // overwritten, so a missing key leaves null rather than "".
            szParam = extraBundle.getString("strShareType");
            szSharedImageURL = extraBundle.getString("strSharedImageURL");
            szTitle = extraBundle.getString("strTitle");
            szSharedText = extraBundle.getString("strSharedText");
            szSharedGameURL = extraBundle.getString("strDownloadUrl");
            szAppId = extraBundle.getString("strAppId");
            szAppKey = extraBundle.getString("strAppKey");
            szAppKeyUrl = extraBundle.getString("szAppKeyUrl");

            // strShareType selects the branch. Types other than 2, 4 and 8 match no case and
            // nothing is shared.
            int nShareType = Integer.valueOf(szParam);

            switch (nShareType) {
                // Share type 2 passes false as the last IniShareInfo argument and also forwards
                // msgType, msgVersion and the whole original bundle to WXEntryActivity.
                case 2: {
                    // 微信好友
                    WXEntryActivity.IniShareInfo(szTitle,
                            szSharedText, szSharedGameURL, szAppId, false);

                    Intent intent = new Intent(m_pMainActivity,
                            WXEntryActivity.class);
                    intent.putExtra("msgType", 1);
                    intent.putExtra("msgVersion", 1);
                    intent.putExtra("bundle", extraBundle);
                    m_pMainActivity.startActivity(intent);
                }
                break;
                // Types 4 and 8 both pass true and start WXEntryActivity without extras. Type 8
                // additionally logs the share fields.
                case 4: {
                    // 微信朋友圈
                    WXEntryActivity.IniShareInfo(szTitle,
                            szSharedText, szSharedGameURL, szAppId, true);

                    Intent intent = new Intent(m_pMainActivity,
                            WXEntryActivity.class);
                    m_pMainActivity.startActivity(intent);
                }
                break;
                case 8:
                { // 微信朋友圈
                    Log.d(s_strTag, szTitle + "," + szSharedText + "," + szSharedImageURL + "," + szAppId);
                    WXEntryActivity.IniShareInfo(szTitle,
                            szSharedText, szSharedGameURL, szAppId, true);
                    Intent intent = new Intent(m_pMainActivity, WXEntryActivity.class);
                    m_pMainActivity.startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Shared between SdkPay, which sets it on a WeChat payment, and onResume, which consumes it.
     */
    private boolean m_bFixWxFirstLoginBug = false;
    @Override
    public String SdkCommand(String szCmd, String szParam1, String szParam2, String szParam3, String szParam4) {
        // Returns a fixed string with no side effects.
        if (szCmd.equalsIgnoreCase("lucky_star_init")) {
            return "480";
        } else if(szCmd.equalsIgnoreCase("sdk_prePay")){
            try {
                Log.d(s_strTag, "@log sdk_prePay"
                        + " P3=" + szParam2
                        + ",P4=" + szParam3
                        + ",P5=" + szParam4
                );

                // If szParam3 is not a number, the outer catch skips both the infull-type choice
                // and the szParam4 config below. Nothing at all is changed in that case.
                int nSugCode = Integer.parseInt(szParam3);

                if (nSugCode == -1)
                {
                    AndroidApiSdk.SetSugFirstInfullType(AndroidApiSdk.INFULL_TYPE_WX);
                }
                else if (nSugCode==-2)
                {
                    AndroidApiSdk.SetSugFirstInfullType(AndroidApiSdk.INFULL_TYPE_ZFB);
                }
                else if (nSugCode==-3)
                {
                    AndroidApiSdk.SetSugFirstInfullType(AndroidApiSdk.INFULL_TYPE_LIST);
                }
                else {
                    // A positive code acts as a threshold. With nSugCode 10, a szParam2 of 6
                    // suggests WeChat while 12 suggests Alipay. A code of 0 or below -3 resets the
                    // suggestion to 0.
                    if (nSugCode > 0)
                    {
                        int nReadyPayType = Integer.parseInt(szParam2);

                        if (nReadyPayType <= nSugCode)
                        AndroidApiSdk.SetSugFirstInfullType(AndroidApiSdk.INFULL_TYPE_WX);
                        else
                            AndroidApiSdk.SetSugFirstInfullType(AndroidApiSdk.INFULL_TYPE_ZFB);
                    }
                    else {
                        AndroidApiSdk.SetSugFirstInfullType(0);

                    }
                }


                {
                    int nEnalbeType = 0;
                    int nShowDelayType = 0;
                    try {
                        // Example "1|52" gives enable 1 and delay 52. A missing "|" or a
                        // non-numeric part is caught locally, so the config is simply not updated,
                        // while the type set above stays.
                        String szRes[] = szParam4.split("\\|");//1|52
                        nEnalbeType = Integer.parseInt(szRes[0]);
                        nShowDelayType = Integer.parseInt(szRes[1]);
                        AndroidApiSdk.SetNewSugInfullTypeConfig(nEnalbeType, nShowDelayType);
                    } catch (Exception e) {}
                }
            }catch (Exception e) {}
            return "2";
        } else if(szCmd.equalsIgnoreCase("getwxlogin")) {
            // Returns "2" at once. The login outcome reaches native code later through
            // nativeCallBackWxLogin as a JSON string named "wxlogincallback".
            final String finallyParam1 = szParam1;
            m_pMainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    WXEntryActivity.StartLogin(m_pMainActivity.getApplicationContext(), finallyParam1, new WXEntryActivity.IWXLoginCallback() {
                        @Override
                        public void callbackWxLogin(int error, String trans, String msg, String appId) {
                            JSONObject jsonRti = new JSONObject();
                            try {
                                jsonRti.put("name", "wxlogincallback");
                                jsonRti.put("error", error);
                                jsonRti.put("trans", trans);
                                jsonRti.put("msg", msg);
                                // A null appId is sent as an empty string, so the JSON always has
                                // an appId key.
                                if(appId == null)
                                    appId = "";
                                jsonRti.put("appId", appId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AndroidApiSdk.NativeCallback.nativeCallBackWxLogin(error, jsonRti.toString());
                        }
                    });
                }
            });

            return "2";
        } else if (szCmd.equalsIgnoreCase("third_sdk_login_req")) {
            // When third-party login is off, this branch falls through to the final return of "0".
            // With it on, the reply is "yes".
            if (AgentConfig.ThirdSdkLogin)
            {
               BookSdk.GetInstance().Login();
                return "yes";
            }
        } else if(szCmd.equalsIgnoreCase("get_verify_token")) {

            VerifyLogic.StartVerifyLogic(m_pMainActivity, new VerifyLogic.IVerifyCallback() {
               @Override
               public void callbackVerifyRes(int error, String msg) {
                   // On failure the message is first shown as a toast and then replaced by "000".
                   // Native code therefore receives "000" rather than the error text.
                   if(error!=0)
                   {
                       Toast.makeText(m_pMainActivity, msg, Toast.LENGTH_SHORT).show();
                       msg = "000";
                   }
                   System.out.println("callbackVerifyRes errorCode="+error+",verifyRes="+msg);
                   AndroidApiSdk.NativeCallback.nativeCallbackVerifyCode(error, msg);
               }
           });

           return "ok";
        }
        else if(szCmd.equalsIgnoreCase("sdk_adserving")){
            // Each query returns the BookSdk value converted to a string. An unrecognised szParam1
            // falls through to "0".
            if(szParam1.equalsIgnoreCase("GetAgentId"))
            {
                Log.d(s_strTag, "sdk_adserving => GetAgentId: " + BookSdk.GetInstance().GetAgentId());
                return "" + BookSdk.GetInstance().GetAgentId();
            }
            if(szParam1.equalsIgnoreCase("GetSubAgentId"))
            {
                Log.d(s_strTag, "sdk_adserving => GetSubAgentId: " + BookSdk.GetInstance().GetSubChannelId());
                return "" + BookSdk.GetInstance().GetSubChannelId();
            }
            if(szParam1.equalsIgnoreCase("GetFirtName"))
            {
                Log.d(s_strTag, "sdk_adserving => GetFirtName: " + BookSdk.GetInstance().GetFirstName());
                return "" + BookSdk.GetInstance().GetFirstName();
            }
        }
        else if(szCmd.equalsIgnoreCase("sdk_orion") || szCmd.equalsIgnoreCase("gaia"))
        {
            Log.d(s_strTag, "sdk_orion =>  P2: " + szParam1 + ", P3: " + szParam2 + ", P4: " + szParam3 + ", P5: " + szParam4);
            // Both command names forward the four parameters unchanged and return whatever
            // BookSdk.ExecuteCommand produces.
            return BookSdk.GetInstance().ExecuteCommand(szParam1, szParam2, szParam3, szParam4);
        }else if (szCmd.equalsIgnoreCase("get_sdk_replace_order")) {
            return BookSdk.GetInstance().GetReplaceOrder();
        }
        else if (szCmd.equalsIgnoreCase("clean_sdk_replace_order")) {
            // The command has no return of its own, so the caller receives "0".
            BookSdk.GetInstance().CleanReplaceOrder();
        }
        else if(szCmd.equalsIgnoreCase("third_sdk_logout"))
        {
            BookSdk.GetInstance().Logout(szParam1);
            return "yes";
        }else if(szCmd.equalsIgnoreCase("sdk_exit_game"))
        {
            BookSdk.GetInstance().ExitGame();
            return "yes";
        }
        else if(szCmd.equalsIgnoreCase("get_privacy_url"))
        {
            return BookSdk.GetInstance().GetPrivacyPolicyUrl();
        }
        else if(szCmd.equalsIgnoreCase("get_service_url"))
        {
            return BookSdk.GetInstance().GetUserAgreementUrl();
        }
        else if(szCmd.equalsIgnoreCase("get_thirdshare_url"))
        {
            return BookSdk.GetInstance().GetShareSdkUrl();
        }
        else if(szCmd.equalsIgnoreCase("get_childprotect_url"))
        {
            return BookSdk.GetInstance().GetChildProtectUrl();
        }
        else if(szCmd.equalsIgnoreCase("get_account_delete_url"))
        {
            return BookSdk.GetInstance().GetAccountDeleteUrl();
        }
        else if(szCmd.equalsIgnoreCase("get_personal_collection_url"))
        {
            return BookSdk.GetInstance().GetPersonalInfoUrl();
        }
        else if(szCmd.equalsIgnoreCase("has_show_sdk_privacy_dlg"))
        {
            boolean bAgreePrivacy = BookSdk.GetInstance().IsAgreePrivacy();
            Log.d(s_strTag, "has_show_sdk_privacy_dlg => bAgreePrivacy: " + bAgreePrivacy);
            // Maps the BookSdk privacy-agreement state to "yes" or "no".
            return  bAgreePrivacy ? "yes" : "no";
        }
        else if(szCmd.equalsIgnoreCase("is_can_show_sdk_privacy_dlg"))
        {
            return  BookSdk.GetInstance().IsCanUseGaiaResource() ?  "1" : "0";
        }
        else if(szCmd.equalsIgnoreCase("show_sdk_privacy_dlg"))
        {
           // szParam2 selects checking versus opening the privacy dialog. Any value other than
           // "check" opens it. Neither path returns a value of its own, so the result is "0".
           if(szParam2.equals("check"))
               BookSdk.GetInstance().CheckPrivacy(szParam1);
            else {
               BookSdk.GetInstance().OpenPrivacy(szParam1);
           }
        }
        else if(szCmd.equalsIgnoreCase("get_channel_name"))
        {
            return  BookSdk.GetInstance().GetChannelName();
        }
        else if(szCmd.equalsIgnoreCase("get_device_info"))
        {
            return  GetDeviceInfo(szParam1);
        }
        else if(szCmd.equalsIgnoreCase("zfbonekeyrealname"))
        {
            // Like getwxlogin, it returns "2" immediately and the real result arrives through a
            // native callback.
            return  GetZfbOnekeyRealNameAsync(szParam1);
        }else if(szCmd.equalsIgnoreCase("is_support_zffb_certif"))
        {
            return ZhiFuBaoAuth.IsOpen() ? "yes" : "no";
        }else if(szCmd.equalsIgnoreCase("is_support_share_friends"))
        {
            return  BookSdk.GetInstance().IsSupportShareFriends() ? "1" : "0";
        }else if(szCmd.equalsIgnoreCase("action_share_friends"))
        {
            // Forwards all four parameters to BookSdk. The command itself returns "0".
            BookSdk.GetInstance().ActionDoShareFriendsWithUrl(szParam1, szParam2, szParam3, szParam4);
        }
        // Reached by every unmatched command and by every matched branch above that has no return
        // of its own.
        return "0";
    }

    @Override
    public String GetOrderReqExtentJson(int iInFullType) {
        return BookSdk.GetInstance().GetOrderReqExtentJson(iInFullType);
    }

    @Override
    public String GetOaid() {
        return  BookSdk.GetInstance().GetOaid();
    }

    @Override
    public int GetAgentId() {
        return  BookSdk.GetInstance().GetAgentId();
    }

    /**
     * Maps a case-insensitive key to a BookSdk device identifier. An unknown key, a null value or
     * an empty value all yield "1", so callers never receive an empty string.
     */
    private String GetDeviceInfo(String key)
    {
        String ret = "";
        if(key.equalsIgnoreCase("mac")){
            ret = BookSdk.GetInstance().GetMac();
            Log.d(s_strTag, "GetDeviceInfo mac = " + ret);
        }else if(key.equalsIgnoreCase("bokeId")){
            ret = BookSdk.GetInstance().GetBokeId();
            Log.d(s_strTag, "GetDeviceInfo bokeId = " + ret);
        }else if(key.equalsIgnoreCase("androidId")){
            ret = BookSdk.GetInstance().GetAndroidId();
            Log.d(s_strTag, "GetDeviceInfo androidId = " + ret);
        }else if(key.equalsIgnoreCase("oaid")){
            ret = BookSdk.GetInstance().GetOaid();
            Log.d(s_strTag, "GetDeviceInfo oaid = " + ret);
        }else if(key.equalsIgnoreCase("macPure")){
            ret = BookSdk.GetInstance().GetMacPure();
            Log.d(s_strTag, "GetDeviceInfo macPure = " + ret);
        }
        return (ret== null || ret.length()==0) ? "1" : ret;
    }



    /**
     * Starts an Alipay auth flow with a new ZhiFuBaoAuth each call and returns "2" without
     * waiting. The callback wraps error, msg and the original info (as "trans") in JSON named
     * "zfbonekeyrealname". That JSON goes to nativeCallbackZfbCertification with the fixed first
     * argument 16.
     */
    private String GetZfbOnekeyRealNameAsync(String info)
    {
        ZhiFuBaoAuth zhifubaoLogic = new ZhiFuBaoAuth();
        zhifubaoLogic.StartAuth(m_pMainActivity, info, new ZhiFuBaoAuth.IZhiFuBaoAuthCallback() {
            @Override
            public void CallBackAuthReuslt(int error, String msg) {
                JSONObject jsonRti = new JSONObject();
                try {
                    jsonRti.put("name", "zfbonekeyrealname");
                    jsonRti.put("error", error);
                    jsonRti.put("msg", msg);
                    jsonRti.put("trans", info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AndroidApiSdk.NativeCallback.nativeCallbackZfbCertification(16, jsonRti.toString());
            }
        });

        return "2";
    }
}
