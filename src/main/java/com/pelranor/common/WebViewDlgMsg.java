/*
 * Stores the web-view request in public static fields, then asks AndroidApi.handlerMsg to show it
 * with a SHOW_WEB_VIEW_MSG message. When the current orientation code already equals
 * strNeedLandscape, it first requests a rotation, and a background thread waits for the code to
 * change before posting. Otherwise it posts at once.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Message;

class WebViewDlgMsg {
	private static Activity mainActivity;
	public static String m_strTitle=null;
	public static String m_strUrl=null;
	public static String m_strNeedLandscape=null;
	public static String m_strWidth=null;
	public static String m_strHeight=null;
	public static String m_strOldScreen;
	
	static void ShowWebViewDlg(Activity activity, String strTitle, String strUrl, String strNeedLandscape, String strWidth, String strHeight) {
		mainActivity = activity;
		m_strTitle = strTitle;
		m_strUrl = strUrl;
		m_strNeedLandscape = strNeedLandscape;
		m_strWidth =  strWidth;
		m_strHeight = strHeight;
		
		m_strOldScreen = AndroidApi.GetScreenOrientation();
		// Example: current "1" with requested "0" posts immediately, while current "1" with
		// requested "1" falls through to rotate. Both strNeedLandscape and the orientation string
		// must be non-null.
		if (!(m_strOldScreen.equalsIgnoreCase("1") && m_strNeedLandscape.equalsIgnoreCase("1") || m_strOldScreen.equalsIgnoreCase("0") && m_strNeedLandscape.equalsIgnoreCase("0"))) {
			Message msg = new Message();
			msg.what = AndroidApi.SHOW_WEB_VIEW_MSG;
			AndroidApi.handlerMsg.sendMessage(msg);
			return;
		}
		
		// Code "1" requests landscape; any other code requests portrait.
		if (m_strOldScreen.equalsIgnoreCase("1")) {
			mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else {
			mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Wait for the rotation to take effect before showing the dialog
		new Thread() {
		    @Override
		    public void run() {
		    	// Polls every 500 ms with no limit and posts once the code reads the opposite of
		    	// strNeedLandscape. An interrupt only prints the trace and keeps looping.
		    	for (;;) {
		    		if (m_strNeedLandscape.equalsIgnoreCase("1") && AndroidApi.GetScreenOrientation().equalsIgnoreCase("0")
		    			|| m_strNeedLandscape.equalsIgnoreCase("0") && AndroidApi.GetScreenOrientation().equalsIgnoreCase("1")) { 
		    			Message msg = new Message();
		    			msg.what = AndroidApi.SHOW_WEB_VIEW_MSG;
		    			AndroidApi.handlerMsg.sendMessage(msg);
		    			break;
		    		}
		    		
		        	try {
		    	    	Thread.sleep(500);
		    	    } catch (InterruptedException e) {
		    	    	e.printStackTrace();
		    	    }	
		    	}
		    }
		}.start();
	}
}
