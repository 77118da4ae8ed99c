/*
 * Stores objects as JSON under a key and reads them back with a new Gson each time.
 */
package com.welronia.taicangmedia.util;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;

/**
 * Objects kept as JSON strings in the default SPStaticUtils file.
 */
public class GsonSpUtils {

    public static <T> T getJsonObject(String key, Class<T> clazz) {
        // A malformed stored value is not caught, so a Gson exception reaches the caller.
        return new Gson().fromJson(SPStaticUtils.getString(key), clazz);
    }

    public static void putJsonString(String key, Object object) {
        SPStaticUtils.put(key, new Gson().toJson(object));
    }
}
