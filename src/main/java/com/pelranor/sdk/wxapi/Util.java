/*
 * Converts a bitmap to PNG bytes and text to a hex SHA-1 digest of its UTF-8 bytes.
 */
package com.pelranor.sdk.wxapi;

import android.graphics.Bitmap;

import com.pelranor.common.GlobalMethod;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Util {
    /**
     * PNG bytes, the same format imageZoom measures.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean bNeedRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality of 100.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The bitmap is recycled only after compress has read its pixels; the caller must not draw
        // or reuse it afterwards.
        if (bNeedRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static String sha1(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return new String(GlobalMethod.encodeHex(digest.digest(str.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            // Returns null instead of throwing, which also happens for a null str through its
            // NullPointerException.
            return null;
        }
    }
}
