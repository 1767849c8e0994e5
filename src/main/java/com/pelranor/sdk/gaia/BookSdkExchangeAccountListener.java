/*
 * Callback that receives an error code and message for account exchange.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkExchangeAccountListener 
{
	public void OnBookSdkExchangeAccountResult(int iErrorCode, String strMsg);
}
