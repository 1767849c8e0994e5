/*
 * Callback with no arguments, used only to signal a notification.
 */
package com.pelranor.sdk.gaia;

public interface BookSdkNoticeListener 
{
	public void OnBookSdkNotify();
}
