/*
 * The routing strategy that Dispatcher calls for each URL kind. Implementations must provide
 * handleCustom and the http listener, while handleHttp and handleNative by default forward the
 * params, context and back listener to the given listener and do nothing if it is null.
 */
package com.welronia.taicangmedia.util.dispatcher;

import android.content.Context;

import java.util.HashMap;

public interface IDispatcher {

    void handleCustom(Context context, String url, HashMap<String, String> params, Dispatcher.OnBackListener backListener);

    default void handleHttp(Context context, String url, HashMap<String, String> params,
                            Dispatcher.OnDispatchListener dispatchListener, Dispatcher.OnBackListener backListener) {
        if (dispatchListener != null) {
            dispatchListener.onDispatch(params, context, backListener);
        }
    }

    default void handleNative(Context context, String routerHost, HashMap<String, String> params,
                              Dispatcher.OnDispatchListener dispatchListener, Dispatcher.OnBackListener backListener) {
        if (dispatchListener != null) {
            dispatchListener.onDispatch(params, context, backListener);
        }
    }

    /**
     * Dispatcher passes this listener to handleHttp for every http or https URL.
     */
    Dispatcher.OnDispatchListener getHttpDispatcherInstance();
}
