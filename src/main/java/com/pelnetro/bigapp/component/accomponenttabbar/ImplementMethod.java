/*
 * Carries out the tab bar component's router calls. Some calls only report a fixed result. Others
 * start MainActivity with optional page extras, store received configuration or settings, and post
 * EventBus events so open screens can react. Preferences written by setMainPage and changeMainMode
 * are saved before the matching event is posted.
 */
package com.pelnetro.bigapp.component.accomponenttabbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.appcan.activity.MainActivity;
import com.appcan.router.RouterCallback;
import com.dto.TabbarContainerDTO;
import com.pelnetro.bigapp.config.Config;
import com.pelnetro.bigapp.event.MainPageEvent;
import com.pelnetro.bigapp.event.MainPageModelEvent;
import com.pelnetro.bigapp.event.MainRunEnvEvent;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import org.greenrobot.eventbus.EventBus;

public class ImplementMethod  {

  public void changeTabBarBackground(RouterCallback callback, String jsonParams){
    RouterCallback.Result result ;

    // Ends in code 0 with no message or data unless building the result throws, in which case code
    // 1 carries the exception message; the callback is called either way.
    try{
      result = new RouterCallback.Result<>(0,  null,null);

    }catch (Exception e){
      e.printStackTrace();
      result = new RouterCallback.Result<>(1,e.getMessage(),null);
    }

    callback.callback(result);
  }

  public void getView(Context context, RouterCallback<View> callback) {
    RouterCallback.Result result ;

    try{
      result = new RouterCallback.Result<>(0,  null,null);
    }catch (Exception e){
      e.printStackTrace();
      result = new RouterCallback.Result<>(1,e.getMessage(),null);
    }

    callback.callback(result);
  }

  public void onReceiveConfigData(Context context,RouterCallback callback,String componentConfig){
    // The parsed tab bar settings go into a static field shared across the app, then the raw JSON
    // is handed on to the common configuration loader.
    Config.tabbarContainerDTO = GsonUtil.jsonToBean(componentConfig,TabbarContainerDTO.class);
    Log.i("ACComponentTabbar", "onReceiveConfigData componentConfig: "+componentConfig);
    ComponentConfigLoader.handleAppConfig(context,componentConfig);
  }


  public void startMain(RouterCallback callback, Context context ) {
    Intent intent = new Intent(context,MainActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the activities above it
    // instead of stacking a new copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Starting an activity from a non-activity context, such as the application, requires a new
    // task.
    if(!(context instanceof Activity)){
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void startMainPage(RouterCallback callback,Context context,String moduleId,String extraParams){
    Intent intent = new Intent(context,MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    if(!(context instanceof Activity)){
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // The page id and extra parameters travel as intent extras under these keys.
    intent.putExtra("KEY_PAGE_ID",moduleId);
    intent.putExtra("KEY_EXTRA_PARAMS",extraParams);
    context.startActivity(intent);
  }

  public void setMainPage(RouterCallback callback,Context context,String instanceIds) {
    // The value -1 is turned into an empty string before it is stored and posted.
    if(!TextUtils.isEmpty(instanceIds) && instanceIds.equals("-1")){
      instanceIds = "";
    }
    LoginResultDTO loginResultDTO = AppSessionUtils.getInstance().getLoginInfo(context);
    // Only a logged-in user gets the choice saved, under a key ending in the user id; the event is
    // posted either way.
    if (loginResultDTO != null && !TextUtils.isEmpty(loginResultDTO.getUserId())) {
      SharedPreferencesUtil.save(context, "MAIN_PAGE" + loginResultDTO.getUserId(), instanceIds);
    }
    MainPageEvent mainPageEvent = new MainPageEvent();
    mainPageEvent.setInstanceIds(instanceIds);
    EventBus.getDefault().post(mainPageEvent);
  }

  public void changeMainMode(RouterCallback callback, Context context,int mode ) {
    int mainModel = 0;
    // Modes 0 and 1 pass through; any other value falls back to 0, so a mode of 5 is stored as 0.
    switch (mode){
      case 0:
        mainModel = 0;
        break;
      case 1:
        mainModel =1;
        break;
    }
    SharedPreferencesUtil.save(context, "KEY_MAIN_MODEL", mainModel);
    MainPageModelEvent mainPageModelEvent = new MainPageModelEvent();
    // The event carries no data; the chosen mode exists only in the preference under
    // KEY_MAIN_MODEL.
    EventBus.getDefault().post(mainPageModelEvent);
  }

  public void changeRunEnv(RouterCallback callback,Context context){
    MainRunEnvEvent event = new MainRunEnvEvent();
    EventBus.getDefault().post(event);
  }

  public void  startPage(RouterCallback callback, Context context ){

  }


}
