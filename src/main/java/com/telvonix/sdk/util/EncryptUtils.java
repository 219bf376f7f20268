/*
 * Produces the uppercase-hex MD5 that Utils.md5Password relies on, so changing the case or the
 * charset here changes every password hash saved and sent.
 */
package com.telvonix.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {}

    /**
     * MD5 of the UTF-8 bytes of data, as uppercase hex.
     */
    public static String encryptMD5ToString(String data) {
        byte[] digest;
        try {
            // A null data throws NullPointerException here.
            digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // Two characters per byte, high nibble first; the mask drops sign extension, e.g. byte
            // 0xAB (-85) >> 4 is -6, and & 0x0F gives 10, so 'A'.
            out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[digest[i] & 0x0F];
        }
        return new String(out);
    }
}
