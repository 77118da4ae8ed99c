/*
 * Declares the carrier-login route. The router maps "method" to startAction, passes context and
 * identityType by name, and runs the call in ImplementMethod, which reports through the Integer
 * callback.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * 打开一键登录页，页面关闭前回调结果（RESULT_OK 登录成功，2 一键登录失败）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void startAction(@RouterParam("context") Context context, RouterCallback<Integer> callback, @RouterParam("identityType") String identityType);
}
