package com.gaia.reunion.core.constant;

/** Stand-in for the channel SDK's type of the same name (not the maker's code). */
public enum PayType {
    WX(1, "com.tencent.mm"), ALI_PAY(2, "com.eg.android.AlipayGphone");

    private final int m_iPayType;
    /** The package of the pay app that this pay type needs. */
    public final String strPackageName;

    PayType(int iPayType, String strPackageName) {
        m_iPayType = iPayType;
        this.strPackageName = strPackageName;
    }

    public int getPayType() {
        return m_iPayType;
    }
}
