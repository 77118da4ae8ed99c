/*
 * Records in a static flag that the framework has created this component; readers see false until
 * onCreate runs, and nothing here sets it back.
 */
package com.pelnetro.bigapp.component.accomponentstart;

import android.app.Application;

import com.appcan.router.ACComponentBase;

/** The start component: it has no routes; the start page waits until it has been started. */
public class Initializer extends ACComponentBase {
    public static boolean initSuccess = false;

    @Override
    public void onCreate(Application app) {
        initSuccess = true;
    }
}
