/*
 * Hashes a string with a named MessageDigest algorithm and returns lowercase hex, two digits per
 * byte; md5 fixes the algorithm to MD5, and empty input or any exception gives an empty string.
 */
package com.template.android.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class CryptoUtil {

    public static String md5(String data) {
        return crypto(data, "MD5");
    }

    public static String crypto(String data, String algorithm) {
        if(TextUtils.isEmpty(data) || TextUtils.isEmpty(algorithm)) {
            return "";
        }
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(data.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking maps a signed byte to 0–255 and the zero pad keeps two digits, e.g. -1
                // gives ff and 10 gives 0a.
                int i = b & 0xFF;
                if (i < 0x10) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(i));
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
