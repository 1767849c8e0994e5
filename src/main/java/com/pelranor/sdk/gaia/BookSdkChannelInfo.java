/*
 * Holds the seven values of one channel row as BookSdkChannelConfig stores it. The constructor is
 * package-private, so only code in this package creates rows. Every field is fixed after
 * construction except the agent id, and lookups hand out shared rows, so SetAgentId changes the
 * row for all later callers.
 */
package com.pelranor.sdk.gaia;

public class BookSdkChannelInfo 
{
	private String m_strPackageName;
	private int m_iChannelId;
	private String m_strSubChannelId;
	private int m_iAdMediaId;
	private int m_iAgentId;
	private String m_strFirstName;
	private String m_strChannelName;
	
	BookSdkChannelInfo(String strPackageName, int iChannelId, String strSubChannelId, int iAdMediaId, int iAgentId, String strFirstName, String strChannelName)
	{
		m_strPackageName = strPackageName;
		m_iChannelId = iChannelId;
		m_strSubChannelId = strSubChannelId;
		m_iAdMediaId = iAdMediaId;
		m_iAgentId = iAgentId;
		m_strFirstName = strFirstName;
		m_strChannelName = strChannelName;
	}
	
	public String GetPackageName()
	{
		return m_strPackageName;
	}
	public int GetChannelId()
	{
		return m_iChannelId;
	}
	public String GetSubChannelId()
	{
		return m_strSubChannelId;
	}
	public int GetAdMediaId()
	{
		return m_iAdMediaId;
	}
	public int GetAgentId()
	{
		return m_iAgentId;
	}
	/**
	 * Changes the stored row itself, so later lookups for this package see the new agent id.
	 */
	public void SetAgentId(int iAgentId)
	{
		m_iAgentId = iAgentId;
	}
	public String GetFirstName()
	{
		return m_strFirstName;
	}
	public String GetChannelName()
	{
		return m_strChannelName;
	}
}
