/*
 * Callback that receives an error code, a message and a URL string.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkOpenWebViewListener 
{
	public void OnBookSdkOpenWebViewResult(int iErrorCode, String strMsg, String strUrl);
}
