/*
 * Callback that receives an error code and message for identity verification.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkVerifyIdentityListener 
{
	public void OnBookSdkVerifyIdentityResult(int iErrorCode, String strMsg);
}
