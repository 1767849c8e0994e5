/*
 * Default implementation of the SDK hooks: startup, login check, payment, lifecycle and activity
 * callbacks, free-form commands and order data. Every method here does nothing or returns a fixed
 * value. A subclass therefore overrides only the hooks its SDK needs and inherits these defaults
 * for the rest.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SdkLogicBase {
    private static final String s_strTag = "xxmjj." + SdkLogicBase.class.getSimpleName();



    public SdkLogicBase() {
    }

    public void Init(Activity actContext) {

    }

    public int CheckMustLoginStatus(boolean bShowLogin) {
        return 0;
    }

    public boolean IsOsInitFinished() {
        // Returns true, so by default the OS init counts as already finished.
        return true;
    }

    public void OnOsInitFinished() {

    }

    public void SdkPay(int iTag, String strWaresName, String strWaresType, float nWaresPrice, int nWaresQuality) {

    }

    public void CallbackSdkPayResult(int iIsPay) {

    }

    public void OnClickBack() {

    }


    public int GetAgentId() {
        return 0;
    }

    public String GetApkDownloadUrl() {
        return "";
    }

    public void onNewIntent(Intent intent) {

    }

    public void onStart() {

    }


    public void onPause() {

    }

    public void onResume() {

    }

    public void onRestart() {

    }

    public void onStop() {
    }

    public void onDestroyBeforeSuperDestroy() {
    }

    public void onDestroy() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String SdkCommand(String strCmdString, String P1, String P2, String P3, String P4) {

        // Returns the text "0", not null.
        return "0";
    }

    public void SdkExtraCommand(String strCmd, Bundle extraData) {

    }

    public String GetOrderReqExtentJson(int type) {
        return "";
    }

    //向服务器请求下单的数据
    public String GetOrderReqThirdId() {
        // Returns the four-letter string "null", not a null reference; GetOrderReqChargeSource
        // does the same.
        return "null";
    }

    //向服务器请求下单的数据
    public String GetOrderReqChargeSource(int iPayType, float nWaresPrice) {
        return "null";
    }

    public String GetOaid() {
        return "";
    }
}
