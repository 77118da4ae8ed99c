/*
 * Declares the statistics route contract. The router maps the "method" URI to setEvent, fills the
 * named parameters from the call, and runs it in ImplementMethod.
 */
package com.pelnetro.bigapp.component.accomponentitemstatistics;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/**
 * Extends RouterService so that the ServiceStub registered in Initializer can expose it.
 */
public interface IntentBridge extends RouterService {

    /**
     * Reports the custom event eventId with its extra parameters (a JSON string, may be empty).
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void setEvent(@RouterParam("context") Context context, RouterCallback<Object> callback,
                  @RouterParam("eventId") String eventId, @RouterParam("extraParamsJsonStr") String extraParamsJsonStr);
}
