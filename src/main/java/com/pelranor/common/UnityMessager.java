/*
 * Keeps a static map from Unity game-object name to method name and broadcasts a string to every
 * registered pair through UnityPlayer.UnitySendMessage. Because the map is keyed by object,
 * registering the same object again replaces its method, and SetListener drops all other entries
 * first.
 */
package com.pelranor.common;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityMessager {
	private final static String s_strTag = "xxmjj." + AndroidApi.class.getSimpleName();
	private static Map<String, String> m_mapListeners = new HashMap<String, String>();

	public static void SetListener(String strObj, String strFunc) {
		m_mapListeners.clear();
		m_mapListeners.put(strObj, strFunc);
		Log.v(s_strTag, "SetListener => strObj: " + strObj + ", strFunc: " + strFunc);
	}
	
	public static void AddListener(String strObj, String strFunc) {
		m_mapListeners.put(strObj, strFunc);
		Log.v(s_strTag, "AddCallBack => strObj: " + strObj + ", strFunc: " + strFunc);
	}
	
	public static void RemoveListener(String strObj) {
		if (m_mapListeners.containsKey(strObj)) {
			m_mapListeners.remove(strObj);
		}
		Log.v(s_strTag, "RemoveCallBack => strObj: " + strObj);
	}
	
	public static void ClearListeners() {
		m_mapListeners.clear();
		Log.v(s_strTag, "ClearListeners");
	}
	
	public static void UnitySendMessage(String strMsg) {
		// HashMap iteration has no fixed order, so receivers are called in an unspecified order.
		// With no listeners, nothing is sent.
		for (Map.Entry<String, String> entry : m_mapListeners.entrySet()) {
			Log.v(s_strTag, "UnitySendMessage => strObj: " + entry.getKey() + ", strFunc: " + entry.getValue() + ", strMsg: " + strMsg);
			UnityPlayer.UnitySendMessage(entry.getKey(), entry.getValue(), strMsg);
		}
	}
}
