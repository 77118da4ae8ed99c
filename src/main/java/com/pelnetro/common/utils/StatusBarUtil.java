/*
 * Turns the light flag of the status bar on or off through the window's decor view, and keeps the
 * other system UI flags as they were.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {

    /** Dark status-bar icons on a light bar when light is true. */
    public static void StatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // OR sets the one bit; AND with its complement clears it and leaves the other bits alone.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Nothing is held between pages, so there is nothing to release. */
    public static void destroyImmersionBar() {
    }
}
