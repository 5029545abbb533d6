/*
 * Joins the parts with '|', hashes the UTF-8 bytes with MD5, and renders the 16-byte digest as 32
 * lowercase hex digits.
 */
package app.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signature: the MD5 hex of the parts joined with '|'.
 */
public class SignUtil {

    public static String sign(String... parts) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // OR-ing with 256 always yields three hex digits, so substring(1, 3) keeps a
                // leading zero. For example, byte 0x0a becomes 0x10a, which is "10a" and then
                // "0a".
                hex.append(Integer.toHexString((b & 0xff) | 256).substring(1, 3));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
