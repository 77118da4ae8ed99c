/*
 * Stores text in the private preference file page_cache, so every instance sees the same entries.
 */
package com.pelnetro.common.pageCache.pageCache;

import android.content.Context;
import android.content.SharedPreferences;

/** The stored page cache: text by key, kept across starts. */
public class CacheDao {
    private final SharedPreferences preferences;

    private CacheDao(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("page_cache", Context.MODE_PRIVATE);
    }

    public static CacheDao get(Context context) {
        return new CacheDao(context);
    }

    public String getByKey(String key) {
        // An unknown key gives null.
        return preferences.getString(key, null);
    }

    public void save(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // the save already sees the value.
        preferences.edit().putString(key, value).apply();
    }
}
