/*
 * Writes error-level lines to Logcat, under the module's own tag unless the caller passes another.
 */
package com.solmelio.module_uar.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "module_uar";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
