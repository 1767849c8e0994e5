/*
 * Callback that receives an error code, a message and an integer ad type.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkInfullListener 
{
	public void OnBookSdkInfullResult(int iErrorCode, String strMsg, int iAdType);
}
