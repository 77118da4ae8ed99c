/*
 * Styles one activity's status bar through three BarUtils calls.
 */
package com.welronia.taicangmedia.util;

import android.app.Activity;
import android.graphics.Color;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtil {

    /** A transparent status bar over the content, with dark icons. */
    public static void setDarkModeWithTransparentStatusBar(Activity activity) {
        BarUtils.transparentStatusBar(activity);
        BarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
        // true selects the light-bar style, whose icons are dark so that they show over bright
        // content.
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
