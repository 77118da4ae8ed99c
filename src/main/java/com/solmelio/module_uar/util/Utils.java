/*
 * Keeps one process-wide application Context for the module; init must run before getContext or
 * getDeviceId, which otherwise meet a null context.
 */
package com.solmelio.module_uar.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Holds the application context the module works with; set by StatBehaviorImpl.init.
 */
public class Utils {
    private static Context context;

    public static void init(Context context) {
        // Storing the application context rather than the caller's keeps no Activity alive.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
