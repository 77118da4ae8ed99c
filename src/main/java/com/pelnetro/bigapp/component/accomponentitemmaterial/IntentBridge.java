/*
 * Declares the material component's routes. Each is bound to ImplementMethod under the "method"
 * path, with arguments filled from the route's named parameters.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback<View> callback, @RouterParam("componentConfig") String componentConfig);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMaterialSelectListActivityExtra(@RouterParam("context") Context context, @RouterParam("selectPageCount") long selectPageCount,
                                              @RouterParam("materialList") String materialList, @RouterParam("position") int position);

    /** Opens the material list once the login route reports a signed-in user. */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * Takes only a context and a Boolean callback, like startAction.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMaterialListActivity(@RouterParam("context") Context context, RouterCallback<Boolean> callback);
}
