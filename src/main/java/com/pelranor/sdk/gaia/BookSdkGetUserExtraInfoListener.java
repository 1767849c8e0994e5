/*
 * Callback that receives an error code and message for extra user information.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkGetUserExtraInfoListener 
{
	public void OnBookSdkGetUserExtraInfoResult(int iErrorCode, String strMsg);
}
