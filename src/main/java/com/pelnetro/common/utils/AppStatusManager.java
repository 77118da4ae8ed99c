/*
 * Shares one mutable status number across the app; it starts at 0 and any caller may set it.
 */
package com.pelnetro.common.utils;

public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();
    public int appStatus;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }
}
