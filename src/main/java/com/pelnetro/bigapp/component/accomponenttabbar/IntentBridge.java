package com.pelnetro.bigapp.component.accomponenttabbar;

import android.content.Context;
import android.view.View;

import com.appcan.activity.MainActivity;
import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/**
 * Declares the tab bar component's router entry points. Each method names, through RouterImp, the
 * class that carries it out and, through RouterUri, whether it is an activity or a method target.
 * RouterParam labels the arguments by name, and the signatures match the methods of
 * ImplementMethod.
 */
public interface IntentBridge extends RouterService {


  /**
   * The only activity target: it maps to MainActivity rather than to ImplementMethod.
   */
  @RouterImp(impClass = MainActivity.class)
  @RouterUri("activity")
  void startPage(RouterCallback callback, @RouterParam("context")  Context context);

  @RouterImp(impClass = ImplementMethod.class)
  @RouterUri("method")
  void getView(@RouterParam("context")  Context context,RouterCallback<View> callback);

  @RouterImp(impClass = ImplementMethod.class)
  @RouterUri("method")
  void onReceiveConfigData(@RouterParam("context")  Context context,RouterCallback callback,@RouterParam("componentConfig") String componentConfig);


  @RouterImp(impClass = ImplementMethod.class)
  @RouterUri("method")
  void startMain(RouterCallback callback, @RouterParam("context") Context context);

  @RouterImp(impClass = ImplementMethod.class)
  @RouterUri("method")
  void startMainPage(RouterCallback callback,@RouterParam("context")  Context context, @RouterParam("moduleId") String moduleId,@RouterParam("extraParams") String extraParams);

  @RouterImp(impClass = ImplementMethod.class)
  @RouterUri("method")
  void setMainPage(RouterCallback callback,@RouterParam("context")  Context context, @RouterParam("instanceIds") String instanceIds);

  /**
   * The mode arrives as an int; ImplementMethod.changeMainMode keeps 0 and 1 and turns other
   * values into 0.
   */
  @RouterImp(impClass = ImplementMethod.class)
  @RouterUri("method")
  void changeMainMode(RouterCallback callback,@RouterParam("context")  Context context, @RouterParam("mode") int mode);

  @RouterImp(impClass = ImplementMethod.class)
  @RouterUri("method")
  void changeRunEnv(RouterCallback callback,@RouterParam("context")  Context context);
}
