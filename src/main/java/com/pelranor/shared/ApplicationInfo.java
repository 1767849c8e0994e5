/*
 * Holds two process-wide privacy-consent flags, both false until set elsewhere, and both marked
 * deprecated.
 */
package com.pelranor.shared;

public class ApplicationInfo {
    // 是否同意了基础隐私政策，确定前值为false
    @Deprecated
    public static boolean AgreePrivacy = false;
    // 是否同意了渠道隐私，确定前值为false
    @Deprecated
    public static boolean AgreeChannelPrivacy = false;
}
