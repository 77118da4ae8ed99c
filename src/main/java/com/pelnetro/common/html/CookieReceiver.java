/*
 * Clears every WebView cookie and all web storage whenever a broadcast is delivered; onReceive
 * reads nothing from the intent.
 */
package com.pelnetro.common.html;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * 退出登录时（广播 com.pelnetro.bigapp.webview.clearCookie）清除网页的 cookie 和本地存储
 */
public class CookieReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Cookie removal runs asynchronously, and the null callback means its completion is not
        // awaited.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }
}
