package com.gaia.reunion.core.bean;

/** Stand-in for the channel SDK's type of the same name (not the maker's code). */
public class UserExtraInfo {
    private final int m_iUserId;
    private final String m_strOpenId;
    private final String m_strUserName;

    public UserExtraInfo(int iUserId, String strOpenId, String strUserName) {
        m_iUserId = iUserId;
        m_strOpenId = strOpenId;
        m_strUserName = strUserName;
    }

    public int getUserId() { return m_iUserId; }
    public String getOpenId() { return m_strOpenId; }
    public String getUserName() { return m_strUserName; }
    /** No infull nor play time is recorded here. */
    public int getDailyInfullAmount() { return 0; }
    public int getMonthInfullAmount() { return 0; }
    public long getOnlineDuration() { return 0; }
    public long getGameDuration() { return 0; }
    public int getBindMobileFlag() { return 0; }
}
