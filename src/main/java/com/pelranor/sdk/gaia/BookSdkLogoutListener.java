/*
 * Callback that receives an error code and message for logout.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkLogoutListener 
{
	public void OnBookSdkLogoutResult(int iErrorCode, String strMsg);
}
