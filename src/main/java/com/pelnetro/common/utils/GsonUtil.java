/*
 * Converts between JSON and objects with one shared default Gson: strings or trees become typed
 * objects, and objects become JSON text or a parsed tree.
 */
package com.pelnetro.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class GsonUtil {
    /**
     * One default instance serves every call; Gson is thread-safe, so no locking is needed.
     */
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T jsonToBean(JsonElement json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T jsonToBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String getJsonStr(Object object) {
        return GSON.toJson(object);
    }

    /** The object as a JSON tree, ready to be sent as a request body. */
    public static Object objectToJSON(Object object) {
        return JsonParser.parseString(GSON.toJson(object));
    }
}
