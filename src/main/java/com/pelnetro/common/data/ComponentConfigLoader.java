/*
 * Both entry points end in deliver, which builds a router URI to the component's
 * onReceiveConfigData method with the configuration as the query value.
 */
package com.pelnetro.common.data;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.appcan.router.ACRouter;
import com.appcan.router.uri.ACUri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the module configurations nested in a component's configuration ("children", each naming
 * its "componentId") on to their components' onReceiveConfigData routes.
 */
public class ComponentConfigLoader {

    public static void handleAppConfig(String componentConfig) {
        // Without a context, the router call gets null.
        handleAppConfig(null, componentConfig);
    }

    public static void handleAppConfig(Context context, String componentConfig) {
        try {
            JSONArray children = new JSONObject(componentConfig).optJSONArray("children");
            // A config without a children array delivers nothing.
            for (int i = 0; children != null && i < children.length(); i++) {
                JSONObject child = children.getJSONObject(i);
                deliver(context, child.optString("componentId"), child.toString());
            }
        } catch (JSONException e) {
            Log.e("ComponentConfigLoader", "bad component config", e);
        }
    }

    /** Sends a component its configuration through the router. */
    public static void deliver(Context context, String componentId, String config) {
        // Uri.encode escapes the JSON, so {"a":1} travels as %7B%22a%22%3A1%7D; no callback is
        // given for the route's result.
        ACRouter.getACRouter().getmClient().invoke(context,
                new ACUri(componentId + "://method/onReceiveConfigData?componentConfig=" + Uri.encode(config)), null);
    }
}
