/*
 * Callback that receives an error code and message for showing a reward ad.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkShowRewardAdListener 
{
	public void OnBookSdkShowRewardAdResult(int iErrorCode, String strMsg);
}
