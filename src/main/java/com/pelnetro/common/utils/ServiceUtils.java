/*
 * Passes the url and the calling activity to LinkUtils.handleAdLinks; sourseModule is static state
 * shared by all callers and set through setSourseModule.
 */
package com.pelnetro.common.utils;

import android.app.Activity;

import com.pelnetro.common.html.LinkUtils;

/** Opens a service (a link) and remembers which module opened it. */
public class ServiceUtils {
    private static String sourseModule;

    public static void setSourseModule(String module) {
        sourseModule = module;
    }

    public static void accessService(Activity activity, String url, String id, String name) {
        LinkUtils.handleAdLinks(activity, url);
    }
}
