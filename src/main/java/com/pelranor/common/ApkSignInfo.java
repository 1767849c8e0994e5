/*
 * Computes an MD5 fingerprint of this app's own signing certificate as hex text; any lookup or
 * digest failure is logged and becomes an empty string.
 */
package com.pelranor.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

public class ApkSignInfo {
    private static final String s_strTag = "xxmjj." + ApkSignInfo.class.getSimpleName();

    /**
     * MD5 hex of this app's first signing certificate, "" when it cannot be read.
     */
    public static String getSignMd5Str(Context pContext) {
        try {
            Signature[] arrSignatures = pContext.getPackageManager()
                    .getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed; an empty array throws here and the catch returns
            // "".
            byte[] arrDigest = MessageDigest.getInstance("MD5").digest(arrSignatures[0].toByteArray());
            return new String(GlobalMethod.encodeHex(arrDigest));
        } catch (Exception e) {
            Log.e(s_strTag, "getSignMd5Str => " + e);
            return "";
        }
    }
}
