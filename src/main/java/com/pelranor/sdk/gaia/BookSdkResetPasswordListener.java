/*
 * Callback that receives an error code and message for password reset.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkResetPasswordListener 
{
	public void OnBookSdkResetPasswordResult(int iErrorCode, String strMsg);
}
