package com.gaia.reunion.core.bean;

/** Stand-in for the channel SDK's type of the same name (not the maker's code). */
public class GaiaAdReward {
    private final String m_strName;
    private final int m_iCount;
    private final int m_iAmount;
    private final String m_strExtraInfo;

    public GaiaAdReward(String strName, int iCount, int iAmount, String strExtraInfo) {
        m_strName = strName;
        m_iCount = iCount;
        m_iAmount = iAmount;
        m_strExtraInfo = strExtraInfo;
    }

    public String getName() { return m_strName; }
    public int getCount() { return m_iCount; }
    public int getAmount() { return m_iAmount; }
    public String getExtraInfo() { return m_strExtraInfo; }
}
