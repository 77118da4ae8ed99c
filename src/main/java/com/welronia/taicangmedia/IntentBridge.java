/*
 * Declares the route the tab bar uses to get the home page: RouterUri "method" names getView,
 * RouterImp points it at ImplementMethod, and the RouterParam names carry the caller's context and
 * instanceId. The Fragment comes back through the callback rather than as a return value.
 */
package com.welronia.taicangmedia;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * The home page, for the main screen's tab bar.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);
}
