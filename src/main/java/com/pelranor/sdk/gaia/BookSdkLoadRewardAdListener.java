/*
 * Callback that receives an error code and message for reward ad loading.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkLoadRewardAdListener 
{
	public void OnBookSdkLoadRewardAdResult(int iErrorCode, String strMsg);
}
