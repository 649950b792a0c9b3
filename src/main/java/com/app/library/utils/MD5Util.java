/*
 * Hashes the UTF-8 bytes of the text with MD5 and hex-encodes the 16-byte digest.
 */
package com.app.library.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as 32 lower-case hex characters.
 */
public class MD5Util {

    public static String getMD5(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Java bytes are signed; masking with 0xff gives 0..255, so byte -1 becomes 255 and
            // prints "ff" rather than a negative value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
