/*
 * Looks up resource ids by name in the application package; init must run before any lookup,
 * because the context starts as null.
 */
package com.pelnetro.common.utils;

import android.content.Context;

/** Resolves resources named by configuration or server data. */
public class EUExUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The drawable of that name, or 0 when there is none. */
    public static int getResDrawableID(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
