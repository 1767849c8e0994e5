/*
 * Carries a caution dialog's title, message and confirm-button text. ShowCoutionDlg wraps them as
 * msg.obj and posts them to AndroidApi.handlerMsg under SHOW_COUTION_DLG_MSG.
 */
package com.pelranor.common;

import android.os.Message;

class CoutionDlgMsg
{
    public String strTitle;
    public String strMsg;
    public String strBtnConfirm;

    public CoutionDlgMsg(String title, String message, String strBtnConfirm)
    {
        this.strTitle = title;
        this.strMsg = message;
        this.strBtnConfirm = strBtnConfirm;
    }

    static void ShowCoutionDlg(String title, String message, String strBtnConfirm)
    {
        Message msg = new Message();
        msg.what = AndroidApi.SHOW_COUTION_DLG_MSG;
        msg.obj = new CoutionDlgMsg(title, message, strBtnConfirm);

        // Returns at once; the message is handled later, when the handler's looper reaches it.
        AndroidApi.handlerMsg.sendMessage(msg);
    }
}
