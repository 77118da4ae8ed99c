/*
 * Hands out a fresh view id through View.generateViewId, unique within this process.
 */
package com.pelnetro.common.utils;

import android.view.View;

public class IdiUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
