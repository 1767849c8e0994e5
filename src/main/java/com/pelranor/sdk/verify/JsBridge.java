/*
 * Exposes two methods to page JavaScript through a WebView interface and forwards each string,
 * after logging it, to a JsCallback: getData goes to callbackData for a result, getDataE to
 * callbackCancel for a cancel or error message.
 */
package com.pelranor.sdk.verify;

import android.webkit.JavascriptInterface;

public class JsBridge  {
    JsCallback callback;
    public JsBridge(JsCallback simJsCallback){
        this.callback = simJsCallback;
    }

    @JavascriptInterface
    public void getData(String data) {
        VerifyUtil.log(data);
        callback.callbackData(data);
    }

    /**
     * js向android发送目标返回消息
     * @param data
     */
    @JavascriptInterface
    public void getDataE(String data) {
        VerifyUtil.log("E:" + data);
        callback.callbackCancel(data);
    }

    public interface JsCallback{
        public void callbackData(String data);
        public void callbackCancel(String errorMsg);

    }
}
