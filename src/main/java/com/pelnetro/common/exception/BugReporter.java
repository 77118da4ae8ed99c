/*
 * Reports exceptions through one shared instance, which only logs each throwable with its stack
 * trace under the tag BugReporter.
 */
package com.pelnetro.common.exception;

import android.util.Log;

public class BugReporter {
    private static final BugReporter INSTANCE = new BugReporter();

    public static BugReporter getInstance() {
        return INSTANCE;
    }

    public void postException(Throwable e) {
        Log.e("BugReporter", "exception reported", e);
    }
}
