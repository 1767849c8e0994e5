/*
 * Loads the agent settings once from section "agent_info" of the asset agent.txt through PokerConf
 * and keeps them in static fields.
 */
package com.pelranor.configs;

import android.app.Activity;

public class AgentConfig {
	public static int AgentId=0;
	public static boolean ThirdSdkLogin=false;
	public static boolean IsNeedRequestPermissions=false;
	public static String AppSection;
	public static boolean HasInit=false;
	private static Activity m_pMainActivity;
	private final static String s_strConfigFileName = "agent.txt";
	private final static String s_strConfigSectionName = "agent_info";
	
	public static void Init(Activity pAct) {
		m_pMainActivity = pAct;
		// Set before any reading, so it is true even if a read below throws.
		HasInit = true;
		
		AppSection = PokerConf.AssetsGetValueStr(m_pMainActivity, "app_section", s_strConfigFileName, s_strConfigSectionName);
		// A missing file or key yields 0, and false for the flags below. A non-numeric value makes
		// Integer.parseInt throw.
		AgentId = PokerConf.AssetsGetValueInt(m_pMainActivity, "agent_id", s_strConfigFileName, s_strConfigSectionName);
		// Only the value 1 counts as true.
		ThirdSdkLogin = (PokerConf.AssetsGetValueInt(m_pMainActivity, "third_sdk_login", s_strConfigFileName, s_strConfigSectionName) == 1) ? true : false;
		IsNeedRequestPermissions = (PokerConf.AssetsGetValueInt(m_pMainActivity, "is_need_request_permissions", s_strConfigFileName, s_strConfigSectionName) == 1) ? true : false;
	}
}
