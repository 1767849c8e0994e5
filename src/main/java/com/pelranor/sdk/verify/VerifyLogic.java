/*
 * Static entry point that starts the verification activity and later delivers its result to the
 * caller. StartVerifyLogic keeps one pending session in m_pVerifyLogic, which holds the callback.
 * VerifyActivity calls OnVerifyResponse, which invokes that callback and clears the session so a
 * new verification can start. SetLogEnabled and SetRemoteVerifyUrl write VerifyUtil's static
 * settings, which are read when the page loads and when the token is exchanged.
 */
package com.pelranor.sdk.verify;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyLogic {
    public interface IVerifyCallback{
        public void callbackVerifyRes(int errorCode,String msg);
    }
    public static void SetLogEnabled(boolean enable){
        VerifyUtil.logEnabled = enable;
    }
    public static void SetRemoteVerifyUrl(String verifyPageUrl,String exchangeInterfaceUrl){
        VerifyUtil.remotePageUrl = verifyPageUrl;
        VerifyUtil.remoteExchangeInterface = exchangeInterfaceUrl;
    }
    public static void StartVerifyLogic(Activity act,IVerifyCallback callback){
        // A call made while a session is pending is ignored, and its callback never fires.
        if(m_pVerifyLogic==null){
            m_pVerifyLogic = new VerifyLogic();
            m_pVerifyLogic.loadverifypage(act,callback);
        }
    }
    public static void OnVerifyResponse(int errCode,String msg){
        JSONObject p = new JSONObject();
        try{
            p.put("errorCode",errCode);
            p.put("msg",msg);
            p.put("m_pVerifyLogic",m_pVerifyLogic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VerifyUtil.log(p.toString());
        // With no pending session the response is only logged; clearing the field turns any second
        // response into a log line only.
        if(m_pVerifyLogic!=null){
            m_pVerifyLogic.m_pIVerifyCallback.callbackVerifyRes(errCode,msg);
            m_pVerifyLogic = null;
        }
    }
    private static VerifyLogic m_pVerifyLogic;
    private IVerifyCallback m_pIVerifyCallback=null;
    private void loadverifypage(Activity mact,IVerifyCallback callback){
        m_pIVerifyCallback = callback;
        Intent verifyIntent = new Intent();
        verifyIntent.setClass(mact,VerifyActivity.class);
        verifyIntent.setAction(Intent.ACTION_VIEW);
        mact.startActivity(verifyIntent);
    }
}
