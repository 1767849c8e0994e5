/*
 * Single-method callback that takes an integer result and an info string.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkBindAccountListener
{
    void OnBookSdkBindAccountResult(int nRet,String info);
}
