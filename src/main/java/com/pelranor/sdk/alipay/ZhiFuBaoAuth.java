/*
 * Runs an Alipay authorization on a background thread and reports the outcome on the UI thread
 * through a caller-supplied callback. StartAuth stores the activity, callback and auth string in
 * instance fields. A new thread then calls AuthTask.authV2, and the result map is wrapped in
 * AuthResult back on the main thread. Only status 9000 with result code 200 gives 0 and the auth
 * code; every other case gives -1 and a message. The thread reads the fields, not the method
 * arguments, so calling StartAuth again on the same instance before the first result arrives
 * changes the activity and callback that the first result uses.
 */
package com.pelranor.sdk.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class ZhiFuBaoAuth 
{
	private static final String s_strTag = "xxmjj.alipay." +ZhiFuBaoAuth.class.getSimpleName();

	private Activity m_mainActivity = null;

	/**
	 * 用于授权业务的回调接口
	 */
	public interface IZhiFuBaoAuthCallback
	{
		/**
		 * 授权结果的回调
		 * @param nRet		返回0：成功(authCode)  -1：失败(strErrMsg)
		 * @param strErrMsg	成功时为authCode，失败时为原因说明
		 */
		public void CallBackAuthReuslt(final int nRet, String strErrMsg);	
	} 
	/**
	 * Set by StartAuth and read only inside the UI-thread runnable, so it must be non-null by the
	 * time the result is posted.
	 */
	IZhiFuBaoAuthCallback m_callback = null;
	public String authInfo = "";

	/**
	 * 开始授权
	 * @param mainActivity	主Activity
	 * @param authInfo		授权信息
	 * @param callback		本实例用于接收授权结果
	 */
	public void StartAuth(final Activity mainActivity, String authInfo, IZhiFuBaoAuthCallback callback)
	{
		m_mainActivity = mainActivity;
		m_callback = callback;
		this.authInfo = authInfo;

		final Runnable authRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造AuthTask 对象
				AuthTask authTask = new AuthTask(m_mainActivity);
				// 调用授权接口，获取授权结果
				final Map<String, String> resultMap = authTask.authV2(ZhiFuBaoAuth.this.authInfo, true);

				// The toasts and the callback touch the UI, so the result is handled back on the
				// activity's main thread.
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 结果回调
						AuthResult authResult = new AuthResult(resultMap, true);

						Log.d(s_strTag, "-----------------resultStatus:" + authResult.getResultStatus() + " resultCode:" + authResult.getResultCode() + " memo:" + authResult.getMemo());
						String resultStatus = authResult.getResultStatus();

						// 判断resultStatus 为“9000”且result_code
						// 为“200”则代表授权成功
						if (TextUtils.equals(resultStatus, "9000")) {
							// Codes 1005 and 202 get a toast and a specific message. Any other
							// code falls to a generic message built from the status, so status
							// 9000 with code 404 reports "授权失败：9000".
							if (TextUtils.equals(authResult.getResultCode(), "200")) {
								// 授权成功，回调authCode
								Toast.makeText(m_mainActivity,"授权成功", Toast.LENGTH_SHORT).show();
								String strAlipayOpenId = authResult.getAuthCode();
								m_callback.CallBackAuthReuslt(0,strAlipayOpenId);	

							} else if (TextUtils.equals(authResult.getResultCode(), "1005")) {
								Toast.makeText(m_mainActivity,"授权失败", Toast.LENGTH_SHORT).show();
								//账户已冻结
								m_callback.CallBackAuthReuslt(-1,"账户已冻结，如有疑问，请联系支付宝技术支持。");	

							} else if (TextUtils.equals(authResult.getResultCode(), "202")) {
								Toast.makeText(m_mainActivity,"授权失败", Toast.LENGTH_SHORT).show();
								//系统异常
								m_callback.CallBackAuthReuslt(-1,"系统异常，请稍后再试或联系支付宝技术支持。");	

							} else {
								// 其他状态值则为授权失败
								m_callback.CallBackAuthReuslt(-1,"授权失败：" + resultStatus);	

							}

						} else {
							// 其他状态值则为授权失败
							m_callback.CallBackAuthReuslt(-1,"授权失败：" + resultStatus);	

						}
					}
				});
			}
		};
		// 在后台线程执行授权
		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}

	/**
	 * 返回true，表示支付宝是开启的
	 */
	public static boolean IsOpen()
	{
		// No runtime check is made; the method always returns true.
		return true;
	}
}
