// Stand-in for the AppCan router (not served by any registry): base of a component's Initializer.
package com.appcan.router;

import android.app.Application;

public abstract class ACComponentBase {

    public abstract void onCreate(Application app);

    /** The component id (URI scheme) the app's component configuration gives this Initializer. */
    public String getId(Class<?> initializer) {
        return ACRouter.getACRouter().getComponentId(initializer);
    }
}
