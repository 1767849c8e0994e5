/*
 * Receives WeChat SDK traffic for login, sharing and payment results, using state held in static
 * fields because the SDK starts a fresh activity instance. Callers first set up a request:
 * StartLogin sends an auth request directly, while IniShareInfo or IniShareImageInfo only store
 * share data. WeChat then brings up this activity, and onCreate either passes the incoming intent
 * to the API for a pending login or builds and sends the stored share request. onResp sends auth
 * results to the stored login callback, payment results to WXPayEntryActivity.WXSafePay, and any
 * other result to a toast. Every path uses the single IWXAPI that checkRegWXApp creates on first
 * use.
 */
package com.pelranor.sdk.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.Toast;

import com.pelranor.utils.BuildConfigUtil;
import com.pelranor.utils.ResourceUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WXEntryActivity  extends Activity implements IWXAPIEventHandler{

	private static String strLoginWXAppId = null;
	/**
	 * Reads the app id from BuildConfigUtil on first use and caches it; a null or empty value is
	 * read again on the next call.
	 */
	public static String GetWxAppId()
	{
		if(strLoginWXAppId==null||strLoginWXAppId.isEmpty())
		{
			strLoginWXAppId = BuildConfigUtil.GetWxAppId();
			System.out.println("GetWxAppId: "+strLoginWXAppId);
		}
		return strLoginWXAppId;
	}

	private static  IWXLoginCallback loginCallback;
	/**
	 * Reports -1 with a not-installed message through the callback when WeChat is missing.
	 * strGamePar travels as the auth state and comes back unchanged as resauth.state in onResp.
	 */
	public static void StartLogin(Context context,String strGamePar,IWXLoginCallback wxLoginCallback) 
	{
		loginCallback = wxLoginCallback;
		checkRegWXApp(context,GetWxAppId());
	    if (!apiSend.isWXAppInstalled())
	    {
	    	loginCallback.callbackWxLogin(-1,strGamePar,"微信未安装，请前往安装微信",GetWxAppId());
	    	return;
	    }
		// Must be set before sendReq so that the next onCreate treats its intent as the auth reply
		// and skips the share logic.
		bWaitLogin = true;
	    final SendAuth.Req req = new SendAuth.Req();  
	    req.scope = "snsapi_userinfo";  
	    req.state = strGamePar;
	    apiSend.sendReq(req);
	}

	private  static boolean bToSmallGame ;
	/**
	 * strPar is not stored; only the flag is set, and onCreate clears it without other effect.
	 */
	public static void IniSmallGameLaunchPar(String strPar)
	{
		bToSmallGame = true;
	}
	
	private static boolean bWaitLogin = false;
	
	private static IWXAPI apiSend ;
	
	private static boolean bNeedSendReq = false;
	private static String  strTitle = "";
	private static String  strSharedText = "";
	private static String strDownloadUrl = "";
	private static String strImagePath = "";
	private static boolean bToFriends = false; //分享好友还是朋友圈
	

	
	private static boolean bNeedSendWXPYQ = false;
	//图片分享到朋友圈
	
	public static void IniShareImageInfo(String _strTitle,String _strSharedText,String _strImagePath,String strEx) 
	{
		bNeedSendWXPYQ = true;
		strTitle = _strTitle;
		strSharedText = _strSharedText;
		strImagePath = _strImagePath;
		bToFriends = true;
		
		System.out.println("IniShareInfo: "+strTitle+" "+strSharedText);
	}
	
	/**
	 * Only stores the data; the webpage share is built and sent when WeChat next brings this
	 * activity up.
	 */
	public static void IniShareInfo(String _strTitle,String _strSharedText,String _strDownloadUrl,String strEx,boolean _bToFriends) 
	{
		bNeedSendReq = true;
		strTitle = _strTitle;
		strSharedText = _strSharedText;
		strDownloadUrl = _strDownloadUrl;
		bToFriends = _bToFriends;
		
		System.out.println("IniShareInfo: "+strTitle+" "+strSharedText);
	}
	

	/**
	 * Creates the API only once, so a later call with a different appId keeps the first one. The
	 * receiver repeats registration whenever WeChat broadcasts a refresh, and it is registered on
	 * the context passed in.
	 */
	public static void checkRegWXApp(Context context,final  String appId) {
		if (apiSend == null) {
			apiSend  = WXAPIFactory.createWXAPI(context, appId);
			apiSend.registerApp(appId);
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					apiSend.registerApp(appId);
				}
			}, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		System.out.println("WXEntryActivity  in----- appid  "+GetWxAppId()+"  "+bNeedSendReq);
		
		checkRegWXApp(this.getApplicationContext(),GetWxAppId());
		// The login reply returns here, before the install and version checks, so a login never
		// triggers a pending share.
		if(bWaitLogin)
		{
			bWaitLogin = false;
			apiSend.handleIntent(getIntent(), this);
			return;
		}
		if(!apiSend.isWXAppInstalled())
		{
			Toast.makeText(this.getApplicationContext(), "未安装微信",  Toast.LENGTH_LONG).show();
	    	finish();
			return;
		}

		if(bToSmallGame)
		{
			bToSmallGame = false;
		}
		// Timeline sharing needs a minimum WeChat API level; a lower level finishes without
		// sending.
		if(bToFriends)
		{
			int wxSdkVersion = apiSend.getWXAppSupportAPI();
	        if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) 
	        {
				Toast.makeText(this.getApplicationContext(), "微信版本过低,不支持朋友圈分享",  Toast.LENGTH_LONG).show();
		    	finish();
				return;
			}
		}
		apiSend.handleIntent(getIntent(), this);
		
		// If both flags are set, the webpage share wins and bNeedSendWXPYQ stays set for a later
		// launch.
		if(bNeedSendReq)
		{
			bNeedSendReq = false;
			WXWebpageObject webpageObject = new WXWebpageObject();
			webpageObject.webpageUrl = strDownloadUrl;
			 WXMediaMessage msg = new WXMediaMessage(webpageObject);
			msg.title =  strTitle; //分享title
			msg.description = strSharedText;  //分享文本
			Bitmap thum = BitmapFactory.decodeResource(getResources(),ResourceUtil.GetDrawable ("icon"));
			// The app icon is shrunk by imageZoom until its size falls to roughly 30 KB or less,
			// and then used as the thumbnail.
			msg.thumbData = Util.bmpToByteArray(imageZoom(thum, 30),true); //分享缩略图
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis())+"webpage";
			req.message = msg;
			req.scene = bToFriends?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;  //分享目标场景  分享到朋友圈或者好友
			boolean bSendOk = apiSend.sendReq(req);
			System.out.println("old share bSendOk="+bSendOk+",thumbData="+ msg.thumbData.length/1024  );
			finish();
		}
		else if(bNeedSendWXPYQ)
		{
			bNeedSendWXPYQ = false;
			WXMediaMessage msg= null;
			int nWidth = 640,nHeight = 1136;
			String filePath = strImagePath;
			File file = new File(filePath);
			// A missing or undecodable file leaves msg null, so nothing is sent and the activity
			// just finishes.
			if (!(file.isFile() && file.exists()))
			{
				System.out.printf("iamge not exist 0:"+filePath );
			}
			else
			{
				Bitmap bmp = BitmapFactory.decodeFile(filePath);
				if(bmp==null)
				{
					System.out.printf("iamge not exist 1:"+filePath+"\n" );
				}
				else
				{
					WXImageObject imgObj = new WXImageObject(bmp);
					
				    msg = new WXMediaMessage();
				    msg.mediaObject = imgObj;
				    // Scales to a fixed 640x1136 whatever the source aspect ratio is, and then
				    // builds the thumbnail from that copy.
				    Bitmap bmpnew =Bitmap.createScaledBitmap(bmp, nWidth, nHeight, true);
				    // Frees the full-size source only when scaling returned a separate bitmap
				    // object.
				    if (bmpnew != bmp) {
				        bmp.recycle(); 
				    }
					msg.thumbData = Util.bmpToByteArray(imageZoom(bmpnew, 30),true); //分享缩略图
					
				    SendMessageToWX.Req req = new SendMessageToWX.Req();
				    req.transaction = (bToFriends?"circle":"chat")+"&&img";
				    req.message = msg;
			   		req.scene = bToFriends?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
			    	boolean bSendOk = apiSend.sendReq(req);
					System.out.println("new share bSendOk="+bSendOk+",thumbData="+ msg.thumbData.length/1024  );
				}
			}
			finish();
		}
		
		System.out.println("WXEntryActivity  out----- ");
	}

	@Override
	 protected void onNewIntent(Intent intent) 
	{
		 super.onNewIntent(intent);
		 setIntent(intent);
		 apiSend.  handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			System.out.println("WXEntryActivity  COMMAND_GETMESSAGE_FROM_WX-----");
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			System.out.println("WXEntryActivity  COMMAND_SHOWMESSAGE_FROM_WX-----");
			break;
		default:
			System.out.println("WXEntryActivity  onReq(BaseReq req)  unknow type -----"+req.getType());
			break;
		}
	}



	@Override
	public void onResp(BaseResp resp) {
		
		// Success passes code 0 with the auth code as strRet; every other errCode passes 1 with a
		// message. Both echo the original state.
		if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
		{
			SendAuth.Resp resauth = (SendAuth.Resp)resp;
			String strErr = "";
			switch(resp.errCode)
			{
			case BaseResp.ErrCode.ERR_OK:
				loginCallback.callbackWxLogin(0,resauth.state,resauth.code,GetWxAppId());
				strErr = "成功";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				strErr = "拒绝授权";
				loginCallback.callbackWxLogin(1,resauth.state,strErr,GetWxAppId());
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				strErr = "取消授权";
				loginCallback.callbackWxLogin(1,resauth.state,strErr,GetWxAppId());
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				strErr = "不支持的操作";
				loginCallback.callbackWxLogin(1,resauth.state,strErr,GetWxAppId());
				break;
			default:
				strErr = "未知错误";
				loginCallback.callbackWxLogin(1,resauth.state,strErr,GetWxAppId());
				break;
			}
			
			finish();
			return;
		}
		
		// Payment replies routed here use the same mapping as WXPayEntryActivity.onResp: 1 on
		// success, -2 on denial or cancel, -1 otherwise.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
		{
			
			switch(resp.errCode)
			{
			case BaseResp.ErrCode.ERR_OK:
				WXPayEntryActivity.WXSafePay.PayResult( 1,"支付成功");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "支付被拒", Toast.LENGTH_LONG).show();
				WXPayEntryActivity.WXSafePay.PayResult(-2,"支付被拒");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				WXPayEntryActivity.WXSafePay.PayResult( -2,"支付已取消");
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
			default:
				Toast.makeText(this, "非成功回应:"+resp.errCode+" "+resp.errStr, Toast.LENGTH_LONG).show();
				WXPayEntryActivity.WXSafePay.PayResult( -1,"非成功回应"+resp.errCode);
				break;
			}
			
			
			
			finish();
			return;
		}
		
		// Any other response type is treated as a share result and only shown as a toast.
		String strErr = "";
		switch(resp.errCode)
		{
		case BaseResp.ErrCode.ERR_OK:
			System.out.println("WXEntryActivity   onResp  ERR_OK");
			strErr = "分享成功";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			System.out.println("WXEntryActivity   onResp  ERR_AUTH_DENIED");
			strErr = "分享失败";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			System.out.println("WXEntryActivity   onResp  ERR_USER_CANCEL");
			strErr = "分享取消";
			break;
		default:
			System.out.println("WXEntryActivity   onResp  unknow   "+resp.errCode+" "+resp.errStr);
			strErr = "分享失败";
		}
		Context contextThis = getApplicationContext();
		Toast.makeText(contextThis, strErr,  Toast.LENGTH_LONG).show();
		System.out.println("onRres  wxxx-----");
		finish();
	}
	

	/**
	 * code is -1 when WeChat is not installed, 0 on success (strRet holds the auth code) and 1 on
	 * failure (strRet holds a message).
	 */
	public static  interface   IWXLoginCallback
	{
		public void callbackWxLogin(int code,String state,String strRet,String strWxAppId);
	}
	
	
	/**
	 * Size is measured in whole KB by integer division, so 30 KB plus 1023 bytes counts as 30 and
	 * passes a limit of 30. Each pass scales both sides by 1/sqrt(mid/max) so the area shrinks by
	 * that ratio. For example, 120 KB against 30 gives rate 4 and halves width and height. The
	 * loop then measures again through Util.bmpToByteArray.
	 */
	private Bitmap imageZoom(Bitmap bitmap, double maxSize) {
        //图片允许最大空间   单位：KB
        double maxFileSize = maxSize;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        double mid = bytes.length / 1024;
        System.out.println("imageZoom:mid[%d]="+mid+",maxSize[%d]"+maxSize);
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        double rate = 0;
        while (mid > maxFileSize) {
        	rate = mid/maxFileSize;
        	bitmap = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(rate), bitmap.getHeight() / Math.sqrt(rate));
        	byte[] bufTmp = Util.bmpToByteArray(bitmap,false);
        	mid = bufTmp.length / 1024;
        }

        return bitmap;
    }
	
    /**
     * Scale factors are target size over current size for each axis; createBitmap with filtering
     * applies them to the whole image.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
            double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
    
	/**
	 * Returns the input unchanged when it already fits 96x96. Otherwise each axis is scaled on its
	 * own, so aspect ratio is lost: 192x96 gets scales 0.5 and 1.0 and becomes 96x96.
	 */
	public Bitmap createBitmapThumbnail(Bitmap bitMap) 
	{
	    int width = bitMap.getWidth();
	    int height = bitMap.getHeight();        
	    // 设置想要的大小
	    int newWidth = 96;
	    int newHeight = 96;     
	    // 计算缩放比例
	    if((width<=newWidth)&&(height<=newHeight))  
	    	return bitMap;
	    float scaleWidth = ((float) newWidth) / width;        
	    float scaleHeight = ((float) newHeight) / height;        
	    // 取得想要缩放的matrix参数        
	    Matrix matrix = new Matrix();         
	    matrix.postScale(scaleWidth, scaleHeight);        
	    // 得到新的图片      
	    Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,matrix, true);
	    return newBitMap;
	}
	
	
	/**
	 * 支持朋友圈分享的最低微信版本
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = Build.TIMELINE_SUPPORTED_SDK_INT;
}
