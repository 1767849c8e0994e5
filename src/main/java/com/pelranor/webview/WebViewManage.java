/*
 * Builds and shows a full-screen dialog in code, with no layout resource: a title bar row above a
 * web view that fills the rest. The activity's requested orientation is saved before it is
 * changed. The dismiss listener restores it and posts a message to AndroidApi's handler, so the
 * close button and any other dismissal take the same path.
 */
package com.pelranor.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.common.AndroidApi;

/**
 * A full-screen dialog with a title, a close button and a web view, in the given orientation.
 * Closing it restores the orientation and tells AndroidApi with WEB_DIALOG_QUIT_MSG.
 */
public class WebViewManage {
    private static final String s_strTag = "xxmjj." + WebViewManage.class.getSimpleName();

    public static void ShowWebView(final Activity pActivity, String strTitle, String strUrl, String strOrientation) {
        Log.d(s_strTag, "ShowWebView => strUrl: " + strUrl + ", strOrientation: " + strOrientation);
        // Saved before the change so that the dismiss listener can restore exactly what the caller
        // had.
        final int iOldOrientation = pActivity.getRequestedOrientation();
        // Only "land" gives landscape; any other string, including an empty one, gives portrait,
        // and a null strOrientation throws.
        pActivity.setRequestedOrientation(strOrientation.equals("land")
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        final Dialog pDialog = new Dialog(pActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout pBar = new LinearLayout(pActivity);
        TextView pTitle = new TextView(pActivity);
        pTitle.setText(strTitle);
        // Width 0 with weight 1 gives the title all the width left beside the close button.
        pBar.addView(pTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button pClose = new Button(pActivity);
        pClose.setText("关闭");
        pClose.setOnClickListener(v -> pDialog.dismiss());
        pBar.addView(pClose);

        WebView pWebView = new WebView(pActivity);
        pWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links in this web view instead of handing them to a
        // browser.
        pWebView.setWebViewClient(new WebViewClient());
        pWebView.loadUrl(strUrl);

        LinearLayout pRoot = new LinearLayout(pActivity);
        pRoot.setOrientation(LinearLayout.VERTICAL);
        pRoot.addView(pBar);
        // Height 0 with weight 1 gives the web view all the height below the bar.
        pRoot.addView(pWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        pDialog.setContentView(pRoot);
        pDialog.setOnDismissListener(dialog -> {
            pActivity.setRequestedOrientation(iOldOrientation);
            Message msg = new Message();
            // AndroidApi's handler recognizes the close by this what value.
            msg.what = AndroidApi.WEB_DIALOG_QUIT_MSG;
            AndroidApi.handlerMsg.sendMessage(msg);
        });
        pDialog.show();
    }
}
