/*
 * Encrypts and decrypts UTF-8 text with AES; any failure is logged and gives a null result.
 */
package com.pelranor.utils.aes;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-byte key, cipher text as Base64.
 */
public class AesUtil {
    private static final String s_strTag = "xxmjj." + AesUtil.class.getSimpleName();
    private static final String s_strTransformation = "AES/ECB/PKCS5Padding";
    private static final int s_iKeyLength = 16;

    /**
     * Cut or padded with '0' to the AES key length.
     */
    public static String fixAESKey(String strKey) {
        // A null key is treated as empty; "abc" becomes abc followed by thirteen '0' characters,
        // and a 20-character key keeps only its first 16.
        StringBuilder sb = new StringBuilder(strKey == null ? "" : strKey);
        while (sb.length() < s_iKeyLength) {
            sb.append('0');
        }
        // Length is counted in chars; encrypt and decrypt use the key they are given as it is,
        // without passing it through here.
        return sb.substring(0, s_iKeyLength);
    }

    private static Cipher GetCipher(int iMode, String strKey) throws Exception {
        Cipher cipher = Cipher.getInstance(s_strTransformation);
        // The key's bytes are used directly with no derivation step, so both sides must use
        // exactly the same string.
        cipher.init(iMode, new SecretKeySpec(strKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    public static String encrypt(String strContent, String strKey) {
        try {
            byte[] arrBytes = GetCipher(Cipher.ENCRYPT_MODE, strKey).doFinal(strContent.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line; decrypt decodes with the same flag.
            return Base64.encodeToString(arrBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(s_strTag, "encrypt => " + e);
            return null;
        }
    }

    public static String decrypt(String strContent, String strKey) {
        try {
            // A wrong key or altered text usually fails the padding check in doFinal, and the
            // catch returns null.
            byte[] arrBytes = GetCipher(Cipher.DECRYPT_MODE, strKey).doFinal(Base64.decode(strContent, Base64.NO_WRAP));
            return new String(arrBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(s_strTag, "decrypt => " + e);
            return null;
        }
    }
}
