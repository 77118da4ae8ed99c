/*
 * Stores and reads single values in a private preferences file, share_data by default, and picks
 * the typed put or get call from the runtime class of the value or default. Boolean, Integer, Long
 * and Float keep their types; anything else, such as a Double, is stored and read back as a
 * string.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed values in shared preferences; the default value gives the type. */
public class SharedPreferencesUtil {
    private static final String FILE = "share_data";

    public static void save(Context context, String key, Object value) {
        save(context, FILE, key, value);
    }

    public static void save(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value puts a null string, which the platform treats as removing the key;
            // other types store toString(), so 2.5d is saved as "2.5".
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // already sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, FILE, key, defaultValue);
    }

    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // The default must match the stored type: reading a key saved as a string with an Integer
        // default throws ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
