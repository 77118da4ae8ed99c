/*
 * Router contract for the filing component: the "method" path maps to getView, whose context and
 * instanceId arguments are bound from named router parameters and whose work goes to the
 * implementation class.
 */
package com.pelnetro.bigapp.component.accomponentitemipcfiling;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);
}
