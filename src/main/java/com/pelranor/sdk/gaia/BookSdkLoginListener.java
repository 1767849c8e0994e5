/*
 * Callback that receives an error code and message for login.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkLoginListener 
{
	public void OnBookSdkLoginResult(int iErrorCode, String strMsg);
}
