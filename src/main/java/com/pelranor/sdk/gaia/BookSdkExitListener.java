/*
 * Callback that receives only an integer error code for exit.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkExitListener 
{
	public void OnBookSdkExitResult(int iErrorCode);
}
