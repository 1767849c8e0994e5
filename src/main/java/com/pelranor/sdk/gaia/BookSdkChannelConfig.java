/*
 * Holds a fixed, in-memory table of channel entries grouped by app package name, and answers
 * lookups against it. GetInstance lazily builds one shared instance whose constructor fills the
 * table in a fixed order. GetChannelInfos returns one package's rows in that order, and both
 * GetChannelInfo overloads search that filtered list for the first row that matches.
 * GetDefaultChannelInfo builds a fresh entry from the static default fields for callers that find
 * no row. The returned rows are the table's own objects, so any change made to them through
 * SetAgentId is seen by every later lookup.
 */
package com.pelranor.sdk.gaia;

import java.util.ArrayList;

public class BookSdkChannelConfig 
{
	/**
	 * Starts out null and is set on the first GetInstance call; the table is built only then.
	 */
	private static BookSdkChannelConfig s_pInstance = null;
	public static BookSdkChannelConfig GetInstance()
	{
		// Later calls skip construction and return the same object, so every caller shares one
		// table.
		if(null == s_pInstance)
		{
			s_pInstance = new BookSdkChannelConfig();
		}
		return s_pInstance;
	}
	
	/**
	 * These defaults are public and not final, and GetDefaultChannelInfo reads them on each call,
	 * so a change here affects every default entry built afterwards.
	 */
	public static int DefaultChannelId = 1;
	public static String DefaultSubChannelId = "0";
	public static int DefaultAdMediaId = -1;
	public static int DefaultAgentId = 10000037;
	
	/**
	 * Returns a new object on each call, with the caller's package name, the current default field
	 * values, the "gc_" prefix and a fixed channel name; it never reads the table.
	 */
	public static BookSdkChannelInfo GetDefaultChannelInfo(String strPackageName) {
		return new BookSdkChannelInfo(strPackageName, DefaultChannelId, DefaultSubChannelId, DefaultAdMediaId, DefaultAgentId, "gc_", "官方");
	}
	
	/**
	 * Rows are kept in insertion order, which decides which row wins when several rows match a
	 * lookup.
	 */
	private final ArrayList<BookSdkChannelInfo> m_arrChannelInfos = new ArrayList<>();
	/**
	 * Package-private, so code in this package can build extra instances, each with its own copy
	 * of the table. Arguments for each row are package name, channel id, sub-channel id, ad media
	 * id, agent id, prefix and channel name.
	 */
	BookSdkChannelConfig()
	{
		// In each package block, channel-1 rows differ by sub-channel id, and the ad-media rows
		// carry a positive ad media id. All other rows use -1.
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "100001", -1, 10000017, "gc_", "波克官方"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "100003", -1, 10000037, "gc_", "微信公众号"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "10000047", -1, 10000047, "gc_", "短信召回"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "10000048", -1, 10000067, "gc_", "短信召回2"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "101001", 1, 10000127, "gc_", "今日头条"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "101002", 2, 10000077, "gc_", "腾讯广点通"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "101003", 3, 10000087, "gc_", "快手"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "101004", 4, 10000107, "gc_", "百度信息流"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "101013", 13, 10000157, "gc_", "百度品专"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "101027", 27, 10000187, "gc_", "SOUL"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 1, "101101", 101, 11000207, "gc_", "百度搜索"));
		// Channel ids 101 and 201 share the same agent id, prefix and name in this block, so only
		// the channel and sub-channel ids tell the two rows apart.
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 101, "101", -1, 12000017, "op_", "欢乐专区"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 201, "201", -1, 12000017, "op_", "欢乐专区"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 102, "102", -1, 12000027, "vv_", "VIVO专区"));
		// The sub-channel id here is "10300001", not "103", so a lookup for channel 103 with "103"
		// finds no row and returns null.
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 103, "10300001", -1, 12000037, "hw_", "华为"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 104, "104", -1, 12000057, "xm_", "小米"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 105, "105", -1, 12000077, "uc_", "阿里UC"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 106, "106", -1, 12000047, "yyb_", "应用宝"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 107, "1070001", -1, 12000087, "kp_", "酷派"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 108, "1080001", -1, 12000097, "mz_", "魅族"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 109, "1090001", -1, 12000107, "bdu_", "百度"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 110, "1100001", -1, 12000067, "qh_", "奇虎360"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 114, "1140001", -1, 12000127, "lx_", "联想"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 117, "1170001", -1, 12000137, "49_", "4399"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.xxmjj", 127, "1270001", -1, 12000247, "ry_", "荣耀"));
		
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 1, "100001", -1, 10100017, "gc_", "波克官方"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 1, "100003", -1, 10100037, "gc_", "微信公众号"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 1, "101001", 1, 10100027, "gc_", "今日头条"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 1, "101002", 2, 10100077, "gc_", "腾讯广点通"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 1, "101003", 3, 10100087, "gc_", "快手"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 1, "101004", 4, 10100107, "gc_", "百度信息流"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 1, "101013", 13, 10100157, "gc_", "百度品专"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 101, "101", -1, 12100017, "op_", "欢乐专区"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 102, "102", -1, 12100027, "vv_", "VIVO专区"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 103, "10300001", -1, 12100037, "hw_", "华为"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 104, "104", -1, 12100057, "xm_", "小米"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 105, "105", -1, 12100077, "uc_", "阿里UC"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 106, "106", -1, 12100047, "yyb_", "应用宝"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 107, "1070001", -1, 12100087, "kp_", "酷派"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 108, "1080001", -1, 12100097, "mz_", "魅族"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 109, "1090001", -1, 12100107, "bdu_", "百度"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 110, "1100001", -1, 12100067, "qh_", "奇虎360"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 114, "1140001", -1, 12100127, "lx_", "联想"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 117, "1170001", -1, 12100137, "49_", "4399"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peara", 127, "1270001", -1, 12000247, "ry_", "荣耀"));
		
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 1, "100001", -1, 10200017, "gc_", "波克官方"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 1, "100003", -1, 10200037, "gc_", "微信公众号"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 1, "101001", 1, 10200027, "gc_", "今日头条"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 1, "101002", 2, 10200077, "gc_", "腾讯广点通"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 1, "101003", 3, 10200087, "gc_", "快手"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 1, "101004", 4, 10200107, "gc_", "百度信息流"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 1, "101013", 13, 10200157, "gc_", "百度品专"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 101, "101", -1, 12200017, "op_", "欢乐专区"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 102, "102", -1, 12200027, "vv_", "VIVO专区"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 103, "10300001", -1, 12200037, "hw_", "华为"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 104, "104", -1, 12200057, "xm_", "小米"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 105, "105", -1, 12200077, "uc_", "阿里UC"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 106, "106", -1, 12200047, "yyb_", "应用宝"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 107, "1070001", -1, 12200087, "kp_", "酷派"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 108, "1080001", -1, 12200097, "mz_", "魅族"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 109, "1090001", -1, 12200107, "bdu_", "百度"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 110, "1100001", -1, 12200067, "qh_", "奇虎360"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 114, "1140001", -1, 12200127, "lx_", "联想"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 117, "1170001", -1, 12200137, "49_", "4399"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearb", 127, "1270001", -1, 12000247, "ry_", "荣耀"));
		
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearc", 1, "100001", -1, 10300017, "gc_", "波克官方"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearc", 1, "100003", -1, 10300037, "gc_", "微信公众号"));
		// This block alone has a channel-1 row with sub-channel "100029" and ad media -1. A search
		// by ad media -1 still stops at the earlier "100001" row.
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearc", 1, "100029", -1, 10300247, "gc_", "速启云"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearc", 1, "101001", 1, 10300027, "gc_", "今日头条"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearc", 1, "101002", 2, 10300077, "gc_", "腾讯广点通"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearc", 1, "101003", 3, 10300087, "gc_", "快手"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearc", 1, "101004", 4, 10300107, "gc_", "百度信息流"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearc", 1, "101013", 13, 10300157, "gc_", "百度品专"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.pearc", 1, "101027", 27, 10300187, "gc_", "SOUL"));
		
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peard", 1, "100001", -1, 10400017, "gc_", "波克官方"));
		// This block has only two rows, so lookups by any store channel id return null for it.
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peard", 1, "101001", 1, 11400027, "gc_", "今日头条"));
		
		// Only one row, with ad media 1. A search by ad media -1 for this package finds nothing
		// and returns null.
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.xdxamdjj.peare", 1, "101001", 1, 11500027, "gc_", "今日头条"));
		
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.cloud.xxmjj", 1, "100001", -1, 10600017, "gc_", "波克官方"));
		// Package names are matched exactly, so this name gets its own single row and never shares
		// rows with the shorter name above it.
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.cloud.xxmjj.test", 1, "100001", -1, 10600017, "gc_", "波克官方"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.cloud.xxmjj", 1, "100003", -1, 10600037, "gc_", "微信公众号"));
		m_arrChannelInfos.add(new BookSdkChannelInfo("com.shiyi.cloud.xxmjj", 1, "101001", 1, 10600027, "gc_", "今日头条"));
	}
	
	/**
	 * Scans the whole table and copies matching rows into a new list in table order. An unknown or
	 * null package name gives an empty list, never null.
	 */
	public ArrayList<BookSdkChannelInfo> GetChannelInfos(String strPackageName)
	{
		ArrayList<BookSdkChannelInfo> arrChannelInfos = new ArrayList<BookSdkChannelInfo>();
		for(int i = 0; i < m_arrChannelInfos.size(); i++)
		{
			BookSdkChannelInfo info = m_arrChannelInfos.get(i);
			// equals is called on the stored name, so a null argument simply fails to match
			// instead of throwing.
			if(info.GetPackageName().equals(strPackageName))
				arrChannelInfos.add(info);
		}
		return arrChannelInfos;
	}
	
	/**
	 * Returns the first row of the package whose ad media id matches, or null. For example,
	 * passing -1 for a package whose block starts with a "100001" row returns that row.
	 */
	public BookSdkChannelInfo GetChannelInfo(String strPackageName, int iAdMediaId)
	{
		BookSdkChannelInfo pInfo = null;
		ArrayList<BookSdkChannelInfo> arrChannelInfos = GetChannelInfos(strPackageName);
		for(int i = 0; i < arrChannelInfos.size(); i++)
		{
			BookSdkChannelInfo pTemp = arrChannelInfos.get(i);
			// The break keeps the earliest row in table order. Later rows with the same ad media
			// id can never be returned.
			if(pTemp.GetAdMediaId() == iAdMediaId)
			{
				pInfo = pTemp;
				break;
			}
		}
		return pInfo;
	}
	/**
	 * Needs both the channel id and the sub-channel string to match. For example, channel 1 with
	 * "101003" returns that package's row with ad media id 3.
	 */
	public BookSdkChannelInfo GetChannelInfo(String strPackageName, int iChannelId, String strSubChannelId)
	{
		BookSdkChannelInfo pInfo = null;
		ArrayList<BookSdkChannelInfo> arrChannelInfos = GetChannelInfos(strPackageName);
		for(int i = 0; i < arrChannelInfos.size(); i++)
		{
			BookSdkChannelInfo pTemp = arrChannelInfos.get(i);
			// A null sub-channel argument never matches, because equals is called on the stored
			// value; the method then returns null.
			if(pTemp.GetChannelId() == iChannelId && pTemp.GetSubChannelId().equals(strSubChannelId))
			{
				pInfo = pTemp;
				break;
			}
		}
		return pInfo;
	}
}
