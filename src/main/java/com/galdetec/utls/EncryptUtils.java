/*
 * Computes MD5 hex digests of strings, encoding the text as UTF-8 before hashing.
 */
package com.galdetec.utls;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String MD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null argument into the text "null", so null is hashed as
            // those four letters and never throws.
            byte[] digest = md.digest(String.valueOf(str).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, so -1 becomes 255 and prints as
                // "ff".
                int v = b & 0xff;
                // Values below 16 get a leading zero, so 10 prints as "0a" and the result stays 32
                // digits long.
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
