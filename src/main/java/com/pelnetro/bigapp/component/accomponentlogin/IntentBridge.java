/*
 * Declares the login route that other components call through ACRouter. The "method" URI maps to
 * login, which runs in ImplementMethod with the context passed by name.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * 登录：已登录时直接回调 true，否则打开登录页，关闭时回调是否登录成功
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void login(@RouterParam("context") Context context, RouterCallback<Boolean> callback);
}
