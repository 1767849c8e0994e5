/*
 * Hosts a WebView that shows the verification page and turns its JavaScript result into a response
 * to VerifyLogic. The page posts a token through the jsBridgeBkbyVerify bridge. callbackData
 * exchanges the token via VerifyUtil, reports the result and finishes, while a cancel only
 * finishes. onDestroy then reports code 1 unless a response was already sent, so needResponse
 * allows at most one report per activity, and any close without a result becomes a failure.
 */
package com.pelranor.sdk.verify;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelranor.utils.ResourceUtil;

public class VerifyActivity extends Activity {
    private WebView webview;
    private WebSettings webSettings;
    private boolean needResponse = true;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.GetLayout("activity_verify"));
        initView();

    }
    protected void onDestroy(){
        super.onDestroy();
        checkResponse(1,"未能完成验证");
    }
    /**
     * The first call wins. Clearing needResponse stops the later onDestroy call from sending code
     * 1 after a successful exchange has been reported.
     */
    private void checkResponse(int errorCode,String msg){
        if(needResponse){
            needResponse = false;
            VerifyLogic.OnVerifyResponse(errorCode,msg);
        }
    }
    private void initView() {
        webview = findViewById(ResourceUtil.GetID("txc_webview"));
        webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview .setWebViewClient(new WebViewClient(){
            // Loads every navigated URL in this same WebView and returns true, so the link is not
            // handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webSettings.setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new JsBridge(new JsBridge.JsCallback(){
            @Override
            public void callbackData(String data) {
                VerifyUtil.ServerTickt st =VerifyUtil.ExchangeTicktFromServer("txc",data);
                checkResponse(st.errorCode,st.msg);
                finish();
            }

            @Override
            public void callbackCancel(String errorMsg) {
                finish();
            }
        }), "jsBridgeBkbyVerify");
        // A URL set through VerifyLogic.SetRemoteVerifyUrl replaces the built-in page address.
        if(VerifyUtil.remotePageUrl == null){
            webview.loadUrl("https://verify.example/sdkverify/verifypage.html");
        }else{
            webview.loadUrl(VerifyUtil.remotePageUrl);
        }

    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
