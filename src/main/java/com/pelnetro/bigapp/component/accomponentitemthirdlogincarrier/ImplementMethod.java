/*
 * Opens the carrier one-click login page for the router. It first files the callback under
 * CarrierLoginActivity's class name so the page can find and answer it.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier.activity.CarrierLoginActivity;

public class ImplementMethod implements IntentBridge {
    @Override
    public void startAction(Context context, RouterCallback<Integer> callback, String identityType) {
        // Registered before the page starts, so the callback is already there when the page
        // reports its result.
        CarrierLoginActivity.addRouterCallback(CarrierLoginActivity.class.getName(), callback);
        CarrierLoginActivity.startAction(context, identityType);
    }
}
