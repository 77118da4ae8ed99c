/*
 * Null-safe emptiness check, list joining and phone masking for display.
 */
package com.pelnetro.common.utils;

import android.text.TextUtils;

import java.util.List;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static String join(List<String> list, String separator) {
        return TextUtils.join(separator, list);
    }

    /** 13812345678 → 138****5678. */
    public static String getPhoneStar(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7, so a 12-character input
        // such as 123456789012 gives 123****89012.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
