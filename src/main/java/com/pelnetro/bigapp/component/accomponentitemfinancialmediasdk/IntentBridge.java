/*
 * Every route is bound to ImplementMethod under the "method" path. RouterParam names say which
 * route parameter fills each argument, while the callback is passed without a name.
 */
package com.pelnetro.bigapp.component.accomponentitemfinancialmediasdk;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/** The media component's routes: news lists as JSON strings, news pages, the search min view. */
public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getFirstPageTopNews(@RouterParam("context") Context context, RouterCallback<String> callback);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getFirstPageRedianTopNews(@RouterParam("context") Context context, RouterCallback<String> callback);

    /**
     * These three detail routes behave alike: each opens the news page for id and sends no
     * callback result.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startTopNewsDetailAction(@RouterParam("context") Context context, RouterCallback<String> callback, @RouterParam("id") String id);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startLatestNewsDetailAction(@RouterParam("context") Context context, RouterCallback<String> callback, @RouterParam("id") String id);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startFocusNewsDetailAction(@RouterParam("context") Context context, RouterCallback<String> callback, @RouterParam("id") String id);

    /**
     * Takes no id; it opens the focus news list page.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startFocusNewsListAction(@RouterParam("context") Context context, RouterCallback<String> callback);

    /**
     * searchContent must be present, because ImplementMethod trims it before building the
     * fragment.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getSearchNewsMinView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("searchContent") String searchContent);
}
