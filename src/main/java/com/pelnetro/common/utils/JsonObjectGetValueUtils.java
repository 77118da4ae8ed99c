/*
 * Reads a nested object member from a Gson tree, and gives null instead of throwing when the tree,
 * the member or its type doesn't fit.
 */
package com.pelnetro.common.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonObjectGetValueUtils {

    /** The member as an object, or null when it is absent or not an object. */
    public static JsonObject getJsonObject(JsonObject json, String key) {
        JsonElement element = json == null ? null : json.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
