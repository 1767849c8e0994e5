/*
 * Callback that receives an error code and message for product information.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkGetProductInfoListener
{
	public void OnBookSdkGetProductInfoResult(int iErrorCode, String strMsg);
}
