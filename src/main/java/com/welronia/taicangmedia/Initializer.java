/*
 * Runs when the component is created and does three independent setups. It registers a ServiceStub
 * for IntentBridge whose module id is this component's id, and it gives Dispatcher a handler for
 * custom links plus the shared web dispatcher. It also installs the JumpManager listener that
 * opens H5 links. None of the handlers run now; they act later, when links are dispatched.
 */
package com.welronia.taicangmedia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;
import com.blankj.utilcode.util.ActivityUtils;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.html.LinkUtils;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;
import com.welronia.taicangmedia.util.dispatcher.IDispatcher;
import com.welronia.taicangmedia.util.dispatcher.TCWebDispatch;

import java.util.HashMap;

/**
 * The app's home component. It registers its IntentBridge (the home page) and starts the link
 * dispatcher on the main thread: web links open in ArticleDetailActivity, other custom links go to
 * LinkUtils (component routes and system schemes).
 */
public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(Application app) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });
        Dispatcher.init(null, new IDispatcher() {
            @Override
            public void handleCustom(Context context, String url, HashMap<String, String> params, Dispatcher.OnBackListener backListener) {
                // Link handling needs an Activity, so a plain Context falls back to whatever
                // Activity is on top; params and backListener are not used.
                LinkUtils.handleAdLinks(context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity(), url);
            }

            @Override
            public Dispatcher.OnDispatchListener getHttpDispatcherInstance() {
                return TCWebDispatch.INSTANCE;
            }
        });
        // The top Activity is looked up each time a link opens, not at registration.
        JumpManager.INSTANCE.setOnJumpH5PageListener(url -> ArticleDetailActivity.startAction(ActivityUtils.getTopActivity(), "", true, url));
    }
}
