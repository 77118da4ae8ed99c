/*
 * Holds the channel marker prefix and the default channel name; both are public and non-final, so
 * any code can change them.
 */
package com.pelnetro.common.constants;

public class Constants {
    /** A clipboard text starting with this names the channel the app was spread through. */
    public static String CHANNEL_PREFIX = "tcrm_channel:";
    public static String COMMON_SPREAD_CHANNEL = "common";
}
