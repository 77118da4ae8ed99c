/*
 * Registers the carrier-login route with ACRouter when the component is created. It also provides
 * preLogin, which asks the YJYZ SDK for a pre-login asynchronously and stores the outcome in
 * Const. Nothing here calls preLogin, so the cache holds data only after some caller has run it.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;
import com.out.proxy.yjyz.OperationCallback;
import com.out.proxy.yjyz.PreLoginResult;
import com.out.proxy.yjyz.YJYZ;
import com.out.proxy.yjyz.YJYZException;

public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(Application app) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });
    }

    /**
     * 预取号，结果缓存在 Const 中供下次打开一键登录页使用
     */
    public static void preLogin() {
        // Returns at once. Const changes only when the SDK calls back.
        YJYZ.preLogin(new OperationCallback<PreLoginResult>() {
            @Override
            public void onComplete(PreLoginResult result) {
                // The result is stored before the flag is raised, so whenever the flag reads true
                // a result is already in place.
                Const.setPreLoginResult(result);
                Const.setIsPreLoginSuccess(true);
            }

            @Override
            public void onFailure(YJYZException exception) {
                // Only the flag is cleared. A result from an earlier success stays in Const.
                Const.setIsPreLoginSuccess(false);
            }
        });
    }
}
