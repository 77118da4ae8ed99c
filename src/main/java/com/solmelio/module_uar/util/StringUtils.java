/*
 * Null-tolerant string helpers: equals treats two nulls as equal, and buffer concatenates in
 * order, giving "" for no parts and the text "null" for a null part.
 */
package com.solmelio.module_uar.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * Joins the parts in order.
     */
    public static String buffer(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
