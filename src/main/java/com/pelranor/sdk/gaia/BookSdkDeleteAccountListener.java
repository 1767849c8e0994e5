/*
 * Callback that receives an error code and message for account deletion.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkDeleteAccountListener
{
	public void OnBookSdkDeleteAccountResult(int iErrorCode, String strMsg);
}
