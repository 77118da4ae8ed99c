/*
 * Implements the statistics route. It copies the event id and JSON extras into CustomEventParams,
 * hands them to StatBehavior.trackCustomEvent, and then answers the router callback.
 */
package com.pelnetro.bigapp.component.accomponentitemstatistics;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.solmelio.module_uar.bean.param.CustomEventParams;
import com.solmelio.module_uar.statistic.StatBehavior;

public class ImplementMethod implements IntentBridge {
    @Override
    public void setEvent(Context context, RouterCallback<Object> callback, String eventId, String extraParamsJsonStr) {
        CustomEventParams params = new CustomEventParams();
        params.eventId = eventId;
        params.extraParamsJsonStr = extraParamsJsonStr;
        StatBehavior.trackCustomEvent(params);
        // Every call answers code 0 with an empty message and no data once trackCustomEvent
        // returns. Nothing about the tracking outcome reaches the caller.
        callback.callback(new RouterCallback.Result<>(0, "", null));
    }
}
