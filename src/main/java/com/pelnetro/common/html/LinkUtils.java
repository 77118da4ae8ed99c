/*
 * Routes a URL taken from server data: a scheme starting with ACComponent goes to the ACRouter
 * client, and any other URL is offered to the system as a view intent.
 */
package com.pelnetro.common.html;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.appcan.router.ACRouter;
import com.appcan.router.uri.ACUri;

/** Opens a link from server data: a component route through the router, anything else by its scheme. */
public class LinkUtils {

    public static void handleAdLinks(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A URL without a scheme gives null here and falls through to the view intent.
        String scheme = Uri.parse(url).getScheme();
        if (scheme != null && scheme.startsWith("ACComponent")) {
            ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), null);
            return;
        }
        // When no app can view the URL, the failure is only printed, so the caller sees nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
