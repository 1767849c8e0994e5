/*
 * Static bridge that lets the game's script layer reach Android: callers pass strings and many
 * methods answer with strings such as "1" or "0". Init must run first, because the methods reach
 * the platform through the stored m_pMainActivity and the UI methods post to handlerMsg. Dialogs,
 * toasts, exit and queued callbacks are posted as a Message whose what is one of the codes below,
 * and GCMsgHandler carries them out on the looper of the thread that called Init. Events going
 * back to the script layer pass through UnityMessager as pipe-separated strings. A few static
 * fields cache device values or the last launched game between calls.
 */
package com.pelranor.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.pelranor.bydrqp.nfilehelper.InstallPermissionSettingActivity;
import com.pelranor.bydrqp.nfilehelper.ShareFileHelper;
import com.pelranor.configs.PokerConf;
import com.pelranor.sdk.gaia.BookSdk;
import com.pelranor.utils.ActivityUtil;
import com.pelranor.utils.ApplicationUtil;
import com.pelranor.utils.notch.AndroidLiuHai;
import com.pelranor.utils.notch.NotchUtil;
import com.pelranor.webview.WebViewManage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidApi {
	/**
	 * Message.what codes posted to handlerMsg; GCMsgHandler acts only on the codes in its switch
	 * and ignores the rest, so a new code needs a case there too.
	 */
	public static final int SHOW_COUTION_DLG_MSG = 161;
	public static final int SHOW_DOWNLOAD_DLG_MSG = 162;
	public static final int SHOW_WEB_VIEW_MSG   = 163;
	public static final int GAME_EXIT_MSG   = 164;
	public static final int WEB_VIEW_QUIT_MSG   = 165;
	public static final int WEB_VIEW_PARAM   = 178;
	public static final int SHOW_TIPS_MSG = 166;
	public static final int SHOW_UPDATE_DLG_MSG = 167;
	public static final int SHOW_BAIDU_PUSH_MSG = 168;
	public static final int BAIDU_RESPONSE_MSG = 169;
	public static final int UNITY_MAIN_HANDLE = 193;
	public static final int WEB_DIALOG_QUIT_MSG=242;

	private static final String s_strTag = "xxmjj."+AndroidApi.class.getSimpleName();
	static String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	
    /**
     * Set by SetCmdLine and returned unchanged by GetCmdLine; empty until set.
     */
    static  String g_strCmdLine="";
	/**
	 * Set by Init when the app_section value is "test", and passed to GlobalMethod.GetSDResPath to
	 * pick the resource path.
	 */
	public static boolean bIsTest = false;
	/**
	 * Cache for GetSelfVersion; an empty string means it has not been computed yet.
	 */
	private static String m_strAppVersion = "";
	/**
	 * Copy buffer of 10240 bytes shared by every call of CopyModelToSdcard.
	 */
	static byte[]  tmpBuffer = new byte[10240];
	/**
	 * Cache for GetWifiMac: null until the first lookup, then the address or an empty string.
	 */
	public static String strWifiMac = null;
	
	/**
	 * Game id, user id and user name from the last launch that OpenApp actually started; a change
	 * in any of them makes the next OpenApp kill the target's running process first.
	 */
	private static int g_iLastOpenGameID = 0;
	private static int g_iLastUserID = 0;
	private static String m_strLastUserName = "";
	/**
	 * Last battery percentage stored by GetDevicePower's receiver; -1 until a broadcast has been
	 * handled.
	 */
	public static int iLevel = -1;
	/**
	 * Share type parsed from the last GameShare call.
	 */
	public static int iShareType = 0;
	public static Activity m_pMainActivity = null;
	public static Handler handlerMsg = null;
	/**
	 * These three delegate to UnityMessager's listener table, keyed by the main command name.
	 */
	public static void SetCallBack(String mainComandName,String unityFunName){
		UnityMessager.SetListener(mainComandName,unityFunName);
	}
	public static void AddCallBack(String mainComandName,String unityFunName){
		UnityMessager.AddListener(mainComandName,unityFunName);
	}
	
	
	public static void DelCallBack(String mainComandName){
		UnityMessager.RemoveListener(mainComandName);
	}


	/**
	 * Intent last scheduled by pushMessage, or built by ClearNotification, so that both work on
	 * the same alarm.
	 */
	private static Intent pushItem;
	/**
	 * The cancel matches the alarm by action, package and request code 0. Extras are not part of the match,
	 * so a fresh intent with the same action is enough when nothing was scheduled in this process.
	 */
	public static void ClearNotification(){
		try{
			if(pushItem == null ){
				pushItem = new Intent("UNITY_NOTIFICATOR");
				pushItem.setPackage(m_pMainActivity.getPackageName());
			}
			AlarmManager am = (AlarmManager)m_pMainActivity.getSystemService(Activity.ALARM_SERVICE);
			PendingIntent sender = PendingIntent.getBroadcast(m_pMainActivity, 0, pushItem, 0);
			am.cancel(sender);	
		}catch (Exception e){
		}	
	}
	/**
	 * From API 21 the answer is true when the device lists any 64-bit ABI. Older releases check
	 * whether the first line of /proc/cpuinfo mentions aarch64, and return false when the file
	 * can't be read.
	 */
	public static boolean Is64bitSystem() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_64_BIT_ABIS.length > 0;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String abi = reader.readLine();
            reader.close();

            return abi.contains("aarch64");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * Expects param as delay_appname_title_content split on underscores, so an underscore inside a
	 * field shifts or cuts the later ones. For example, "60_Game_Hi_Body" fires the
	 * UNITY_NOTIFICATOR broadcast about 60 seconds from now with those three extras. The alarm
	 * uses request code 0 on the same action that ClearNotification cancels. Setting an alarm with
	 * an equal PendingIntent replaces the earlier one.
	 */
	public static void pushMessage(String param) {
		
		int customPushID=Integer.parseInt(param.split("_")[0]);
		Intent intent=new Intent("UNITY_NOTIFICATOR");
		intent.setPackage(m_pMainActivity.getPackageName());
		intent.putExtra("appname", param.split("_")[1]);
		intent.putExtra("title", param.split("_")[2]);
		intent.putExtra("content", param.split("_")[3]);
		PendingIntent sender=PendingIntent.getBroadcast(m_pMainActivity, 0, intent, 0);
		AlarmManager am = (AlarmManager)m_pMainActivity.getSystemService(Activity.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND,customPushID);
		// Kept so that ClearNotification cancels with this same intent.
		pushItem = intent;
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}

	public static void SetCmdLine(String strCmd){
		g_strCmdLine=strCmd;
	}
	public static String GetCmdLine(){
		return g_strCmdLine;
	}
	/**
	 * Builds a compact version from the package version name by dropping the first dot and cutting
	 * at the next one: "1.2.3" becomes "12.3" and then "12". The result is cached in
	 * m_strAppVersion, so every later call in the process returns the first value.
	 */
	public static String GetSelfVersion(){
		
		if(m_strAppVersion.length()>0) return m_strAppVersion;		
		
		String strVersion = GlobalMethod.GetSelfAppVersionName(m_pMainActivity);
		int iPos1 = strVersion.indexOf('.');
		strVersion = strVersion.substring(0,iPos1) + strVersion.substring(iPos1+1);	
		
		int iPos2 = strVersion.indexOf('.');
		if(iPos2!=-1) strVersion = strVersion.substring(0,iPos2);		
		
		Log.d(s_strTag, "GetSelfVersion => strVersion :" + strVersion);
		m_strAppVersion = strVersion;
		return strVersion;
	}
	/**
	 * Requests a launcher shortcut at most once per version string. The preference key includes
	 * GetSelfVersion, and the key is written before the launcher is asked, so a request that fails
	 * is not repeated for that version. The method also stops when hasShortcut finds a favorites
	 * row with the app's label. Otherwise it sends the legacy INSTALL_SHORTCUT broadcast with the
	 * app_icon drawable, the app_name string and a launcher intent for the current activity class.
	 */
	public static void AddShortCut(){
		Log.d(s_strTag, "开始添加快捷方式");
		try
		{
			String strVer =  "";
			SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(m_pMainActivity);
			strVer = "forest_key_shortcut_qpbylwb" + GetSelfVersion();   //hot update change version
			int int_Temp = pre.getInt(strVer,0);
			Log.d(s_strTag, "添加快捷方式 strVer="+strVer+",int_Temp="+int_Temp);
			if(int_Temp!=0) return;
	
		
			SharedPreferences.Editor editor = pre.edit();
			editor.putInt(strVer, 1);
			editor.commit();
		}
		catch(Exception ex)
		{
			Log.e(s_strTag, "添加快捷方式 error="+ex.toString());
		}		
		
		// Also reached when the preference step throws, because the catch only logs.
		if(hasShortcut(m_pMainActivity)){
			return;
		}			
		
		
		//快捷方式的图标
		int iconId = m_pMainActivity.getResources().getIdentifier("app_icon", "drawable", GetSelfPackageName());
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");		
		//快捷方式的名称
		int appNameId = m_pMainActivity.getResources().getIdentifier("app_name", "string", GetSelfPackageName());
		String strAppName = m_pMainActivity.getResources().getString(appNameId);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, strAppName);
		
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(m_pMainActivity,iconId);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		//添加快捷方式的操作是否能重复
		shortcutintent.putExtra("duplicate", false);
		//点击快捷方式后的跳转
		Intent intent=new Intent(Intent.ACTION_MAIN);
    	intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    	intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
    	intent.addCategory(Intent.CATEGORY_LAUNCHER);
    	intent.setClass(m_pMainActivity, m_pMainActivity.getClass());
    	shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		//发送快捷方式添加的动作
		m_pMainActivity.sendBroadcast(shortcutintent);			
		
		Log.d(s_strTag, "添加快捷方式 iconId="+iconId+",appNameId="+appNameId+",strAppName="+strAppName+",iconRes="+iconRes);
		
	}
	/**
	 * Scans the content providers of every installed package and returns the authority of the
	 * first one whose read or write permission equals the given name, or null when none matches.
	 */
	static String getAuthorityFromPermission(Context context, String permission) {
        if (permission == null)
            return null;
        // Without GET_PROVIDERS, info.providers is null for every package.
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packInfos != null) {
            for (PackageInfo info : packInfos) {
                ProviderInfo providers[] = info.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (permission.equals(provider.readPermission))
                            return provider.authority;
                        if (permission.equals(provider.writePermission))
                            return provider.authority;
                    }

                }
            }

        }
        return null;
    }
	
	/**
	 * Looks up the launcher's settings provider by its read permission, then by its write
	 * permission, and queries its favorites table for rows titled with this app's label; any such
	 * row gives true. A missing provider, a null cursor or any exception gives false.
	 */
	public static boolean hasShortcut(Context cx) {
		Uri uri = null;
        Cursor c = null;

        String appName=null;
        String AUTHORITY = null;
        boolean bHasShortcut=false;
        try {
        	PackageManager pManager = cx.getPackageManager();
        	appName = pManager.getApplicationLabel(
        			pManager.getApplicationInfo(
        					cx.getPackageName(),
        					PackageManager.GET_META_DATA)).toString(); 
            AUTHORITY = getAuthorityFromPermission(cx, "com.android.launcher.permission.READ_SETTINGS");
                if(AUTHORITY== null) {
                    AUTHORITY = getAuthorityFromPermission(cx,"com.android.launcher.permission.WRITE_SETTINGS");  
                }
                if(AUTHORITY== null) {
                	Log.e(s_strTag, "判断是否有快捷方式 title:no authority");  
                	return false;
                }
                uri = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");  
            
           c = cx.getContentResolver().query(uri, null, "title=?", new String[]{appName}, null);
           if(c != null && c.getCount() > 0) {
               bHasShortcut=true;
           }
           if(c != null) c.close();
    
        } catch (Exception e) {
        	Log.e(s_strTag, "判断是否有快捷方式 error="+e.toString());
        }
        
        Log.d(s_strTag, "判断是否有快捷方式 title="+appName+",result="+bHasShortcut+",sdk="+Build.VERSION.SDK_INT+",uri="+uri+",c="+uri+",AUTHORITY="+AUTHORITY);

        return bHasShortcut;
    }
	
	/**
	 * Replaces strDest with a byte copy of the asset strSource. The old file is deleted first,
	 * then the asset is streamed through tmpBuffer until read returns no more bytes. Returns true
	 * on success and false on any IOException.
	 */
	public static boolean CopyModelToSdcard(String strSource,String strDest)
    {  
        try
        {        	
        	File file = new File(strDest);
        	if(file.exists())  file.delete();
        	
            try (InputStream  is= m_pMainActivity.getResources().getAssets().open(strSource);  
                 OutputStream output= new FileOutputStream(strDest))
            {
                int iLen = 0;
                while( (iLen=is.read(tmpBuffer)) > 0)
                {
                	output.write(tmpBuffer,0,iLen);
                }  
                output.flush();  
            }
            
            Log.i(s_strTag,"CopyModelToSdcard: "+strSource+" "+strDest);
            return true;
        }catch (IOException e) { 
            e.printStackTrace(); 
        }  
    	Log.i(s_strTag,"CopyModelToSdcard Exception: "+strSource+" "+strDest);
    	return false;
    }
    public static void CopyTextToClipboard(String strMsg)
    {  
    	ClipboardManager cm = (ClipboardManager) m_pMainActivity.getSystemService(Context.CLIPBOARD_SERVICE); 
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("gametxt", strMsg));
    }
    public static String GetSelfPackageName()
    {
    	return  m_pMainActivity.getPackageName();
    }
    /**
     * The argument is ignored. The exit is posted so that GCMsgHandler finishes the activity and
     * kills the process from its own thread.
     */
    public static void GameExit(String strNull)
    {
    	Message  msg = new Message();
    	msg.what = GAME_EXIT_MSG;   	
    	handlerMsg.sendMessage(msg);  
    }
    
	
	/**
	 * True only when the external storage state is MEDIA_MOUNTED; a read-only mount reports a
	 * different state and gives false.
	 */
	public static boolean IsSDCardExist()
	{
		boolean bSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(bSDCardExist) return true;
		
		return false;
	}//SDCARD是否存在
	
		
	
	
	//============== 获取MacAddress  ClientId =======================================//
	public static String GetOAID()
	{
		return AndroidApiSdk.GetOAID();
	}
	public static String GetMacAddr()
	{        
        BookSdk bookSdk = BookSdk.GetInstance();
        String strMac = bookSdk.GetMac();
        return strMac;	
	}

	/**
	 * Looks up the Wi-Fi MAC once per process. A missing service, missing connection info or a
	 * null address each cache an empty string, so later calls return "" without asking again.
	 */
	public static String GetWifiMac()
	{
		if(strWifiMac!=null) return strWifiMac;
		WifiManager wifiMan = (WifiManager) m_pMainActivity.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		if(wifiMan==null) 
		{
			strWifiMac="";
			return "";
		}
		
		WifiInfo info = wifiMan.getConnectionInfo();
		if(info==null) 
		{
			strWifiMac="";
			return "";
		}
		strWifiMac = info.getMacAddress();
		if(strWifiMac == null) strWifiMac="";
        Log.i(s_strTag,"GetWifiMac :    "+strWifiMac);
		
		return strWifiMac;
	}
	
	public static String GetNetStatusName()
	{
		return GlobalMethod.GetNetStatusName(m_pMainActivity);
	}
	/**
	 * Returns "1" for portrait when the display is taller than it is wide, else "0", which
	 * includes a square display.
	 */
	public static String GetScreenOrientation()	
	{
		DisplayMetrics dm = new DisplayMetrics();  
        m_pMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);  //分辨率  
        if(dm.heightPixels > dm.widthPixels ) return "1"; //竖屏
        
        return "0";
	}
	
	/**
	 * Shows a caution dialog with one button labelled strConfirm; strCancel is not used.
	 */
	public static void ShowOSMsg(String strTitle,String strMsg,String strConfirm,String strCancel)
	{
		CoutionDlgMsg.ShowCoutionDlg(strTitle,strMsg,strConfirm);
		
		return; 

	}
	
    
    /**
     * Truncated to 31 characters, the same limit GetDeviceUserName applies to the model name.
     */
    public static String GetOsVersion()
    {
    	String strVersion = Build.VERSION.RELEASE; 
    	if(strVersion.length()>31)
    	{
    		strVersion = strVersion.substring(0, 31);
    	}
    	return strVersion;
    }
    public static String GetDeviceUserName()
    {
    	String model= Build.MODEL; 
        if(model.length()>31)
    	{
        	model = model.substring(0, 31);
    	}
    	return model;
    }	
	/**
	 * Reads the label resource of this package. Any failure, such as a label that has no resource
	 * id, returns the fixed fallback name instead.
	 */
	public static String GetAppName()
	{
		try
		{
			PackageManager packageManager = m_pMainActivity.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
			m_pMainActivity.getPackageName(),0);
			int labelRes = packInfo.applicationInfo.labelRes;		
			return m_pMainActivity.getResources().getString(labelRes);				
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
		
		return "超燃之战";
	}	
	
	///////////////////////////// 版本更新  ///////////////////////////////////////
	public static void UpdateApkByUrl(String strUrl )	
	{
		// Only posts the URL; GCMsgHandler then shows the update dialog, whose confirm button
		// opens the URL through OpenBrowser.
		Log.i(s_strTag,"UpdateApkByUrl"+"  "+strUrl);
		
		Message  msg = new Message();
    	msg.what = SHOW_UPDATE_DLG_MSG;
    	msg.obj = strUrl;
    	handlerMsg.sendMessage(msg);  
	}
	
	/**
	 * The gaia SDK gets the first chance to show the page. Only a reply of "false" falls back to
	 * WebViewManage, in landscape when strDir is "1" and in portrait otherwise.
	 */
	public static void OpenWebView(String strUrl,String strTitle,String strDir)
	{
		Log.i(s_strTag,"OpenWebView"+"  "+strUrl+"  "+strTitle+" "+strDir);
		
		
		String strRet = AndroidApiSdk.sdkCommand("gaia", "OpenWebView", strUrl,"",strDir);
		if(strRet.equals("false"))  //未实现
		{
			if(strDir.equalsIgnoreCase("1"))
				WebViewManage.ShowWebView(m_pMainActivity,strTitle,strUrl,"land");//横屏
			else
				WebViewManage.ShowWebView(m_pMainActivity,strTitle,strUrl,"port");//竖屏
		}
	}
	
	/**
	 * Width and height are only logged; the page always opens in landscape through WebViewManage.
	 */
	public static void OpenWebViewWithSize(String strUrl,String strTitle,String strWidth,String strHeight)
	{
		Log.i(s_strTag,"OpenWebViewWithSize"+"  "+strUrl+"  "+strTitle+" "+strWidth+" "+strHeight);
		
		 
		WebViewManage.ShowWebView(m_pMainActivity,strTitle,strUrl,"land");//强制横屏
	}	

	
	/**
	 * Returns "1" only when the SIM is in the READY state.
	 */
	public static String CanSendSMS()
	{
		TelephonyManager tm = (TelephonyManager) m_pMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm.getSimState()==TelephonyManager.SIM_STATE_READY) return "1";
		return "0";		
	}
	
	
	///////////// sign //////////////////////
	public static String GetSelfAppSign()
	{
		return ApkSignInfo.getSignMd5Str(m_pMainActivity.getApplicationContext());
	}	

	//////////订购号码//////////////////////////////////////////////
	public static String GetIMSI()
	{
		// Returns the subscriber id, or the literal string "null" when the telephony service is
		// missing or the id is unavailable. Exceptions from getSubscriberId, such as a missing
		// permission, are caught and also give "null".
		Log.v(s_strTag,"GetIMSI Start");
		TelephonyManager mTelephonyMgr = (TelephonyManager)m_pMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if(mTelephonyMgr==null) 
		{
			Log.v(s_strTag,"GetIMSI = null");
			return "null";
		}	
		
		String strPhoneNum = null;
		try
		{
			strPhoneNum = mTelephonyMgr.getSubscriberId();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
    	if(strPhoneNum==null)
    	{
    		Log.v(s_strTag,"GetIMSI = null");
    		strPhoneNum = "null";
    	}   	
	
    	Log.i(s_strTag,"GetIMSI"+"  "+strPhoneNum);
    	
		return strPhoneNum;
	}
	/**
	 * Bodies without the substring nsjzc are split by divideMessage and sent as a multipart SMS.
	 * Bodies that contain it go out as a single text with a sent PendingIntent on an empty intent.
	 * Send failures are only printed, and both arguments are logged in every case.
	 */
	public static void SendSMS(String strAddBody,String strDesPhone)
	{
		SmsManager smsManager = SmsManager.getDefault(); 
		try
		{
				if( strAddBody.indexOf("nsjzc") == -1 )
				{
						ArrayList<String> divideContents = smsManager.divideMessage(strAddBody); 
			        	smsManager.sendMultipartTextMessage(strDesPhone, null, divideContents, null, null);
				}
				else
				{
					Intent sentIntent = new Intent(); 
			        PendingIntent sentPI = PendingIntent.getBroadcast(m_pMainActivity, 0,sentIntent, 0);   
			        //发送短信
			        smsManager.sendTextMessage(strDesPhone, null, strAddBody, sentPI, null);
				}
				
			    
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		

		Log.i(s_strTag,"DesPhone "+strDesPhone);
		Log.i(s_strTag,"SendSMS "+strAddBody);
	}
	/**
	 * Normalises the line number to 11 digits. "+8613800138000" (14 characters with +86) becomes
	 * "13800138000", an 11-character value is kept as it is, and any other length or a null number
	 * gives the string "null".
	 */
	public static String GetPhoneNum()
    {    	
    		TelephonyManager tm = (TelephonyManager) m_pMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
    		String strPhoneNum =  tm.getLine1Number();
    		if(strPhoneNum != null)
    		{
    			// strip the +86 country prefix
        	    if( strPhoneNum.length() == 14 && strPhoneNum.startsWith("+86") )
        	    {
        	    	strPhoneNum = strPhoneNum.substring(3);
        	    }
        	    else if(strPhoneNum.length() != 11)
        	    {
                    strPhoneNum = "null";
        	    }        	   
    		}    		
        	else
        	{
        		strPhoneNum = "null";
        	}
    		
        	Log.i(s_strTag,"GetPhoneNum"+"  "+strPhoneNum);
    		return strPhoneNum;

    }

	public static String GetNetWorkOperator()
	{
		String strPhoneType = ""+GlobalMethod.GetNetWorkOperator(m_pMainActivity);
		return strPhoneType;
	}
	
	/**
	 * Accepts two CJK characters followed by up to eight CJK characters, ASCII letters, digits or
	 * underscores, so 2 to 10 characters in all. Two CJK characters followed by "ab1" give "1",
	 * while "abc" gives "0" because it lacks the leading CJK pair.
	 */
	public static String CheckNickNameCorrect(String strNickName)
	{
	       String nameRegex = "^[\u4e00-\u9fa5][\u4e00-\u9fa5][\u4e00-\u9fa5A-Za-z0-9\\_]{0,8}$";
	       Pattern pattern = Pattern.compile(nameRegex);  
	       Matcher matcher = pattern.matcher(strNickName); 
	       if(matcher.matches()) return "1";   
		
		return "0";
	}
	
	/**
	 * Leaves the exit to ApplicationUtil and always returns false.
	 */
	public static boolean ExitGame()
	{
		ApplicationUtil.ExitApp();
		return false;
	}
	
	public static boolean IsOsInitFinished()
	{	
		return AndroidApiSdk.IsOsInitFinished();
	}


	/**
	 * strUrl is used as a package name: the result is "1" when that package is installed and "0"
	 * when getPackageInfo throws NameNotFoundException.
	 */
	public static String CanOpenApp(String strUrl)
	{
		PackageInfo pinfo = null;
		try {
			pinfo = m_pMainActivity.getPackageManager().getPackageInfo(strUrl,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pinfo != null) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * Launches strActivityName in package strUrl with login extras and returns "1", or returns "0"
	 * when neither that activity nor the lobby fallback resolves. Before launching, it kills the
	 * target's running process when the target is the lobby package, or when the user name, game
	 * id or user id differs from the last successful launch.
	 */
	public static String OpenApp(String strUrl ,String strActivityName,String strUserName,String strPassword,String szUserLoginData)
	{
			boolean bNeedKill = false;
			if(strUrl.equals("com.pelranor.lobby"))	bNeedKill = true;
			if(!strUserName.equals(m_strLastUserName))	bNeedKill = true;
			   
			int iGameID = 0;
			int iUserID = 0;
			// szUserLoginData is hex text holding little-endian values: characters 0..7 are the
			// game id and 16..23 the user id. For "0A000000" the pairs are read as
			// "00","00","00","0A", which gives "0000000A" = 10.
			if(szUserLoginData.length()>6)
			{ 		  	
				// game id: little-endian hex in chars 0..7
				StringBuffer sb = new StringBuffer();   			
				for(int i = 6; i >= 0; i -= 2)  
				{  
					sb.append(szUserLoginData.substring(i,i+2));  
				}  
				iGameID = Integer.parseInt(sb.toString(),16);
				
				// When the data has fewer than 24 characters, the user id stays 0.
				if(szUserLoginData.length()>=24)
				{
					// user id: little-endian hex in chars 16..23
					sb = new StringBuffer();  
					for(int i = 22; i >= 16; i -= 2)  
					{  				
						sb.append(szUserLoginData.substring(i,i+2));  
					}  
					iUserID = Integer.parseInt(sb.toString(),16);				
				}
				if(g_iLastOpenGameID!=iGameID || g_iLastUserID!=iUserID) bNeedKill = true;  				
			}  
			Log.i(s_strTag,"g_iLastOpenGameID:" + g_iLastOpenGameID+",iGameID="+iGameID+",g_iLastUserID="+g_iLastUserID+",iUserID="+iUserID+",m_strLastUserName="+m_strLastUserName+",strUserName="+strUserName+",bNeedKill="+bNeedKill);
			
			if(bNeedKill)
			{
				ActivityManager mActivityManager = (ActivityManager) m_pMainActivity.getSystemService(Context.ACTIVITY_SERVICE);				
		        List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
		        for(ActivityManager.RunningAppProcessInfo rapi:list) 
		        {
		        	if(rapi.processName.equals(strUrl))
		            {
			        	Log.i(s_strTag,"11processName: " + rapi.processName);
		                android.os.Process.killProcess(rapi.pid);                      
		                // Build.VERSION.SDK is the API level as a string. Before FROYO the code
		                // calls restartPackage; later releases use killBackgroundProcesses.
		                if(Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
		                {
		                    mActivityManager.restartPackage(rapi.processName);
		                }
		                else
		                {
		                    mActivityManager.killBackgroundProcesses(rapi.processName);
		                }
		            }
		        }
			}
			
			
			
			Log.i(s_strTag,"strUrl:" + strUrl);
			Log.i(s_strTag,"strActivityName:" + strActivityName);
			Log.i(s_strTag,"strUserName:" + strUserName);
			Log.i(s_strTag,"szUserLoginData:" + szUserLoginData);
			
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName(strUrl,strActivityName));
    		
			// The target receives the credentials as extras on an ACTION_SEND intent. For the
			// crazyhammer package, the login data goes in the intent's data URI instead.
			intent.setAction(Intent.ACTION_SEND);
			
			if(strUserName.length()>0)
			{
				intent.putExtra("userName", strUserName);  
				intent.putExtra("password", strPassword);  			
			}
			
			if(szUserLoginData.length()>0)
			{
				if(strUrl.equalsIgnoreCase("air.com.pelranor.crazyhammer"))
				{
					Log.i(s_strTag,"-------------intent.setData---------------");
					intent.setData(Uri.parse(szUserLoginData));
				}
				else
				{
		    		intent.putExtra("dateUser", szUserLoginData);  
		    		intent.setType("text/plain");
				}
				
			}
			// The intent is resolved before starting, so a missing activity leads to the lobby
			// retry rather than an exception from startActivity. The last-launch fields change
			// only after a start.
			List<ResolveInfo> lists = m_pMainActivity.getPackageManager().queryIntentActivities(intent, 0);
    		boolean bIsValid = !lists.isEmpty();    		
    		if(bIsValid)
    		{
    			m_pMainActivity.startActivity(intent);
        		g_iLastOpenGameID = iGameID;
        		g_iLastUserID = iUserID;	
        		m_strLastUserName = strUserName;
        		return "1";
    		}
    		// Ends the recursion: the retry below uses the lobby activity name, so a second miss
    		// returns "0".
    		if(strActivityName.equalsIgnoreCase("com.pelranor.lobby.lobby"))
    		{
    			return "0";
			}
		
		return OpenApp(strUrl,"com.pelranor.lobby.lobby",strUserName,strPassword,szUserLoginData);
	}
	/**
	 * Registers a one-shot battery receiver and returns iLevel as it stands now, which comes from
	 * an earlier broadcast; the first call returns "-1". The receiver unregisters itself when it
	 * runs and stores level*100/scale, so a level of 45 with a scale of 50 gives 90.
	 */
	public static String GetDevicePower()
	{
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				context.unregisterReceiver(this);
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int level = -1; // percentage, or -1 for unknown
				if (rawlevel >= 0 && scale > 0) {
					level = (rawlevel * 100) / scale;
					Log.i(s_strTag, "level: " + level);
					iLevel = level;
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		m_pMainActivity.registerReceiver(receiver, filter);
		return  String.valueOf(iLevel);
	}
	/**
	 * Android 7.0 and later need a content Uri and the install-permission screen; older releases
	 * get a file Uri. Exceptions from either path are printed and dropped.
	 */
	public static void InstallApp(String strPath)
	{
	try{
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
	                //7.0及以上
	                InstallAppV7(strPath);
	        }else {
	        	InstallAppLow7(strPath);
	        }
	}catch (Exception e){
		e.printStackTrace();
	}
	}
	private static void InstallAppV7(String szPath)	{
		//7.0需要跳转到安装界面
		File apkFile = new File(szPath);
		if( apkFile.exists()){
			Uri contentUri = ShareFileHelper.adaptorUriFromFile(m_pMainActivity, apkFile);

			InstallPermissionSettingActivity.ReqInstallApk(m_pMainActivity,contentUri,false);
		}else{
			CoutionDlgMsg.ShowCoutionDlg("错误", "安装文件不存在", "确定");
		}
	}

	private static void InstallAppLow7(String szPath)	{
		File apkFile = new File(szPath);
		if( apkFile.exists()){
			// Mode 644 makes the APK readable by other users, which includes the package installer
			// reading the file Uri.
			GlobalMethod.exec(new String[]{"chmod","644",szPath});
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);

			Uri	uri = Uri.fromFile(apkFile);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			Log.i(s_strTag,"InstallGame uri="+uri);
			m_pMainActivity.startActivity(intent);
		}else{
			CoutionDlgMsg.ShowCoutionDlg("错误", "安装文件不存在", "确定");
		}
	}
	
	/**
	 * Opens the system uninstall prompt for the package named by strUrl.
	 */
	public static void DeleteApp(String strUrl)	
	{
		Uri uri = Uri.parse("package:"+strUrl);
		Log.i(s_strTag,"DeleteGame uri="+uri);
    	Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        m_pMainActivity.startActivity(intent);
	}
	
	/**
	 * Checks three 11-digit patterns, each beginning with 1 and followed by a set of allowed
	 * second and third digits; a match on any of them gives "1".
	 */
	public static String CheckPhoneNumCorrect(String strPhoneNum)
	{
       Pattern pattern = Pattern.compile("^[1]{1}(([3]{1}[4-9]{1})|([5]{1}[0-2|7-9]{1})|([8]{1}[2|3|4|7|8]{1})|([4]{1}[7]{1}))[0-9]{8}$");  
       Matcher matcher = pattern.matcher(strPhoneNum); 
       if(matcher.matches()) return "1"; 
       
       pattern = Pattern.compile("^[1]{1}(([3]{1}[0-2]{1})|([5]{1}[5|6]{1})|([8]{1}[5|6]{1}))[0-9]{8}$");  
       matcher = pattern.matcher(strPhoneNum); 
       if(matcher.matches()) return "1";   
       
       pattern = Pattern.compile("^[1]{1}(([3]{1}[3]{1})|([5]{1}[3]{1})|([8]{1}[0|1|9]{1}))[0-9]{8}$"); 
       matcher = pattern.matcher(strPhoneNum); 
       if(matcher.matches()) return "1";   
	       
	    return "0";
	}
	//GetSDResPath
	public static String GetSDResPath()
	{
		return GlobalMethod.GetSDResPath(m_pMainActivity, bIsTest);
	}
	
	/**
	 * Must run before any other method. It stores the activity, creates the handler on the calling
	 * thread's looper, caches the version and sets up full screen. The app_section key in the
	 * agent.txt asset, which defaults to agent_info, turns on test mode when it equals "test". On
	 * 32-bit devices a long toast warns the player.
	 */
	public static void Init(Activity act)
	{
		m_pMainActivity = act;
		handlerMsg = new GCMsgHandler(m_pMainActivity);

		GetSelfVersion();
		{
			AndroidLiuHai.IniFullScreen(m_pMainActivity);
		}

		String strSection = "agent_info";
		strSection = PokerConf.AssetsGetValueStr(m_pMainActivity, "app_section", "agent.txt", strSection);
		
		bIsTest = false;
		if(strSection.equals("test")) bIsTest=true;
		
		Log.i(s_strTag,"IniAndroidApi Section "+strSection+" "+bIsTest);
		if(!Is64bitSystem())
		{
			Toast.makeText(m_pMainActivity,"您的设备是32位系统,如要稳定运行请选择64位系统",Toast.LENGTH_LONG).show();		
		}
	}	

	/**
	 * nTime is the vibration length in milliseconds.
	 */
	public static void StartVibrator(int nTime)
	{  
		Vibrator vibrator = (Vibrator)m_pMainActivity.getSystemService(Context.VIBRATOR_SERVICE); 
		vibrator.vibrate(nTime);
	}
	////////////////////// 打開瀏覽器  /////////////////////////////
    public static void OpenBrowser(String strUrl)
	{
    	// Tries the stock browser activity first. If that start throws, such as when the activity
    	// is not installed, a plain ACTION_VIEW lets the system choose a handler.
    	try
    	{
    		Intent intent = new Intent();
    		intent.setAction("android.intent.action.VIEW");
    		intent.setData(Uri.parse(strUrl));
    		//check browser
    		intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        	m_pMainActivity.startActivity(intent);
        }
		catch(Exception e) 
		{
            Uri uri = Uri.parse(strUrl);
            Intent it  = new Intent(Intent.ACTION_VIEW, uri);
            m_pMainActivity.startActivity(it);
        }
	}
    	
    /**
     * These methods forward events to the script layer as pipe-separated strings with the event
     * name first, e.g. "SendShareLogByPlatformType|2|0".
     */
    public static void nativeWebViewClose()
    {
    	UnityMessager.UnitySendMessage("WebViewClose|nothing"); 
    }
    public static void nativeXFiveWebViewEvent(String strType,String strData)
    {
    	UnityMessager.UnitySendMessage("nativeXFiveWebViewEvent|"+strType+"|"+strData); 
    }
	public static void nativeSendShareLogByPlatformType(int iPlatformType,int iRet)
    {
    	UnityMessager.UnitySendMessage("SendShareLogByPlatformType|"+iPlatformType+"|"+iRet);    	
	}
   public static void nativeSendSetUserNameAndPwdReq(String strUserName,String strPassword)
   {
	   UnityMessager.UnitySendMessage("SendSetUserNameAndPwdReq|"+strUserName+"|"+strPassword);
   }	
    /**
     * Packs every argument into a Bundle tagged with key GameShare for the SDK, which catches SDK
     * errors. iShareType is parsed after the try, so a non-numeric strShareType throws
     * NumberFormatException to the caller.
     */
    public static void GameShare(String strShareType,String strSharedImageURL,String strTitle,String strSharedText,String strDownloadUrl,String strAppId,String strAppKey,String szAppKeyUrl)
    { 
		Log.i(s_strTag,"GameShare "+strShareType+" "+strSharedImageURL
			+" "+strAppId+" "+strAppKey+" "+szAppKeyUrl+" "+strTitle+" "+strSharedText);	

        try
        {
            String strAction = "GameShare";
        	Bundle p = new Bundle();
        	p.putString("key",strAction);
        	p.putString("strShareType",strShareType);
        	p.putString("strSharedImageURL",strSharedImageURL);
        	p.putString("strTitle",strTitle);
        	p.putString("strSharedText",strSharedText);        	
        	p.putString("strDownloadUrl",strDownloadUrl);
			p.putString("strAppId",strAppId);
			p.putString("strAppKey",strAppKey);
			p.putString("szAppKeyUrl",szAppKeyUrl);

            AndroidApiSdk.sdkExtraCommond(strAction,p);
        }
        catch (Exception e)
        {
             e.printStackTrace();
        }
        iShareType = Integer.valueOf(strShareType);
    }
	
	public static boolean IsNotch(){
		return NotchUtil.IsHasNotch(m_pMainActivity);
	}
	/**
	 * Returns 0 whether or not a notch is detected.
	 */
	public static int GetNotSafeArea(){
		if(IsNotch()){

		}

		return 0;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	public static void onResume()
	{
	}

	public static void onPause()
	{
	}

	public static void onDestroy() {
	}
	public static void RestartGame(){

	}
	/**
	 * Runs on the looper of the thread that created it in Init and does all its UI work through
	 * m_pMainActivity.
	 */
	static class GCMsgHandler extends Handler
	{
	    WeakReference<Activity> mActivity;
	    // One task per handler, so a later bind success removes the retry that a failure posted.
	    final Runnable rebindTask = new Runnable() {
			@Override
			public void run() {
				Log.d(s_strTag,"bind try");
			}
		};

	 	GCMsgHandler(Activity activity)
	    {
	         mActivity = new WeakReference<Activity>(activity);
	    }

	    @Override
	    public void handleMessage(Message msg)
	    {
			switch(msg.what)
	    	{
				case WEB_DIALOG_QUIT_MSG:
					ActivityUtil.hideSystemUI(m_pMainActivity);
					nativeWebViewClose();
					break;
	            case GAME_EXIT_MSG:
	              {
	            	  m_pMainActivity.finish();
	            	  android.os.Process.killProcess(android.os.Process.myPid());
	              }
	              break;
	            // msg.obj must be a PostMethod; its handle method runs on this handler's thread.
	            case UNITY_MAIN_HANDLE:
	            	 ((PostMethod)msg.obj).handle();
	                 break; 
	            case WEB_VIEW_PARAM:
	            	// msg.obj is appended as text after the WebViewParam| prefix.
	            	UnityMessager.UnitySendMessage("WebViewParam|"+msg.obj);
	            	break;
	              
	            case SHOW_TIPS_MSG:
	            	Toast.makeText(m_pMainActivity,(String)(msg.obj),Toast.LENGTH_LONG).show();
	                break;
					
	            // msg.obj must be a CoutionDlgMsg. The confirm button has no listener, so it only
	            // dismisses the dialog, and touching outside does not close it.
	            case SHOW_COUTION_DLG_MSG:
	            	{
	            		CoutionDlgMsg dlgMsg = (CoutionDlgMsg) msg.obj;
						AlertDialog dlg = new AlertDialog.Builder(m_pMainActivity).setTitle(dlgMsg.strTitle)
		                   				.setMessage(dlgMsg.strMsg)
		                   				.setPositiveButton(dlgMsg.strBtnConfirm,null)
		                   				.create();
	            		dlg.setCanceledOnTouchOutside(false);
	            		dlg.show();
	            	}
	            	break;	            
					
	            case SHOW_UPDATE_DLG_MSG:
	            	{
	            		final String strUrl = (String) msg.obj;
						AlertDialog dlg = new AlertDialog.Builder(m_pMainActivity).setTitle("版本更新")
		                   				.setMessage("发现新版本，请前往下载更新")
		                   				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                   					public void onClick(DialogInterface dialog, int which) { OpenBrowser(strUrl); }
		                   				})
		                   				.create();
	            		dlg.setCanceledOnTouchOutside(false);
	            		dlg.show();
	            	}
	            	break;

	            // Unlike the other dialogs, this one closes on back or on a touch outside it.
	            case SHOW_BAIDU_PUSH_MSG:
	            	AlertDialog.Builder builder = new AlertDialog.Builder(m_pMainActivity);
	            	builder.setMessage((String)msg.obj);
					builder.setCancelable(true);
					Dialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
	            	break;
	            // arg1 carries the bind error code, and 0 means success. Each failure queues
	            // another delayed run of the same rebindTask, and removeCallbacks on success drops
	            // every queued run of it.
	            case BAIDU_RESPONSE_MSG:
					int iErrorCode =  msg.arg1;
					if (iErrorCode == 0) {
						
						// 绑定成功
						Log.d(s_strTag,"Bind Success");
						removeCallbacks(rebindTask);
					} else {
						// 绑定失败，尝试重新绑定
						Log.d(s_strTag,"Bind Fail errorCode: " + iErrorCode);
						if (iErrorCode == 30607) {
							Log.d(s_strTag,"update channel token-----!");
						}

						postDelayed(rebindTask, 3600000); // 1小时后重试
					}
	            	break;		
	    	}
	    }
	}	 

	/**
	 * Work run on the handler's thread when posted in a UNITY_MAIN_HANDLE message.
	 */
	public interface PostMethod {
		void handle();
	}
}
