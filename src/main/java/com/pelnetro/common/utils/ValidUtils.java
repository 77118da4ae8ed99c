/*
 * Checks phone and mail text against fixed patterns; null never matches.
 */
package com.pelnetro.common.utils;

import java.util.regex.Pattern;

public class ValidUtils {
    /**
     * Exactly 11 digits starting with 1, such as 13812345678; spaces or a leading + fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isMailValid(String mail) {
        return mail != null && MAIL.matcher(mail).matches();
    }
}
