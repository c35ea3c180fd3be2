/*
 * Signs request parameters by hashing their sorted name=value text, so the same map always yields
 * the same 32-character signature.
 */
package com.velvolor.owner.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * MD5, in upper-case hex, of the parameters sorted by name and joined as "k1=v1&k2=v2".
     */
    public static String getSign(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy sorts by key, so {b=2, a=1} is joined as "a=1&b=2"; a null value
        // appends the text null.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this only turns the checked
            // exceptions into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
