/*
 * Registers the statistics IntentBridge with the shared ACRouter when the component is created, so
 * calls to its routes reach ImplementMethod.
 */
package com.pelnetro.bigapp.component.accomponentitemstatistics;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

/**
 * The statistics component: the other components report their events through its routes.
 */
public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(Application app) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                // The stub names its module with the id that the component base gives
                // Initializer.class.
                return Initializer.this.getId(Initializer.class);
            }
        });
    }
}
