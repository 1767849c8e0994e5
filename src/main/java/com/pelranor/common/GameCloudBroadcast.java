/*
 * Sends text messages to a companion app as broadcasts that only one package can receive. Each
 * message is an action name plus a body. They are wrapped as JSON with keys "action" and "detail",
 * encrypted by AesUtil under a key derived from this app's package name, and placed in the
 * intent's "message" extra. The login and ID-card helpers join their two fields with MsgSplitFlag
 * and then follow the same path.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pelranor.utils.aes.AesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCloudBroadcast
{
	private static final String s_strTag = "xxmjj." + GameCloudBroadcast.class.getSimpleName();
	
	/*
	 * strAction 需要发送的广播操作
	 * strMsg 需要发送的广播消息体
	 */
	public static boolean SendToCloudGameClient(Activity actContext, String strAction, String strMsg)
	{
		Log.d(s_strTag, "SendToCloudGameClient => action: " + strAction);
		// Returns false when encryption fails or its output is empty or too long. True only means
		// the broadcast was sent, not that it was received.
		return SuQiYunCloud.SendBroadCast(actContext, strAction, strMsg);
	}
	
	public static boolean SendUserLogin(Activity actContext, String strAccount, String strMd5Pwd)
	{
		Log.d(s_strTag, "SendUserLogin => userName: " + strAccount);
		// Body is the account, then "|", then the password hash exactly as passed in.
		return SendToCloudGameClient(actContext, SuQiYunCloud.Action_Login, strAccount + SuQiYunCloud.MsgSplitFlag + strMd5Pwd);
	}
	
	public static boolean SendUserIDInfo(Activity actContext, String strIdCardUserName, String strIdCardNum)
	{
		Log.d(s_strTag, "SendUserIDInfo => idCardName: " + strIdCardUserName);
		return SendToCloudGameClient(actContext, SuQiYunCloud.Action_IDCard, strIdCardUserName + SuQiYunCloud.MsgSplitFlag + strIdCardNum);
	}
	
	
	/*
	 * 与苏奇云客户端通信功能
	 */
	public static class SuQiYunCloud
	{
		private static final String ACTION_APP_MESSAGE = "com.cloudapp.cloud.APP_MESSAGE";
		private static final Uri URI_DATA = Uri.parse("package://com.cloudapp.cloud");
		
		//登录
		private static final String Action_Login = "Action_Login";
		//身份证
		private static final String Action_IDCard = "Action_IDCard";
		//分割判断
		private static final String MsgSplitFlag = "|";
		
		
		//发送ACTION广播
		public static boolean SendBroadCast(Activity actContext, String strAction, String strData)
		{
			// The package name is used twice: as key material, and with ".of.app" appended as the
			// "from" extra.
			String strDecFixKey = actContext.getApplication().getPackageName();
			String AESKey = AesUtil.fixAESKey(strDecFixKey);
			
			String encMsg = EncActionAndMsg(strAction, strData, AESKey);
			// Encrypted text longer than 2000 characters is dropped rather than sent.
			if (encMsg == null || encMsg.isEmpty() || encMsg.length() > 2000)
				return false;
			
			Intent intent = new Intent(ACTION_APP_MESSAGE);
			intent.putExtra("from", strDecFixKey + ".of.app");
			intent.putExtra("message", encMsg);
			intent.setData(URI_DATA);
			intent.setPackage(URI_DATA.getHost());
			actContext.sendBroadcast(intent);
			
			return true;
		}
		
		//加密
		public static String EncActionAndMsg(String strAction, String strContent, String AESKey)
		{
			JSONObject retContent  =new JSONObject();
			try {
				retContent.put("action", strAction);
				retContent.put("detail", strContent);
				return AesUtil.encrypt(retContent.toString(), AESKey);
			} catch (JSONException e) {
				// A JSON failure is only printed, and null is returned, which SendBroadCast treats
				// as failure.
				e.printStackTrace();
			}
			return null;
		}
		
		//解密
		public static String DecActionAndMsg(String AESKey, String retContent)
		{
			// Argument order here is key then ciphertext, the reverse of AesUtil.decrypt and of
			// EncActionAndMsg.
			return AesUtil.decrypt(retContent, AESKey);
		}
	}
}
