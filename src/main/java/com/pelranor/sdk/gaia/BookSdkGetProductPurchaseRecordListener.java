/*
 * Callback that receives an error code and message for purchase records.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkGetProductPurchaseRecordListener 
{
	public void OnBookSdkGetProductPurchaseRecordResult(int iErrorCode, String strMsg);
}
