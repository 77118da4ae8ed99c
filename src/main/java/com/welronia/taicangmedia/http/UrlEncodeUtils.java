/*
 * Form-encodes a value as UTF-8 with URLEncoder. Null becomes an empty string, and spaces become
 * "+".
 */
package com.welronia.taicangmedia.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeUtils {

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
