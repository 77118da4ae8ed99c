/*
 * Reads the query parameters of a route link into a map. Empty links and opaque links give null.
 */
package com.welronia.taicangmedia.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class DispatcherUtil {

    /**
     * 路由链接的参数（已解码）；链接为空或不是层级结构（如 tel:）时返回 null
     */
    public static HashMap<String, String> getParamsFromRouteUrl(String route) {
        if (TextUtils.isEmpty(route)) {
            return null;
        }
        // Trimmed first, so spaces around the link do not affect parsing.
        Uri uri = Uri.parse(route.trim());
        if (uri.isOpaque()) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
