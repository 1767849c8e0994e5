/*
 * Callback that receives three strings: a title, content and a last-publish value.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkPrivacyListener 
{
	public void OnBookSdkPrivacyResult(String strTitle, String strContent, String strLastPublish);
}
