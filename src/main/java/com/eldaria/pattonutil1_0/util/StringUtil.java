/*
 * Small string helpers: a random six-digit code, an 11-digit phone number check and the current
 * time in a caller's pattern.
 */
package com.eldaria.pattonutil1_0.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    // The tab MainTabActivity selects on its next onResume (1..4), 0 for none.
    public static int fragment;

    private static final SecureRandom random = new SecureRandom();

    public static String getCheckCode() {
        // nextInt(1000000) gives 0..999999 and %06d pads the result, so 4217 becomes "004217".
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    public static boolean isMobile(String phone) {
        // matches needs the whole string to fit, so the number must be exactly 11 digits, such as
        // 13812345678.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static String getTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
