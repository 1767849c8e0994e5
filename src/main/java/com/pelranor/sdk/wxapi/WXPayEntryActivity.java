/*
 * Runs a WeChat payment from a server-prepared descriptor and reports the outcome to
 * AndroidApiSdk. Pay splits the descriptor, stores the PayReq fields in static fields and launches
 * this activity. onCreate registers the API, checks that WeChat is installed and new enough, and
 * sends the PayReq once. onResp maps the reply to WXSafePay.PayResult, which forwards at most one
 * result per PayStart. WXPayBugHandle adds a 60-second timeout that reports failure when no reply
 * came for the current attempt.
 */
package com.pelranor.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelranor.common.AndroidApiSdk;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.List;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{

	private static final String s_strTag = "xxmjj.wxapi"+WXPayEntryActivity.class.getSimpleName();
	
    private static IWXAPI api;
    private static  boolean bNeedSendReq = false;
    private static  String mStrAppID = "";
    private static  String mSrNoncestr = "";
    private static String mStrPackage = "";
    private static String mStrPartenerID = "";
    private static String mStrPrePayID = "";
	private static String mStrSign = "";
	private static String mStrTimestamp = "";
	
	/**
	 * strGoodDec must hold at least eight "&&"-separated parts; index 0 is ignored, and fewer
	 * parts throw ArrayIndexOutOfBoundsException after PayStart has already marked a payment
	 * pending. goodsID, strCpOrder and money are not used.
	 */
	public static void Pay(int goodsID,String strGoodDec,String strCpOrder,float money)
	{
		WXSafePay.PayStart();
		String []strSp = strGoodDec.split("&&");
		String _mStrAppID = strSp[1];
		String _mSrNoncestr = strSp[2];
	    String _mStrPackage = strSp[3];
	    String _mStrPartenerID = strSp[4];
	    String _mStrPrePayID = strSp[5];
		String _mStrSign = strSp[6];
		String _mStrTimestamp = strSp[7];
		Log.i(s_strTag,"WeiXinVac strAppID="+_mStrAppID+",strNoncestr="+_mSrNoncestr+",strPackage="+_mStrPackage+",strPartenerID="+_mStrPartenerID
				+",strPrePayID="+_mStrPrePayID+",strSign="+_mStrSign+",strTimestamp="+_mStrTimestamp);
        IniWeiXinVacInfo(_mStrAppID,_mSrNoncestr,_mStrPackage,_mStrPartenerID,_mStrPrePayID,_mStrSign,_mStrTimestamp) ;
	    
		// Launched from AndroidApiSdk.m_pMainActivity, so that activity must be set before Pay is
		// called.
		Intent it= new Intent(AndroidApiSdk.m_pMainActivity,WXPayEntryActivity.class);
		AndroidApiSdk.m_pMainActivity.startActivity(it);
	}

	
	public static void IniWeiXinVacInfo(String mStrAppID,String mSrNoncestr,String mStrPackage,String mStrPartenerID,String mStrPrePayID,String mStrSign,String mStrTimestamp) 
	{
		bNeedSendReq = true;
		WXPayEntryActivity.mStrAppID = mStrAppID;
		WXPayEntryActivity.mSrNoncestr = mSrNoncestr;
		WXPayEntryActivity.mStrPackage = mStrPackage;
		WXPayEntryActivity.mStrPartenerID = mStrPartenerID;
		WXPayEntryActivity.mStrPrePayID = mStrPrePayID;
		WXPayEntryActivity.mStrSign = mStrSign;
		WXPayEntryActivity.mStrTimestamp = mStrTimestamp;
	}

@Override
	public void onCreate(Bundle bundle) 
{
	super.onCreate(bundle);
        // The API is created once with the first app id seen; later payments reuse it even if
        // mStrAppID changes.
        if(api == null)
        {
    		Log.i(s_strTag,"WXPayEntryActivity  api.registerApp="+mStrAppID);
            api = WXAPIFactory.createWXAPI(this, mStrAppID);
            boolean b = api.registerApp(mStrAppID);
    		Log.i(s_strTag,"WXPayEntryActivity  b= "+b);
        }
        // Install and version failures both report -2, the same code as a user cancel.
        if(!api.isWXAppInstalled())
        {
        	Toast.makeText(this.getApplicationContext(), "未安装微信",  Toast.LENGTH_LONG).show();
	    	finish();
	    	WXSafePay.PayResult(-2,"支付已取消");
			return;
        }
        
    	if(api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT)
        {
			Toast.makeText(this.getApplicationContext(), "微信版本过低,不支持未支付",  Toast.LENGTH_LONG).show();
	    	finish();
	    	WXSafePay.PayResult(-2,"支付已取消");
			return;
        }
        

        api.handleIntent(getIntent(), this);
        
		// When WeChat returns to this activity the flag is already clear, so only handleIntent
		// runs and the reply arrives in onResp.
		if(bNeedSendReq)
		{
			bNeedSendReq = false;
			final PayReq req = new PayReq();  
			req.appId = mStrAppID;
	        req.partnerId = mStrPartenerID;
	        req.prepayId = mStrPrePayID;
	        req.nonceStr = mSrNoncestr;
	        req.timeStamp = mStrTimestamp;
	        req.packageValue = mStrPackage;
	        req.sign = mStrSign;
			Log.i(s_strTag,"WXPayEntryActivity sendReq:appId="+req.appId+",partnerId="+req.partnerId+",prepayId="+req.prepayId
					+","+"nonceStr="+req.nonceStr+",timeStamp="+req.timeStamp+",packageValue="+req.packageValue+",sign="+req.sign);
	        api.sendReq(req);
			finish();
		}
		
		Log.i(s_strTag,"WXVacActivity  out----- ");
	}

	@Override
	 protected void onNewIntent(Intent intent) 
	{
		 super.onNewIntent(intent);
		 setIntent(intent);
		 api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			System.out.println("WXPayEntryActivity  COMMAND_GETMESSAGE_FROM_WX-----");
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			System.out.println("WXPayEntryActivity  COMMAND_SHOWMESSAGE_FROM_WX-----");
			break;
		default:
			System.out.println("WXPayEntryActivity  onReq(BaseReq req)  unknow type -----"+req.getType());
			break;
		}
	}



	@Override
	public void onResp(BaseResp resp) {
		
		Log.i(s_strTag,"WXPayEntryActivity onResp, errCode = " + resp.errCode+",type="+resp.getType());
		
		// Non-payment replies are ignored and just close the activity.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
		{
			
			switch(resp.errCode)
			{
			case BaseResp.ErrCode.ERR_OK:
				WXSafePay.PayResult( 1,"支付成功");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "支付被拒", Toast.LENGTH_LONG).show();
				WXSafePay.PayResult(-2,"支付被拒");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				WXSafePay.PayResult( -2,"支付已取消");
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
			default:
				Toast.makeText(this, "非成功回应:"+resp.errCode+" "+resp.errStr, Toast.LENGTH_LONG).show();
				WXSafePay.PayResult( -1,"非成功回应"+resp.errCode);
				break;
			}
		}
		
		finish();
	}
	
	/**
	 * Joins the pairs in list order as "name=value" with "&" between them and none after the last:
	 * [a=1, b=2] gives "a=1&b=2", which Util.sha1 then hashes. An empty list throws, because the
	 * final append reads index 0.
	 */
	private String genSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		int i = 0;
		for (; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());

		String sha1 = Util.sha1(sb.toString());
		
		Log.i(s_strTag, "sha1签名串："+sb.toString());
		Log.i(s_strTag, "genSign, sha1 = " + sha1);
		return sha1;
	}
	/**
	 * Unix time in seconds, not milliseconds.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
	
	/**
	 * Guards payment reporting: m_bSafePay marks an attempt that is still open, and m_iPayTime
	 * counts attempts so that a delayed timeout can tell whether it still belongs to the current
	 * one.
	 */
	public static  class WXSafePay
	{
		private static boolean m_bSafePay = false;
		private static int m_iPayTime = 0;
		public static void PayStart()
		{
			m_bSafePay = true ;
			m_iPayTime++;
		}
		
		/**
		 * Forwards only while an attempt is open and then closes it, so a second reply (from
		 * either activity or the timeout) for the same attempt is only logged.
		 */
		public static void PayResult(int ret,String strRet)
		{
			if(m_bSafePay)
			{
			    Log.i(s_strTag,"@log WXSafePay once time="+m_iPayTime);
		    	AndroidApiSdk.CallBackPayReuslt(ret,strRet);
			}
			else
				Log.i(s_strTag,"@log WXSafePay err time="+m_iPayTime);
			m_bSafePay = false;
		}
		
		//终极修复方案->判断sdk是否在支付状态->一分钟后失效
		public static void WXPayBugHandle()
		{
			// Example: PayStart makes m_iPayTime 3 and this call captures 3. If another PayStart
			// raises it to 4 within 60 s, the timer sees 3 != 4 and stays silent. If a real reply
			// already closed the attempt, PayResult only logs.
			if(m_bSafePay)
			{
				final int iTag  = m_iPayTime;
				Log.i(s_strTag,"@log WXSafePay.OnResume iTag="+iTag);
				
				Handler  handler = new Handler(Looper.getMainLooper() )
				{
					@Override
					public void handleMessage(Message msg) 
					{
						if(msg.what==1)
						{
							if(iTag==m_iPayTime)
								PayResult(-1,"没有收到通知");
							Log.i(s_strTag,"@log WXSafePay.OnResume iTag="+iTag+"; m_iLoginTime="+m_iPayTime);
						}
					}
				};
				int totalDelay = 60000;
				handler.sendEmptyMessageDelayed(1, totalDelay);
			}

		}
		
	}


}
