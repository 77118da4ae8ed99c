/*
 * Router implementation of the bridge's view request: it looks up the filing fragment for an
 * instance id through the module manager and passes it, or the lookup error, to the caller's
 * callback.
 */
package com.pelnetro.bigapp.component.accomponentitemipcfiling;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemipcfiling.fragment.IPCFillFragment;
import com.pelnetro.common.moudlemanage.ModuleManager;

public class ImplementMethod implements IntentBridge {
    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String param) {
        RouterCallback.Result result = null;
        // Code 0 carries the fragment with no message, while any exception yields code 1 with its
        // message and no fragment; the callback runs once on either path.
        try {
            Fragment fragment =ModuleManager.getModule(param, IPCFillFragment.class);
            result = new RouterCallback.Result<Fragment>( 0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>( 1, e.getMessage(),  null);
        }
        callback.callback(result);
    }
}
