package com.pelnetro.common.config;

/**
 * Server addresses. The base URL is the one setting "serviceUrl" (a system property), so runs and
 * tests point the app at the server on this machine.
 */
public class CommonConfig {

    public static boolean vpnSetting = false;

    public static String getServiceUrl() {
        return System.getProperty("serviceUrl", "http://localhost:8080");
    }

    public static String getUrl(String path) {
        return getServiceUrl() + path;
    }
}
