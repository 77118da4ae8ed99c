/*
 * Null-safe emptiness check and joining with a separator, both done through TextUtils.
 */
package com.pelnetro.common.utils;

import android.text.TextUtils;

import java.util.List;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String join(List<String> list, String separator) {
        return TextUtils.join(separator, list);
    }
}
