/*
 * Parses JSON with a new Gson on each call; any exception, such as one from malformed text,
 * becomes null, so callers must check the result.
 */
package com.solmelio.module_uar.http;

import com.google.gson.Gson;

public class DataParseUtil {

    /**
     * The object in json, or null when json is empty or can't be parsed.
     */
    public static <T> T getObjectFromJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
