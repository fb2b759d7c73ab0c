/*
 * Hashes text with MD5 and formats the digest as hex.
 */
package com.pritanix.commonlibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: 编码工具
 */
public class EncodeDecodeUtils {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps negative bytes to 0–255, and %02x pads to two digits. For
                // example, byte -1 gives "ff" and byte 10 gives "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
