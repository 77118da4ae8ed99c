package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 web kit's WebStorage: handed on to android.webkit.WebStorage.
 */
public class WebStorage {
    private static final WebStorage instance = new WebStorage();

    public static WebStorage getInstance() {
        return instance;
    }

    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
