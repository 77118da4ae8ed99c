// Stand-in for the AppCan router's URI (not served by any registry): "Component://type/name?k=v&k2=v2".
package com.appcan.router.uri;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class ACUri {
    private final String component;
    private final String type;
    private final String name;
    private final Map<String, String> params = new LinkedHashMap<>();

    public ACUri(String uri) {
        int q = uri.indexOf('?');
        String head = q < 0 ? uri : uri.substring(0, q);
        int s = head.indexOf("://");
        component = s < 0 ? "" : head.substring(0, s);
        String rest = s < 0 ? head : head.substring(s + 3);
        int slash = rest.indexOf('/');
        type = slash < 0 ? rest : rest.substring(0, slash);
        name = slash < 0 ? "" : rest.substring(slash + 1);
        if (q >= 0) {
            for (String pair : uri.substring(q + 1).split("&")) {
                int e = pair.indexOf('=');
                if (e > 0) {
                    params.put(pair.substring(0, e), Uri.decode(pair.substring(e + 1)));
                } else if (!pair.isEmpty()) {
                    params.put(pair, "");
                }
            }
        }
    }

    public String getComponent() {
        return component;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
