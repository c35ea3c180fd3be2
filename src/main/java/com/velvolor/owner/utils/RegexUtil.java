/*
 * Validates an ID number of 15 digits, or 17 digits plus a digit or X, and an 11-digit mobile
 * number that starts with 1 followed by 3 to 9; null fails both checks.
 */
package com.velvolor.owner.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkIdCard(String s) {
        return s != null && ID_CARD.matcher(s).matches();
    }

    public static boolean checkMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }
}
