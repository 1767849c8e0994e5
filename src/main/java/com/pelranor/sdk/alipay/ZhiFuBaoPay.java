/*
 * Starts an Alipay payment on a background thread and forwards the outcome to
 * AndroidApiSdk.CallBackPayReuslt through a static Handler. Init must run first, because PayTask
 * and the check toast use the static activity it sets. Pay copies the payment string after "&&" in
 * orderInfo into the static payInfo. It then starts a thread that calls PayTask.pay and posts the
 * raw result as an SDK_PAY_FLAG message. The handler maps status 9000 and 8000 to 1 and everything
 * else to -2.
 */
package com.pelranor.sdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.configs.PokerConf;

public class ZhiFuBaoPay
{
	private static Activity m_mainActivity;

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * The no-argument Handler binds to the Looper of the thread that loads this class, so pay
	 * results posted from the worker thread are handled there.
	 */
	private static Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SDK_PAY_FLAG:
				{
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000"))
					{
						AndroidApiSdk.CallBackPayReuslt(1,"11"); // 支付成功

					} 
					else if (TextUtils.equals(resultStatus, "8000"))
					{
						// 判断resultStatus 为"支付结果确认中"
						AndroidApiSdk.CallBackPayReuslt(1,"11"); // 按支付成功处理
					}
					else
					{
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						AndroidApiSdk.CallBackPayReuslt(-2,"11"); // 支付失败
					}
					break;
				}
				case SDK_CHECK_FLAG:
				{
					Toast.makeText(m_mainActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
		}
	};

	public static void Init(Activity mainActivity)
	{
		m_mainActivity = mainActivity;
	}

	public static String payInfo = "";

	/**
	 * 发起支付宝支付
	 */
	public static void Pay(int product, String orderInfo, String orderId, float money)
	{
		PokerConf.AssetsGetValueStr(m_mainActivity,"app_section", "agent.txt","agent_info", "release").equalsIgnoreCase("test");

		// 订单串中 "&&" 之后的部分为支付参数
		int i = orderInfo.indexOf("&&");
		// For "abc&&x=1" payInfo becomes "x=1". Without "&&", payInfo keeps whatever an earlier
		// call left, which is empty at first.
		if(i != -1)
		{
			payInfo = orderInfo.substring(i+2);
		}

		final Runnable payRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				PayTask alipay = new PayTask(m_mainActivity);
				// 调用获取支付结果的函数
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Sending the raw result string to mHandler moves the status parsing and the
				// callback off the worker thread.
				mHandler.sendMessage(msg);
			}
		};
		// 在后台线程执行支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
