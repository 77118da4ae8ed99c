/*
 * Gives the status bar height in pixels, as BarUtils reports it for the app.
 */
package com.welronia.taicangmedia.util;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

public class ScreenUtil {

    public static int getStatusBarHeight(Activity activity) {
        return BarUtils.getStatusBarHeight();
    }
}
