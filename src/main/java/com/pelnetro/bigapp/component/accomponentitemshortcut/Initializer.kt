/*
 * Registers this component's IntentBridge service stub with the router at startup, then starts the
 * request that rebuilds the launcher shortcuts from the server's service list.
 */
package com.pelnetro.bigapp.component.accomponentitemshortcut

import android.app.Application
import com.appcan.router.ACComponentBase
import com.appcan.router.ACRouter
import com.appcan.router.ServiceStub

class Initializer : ACComponentBase(){

    override fun onCreate(application: Application) {
        ACRouter.getACRouter().regist(object : ServiceStub<IntentBridge>() {
            override fun initModule(): String {
                // The stub reports this component's id as its module, resolved through the base
                // class from the Initializer class.
                return this@Initializer.getId(Initializer::class.java)
            }
        })
        ShortcutDesktopManager.instance.requestShortcutService(application)
    }
}
