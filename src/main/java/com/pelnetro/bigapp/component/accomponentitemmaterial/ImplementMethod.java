/*
 * Router-facing entry points for the material component. One method stores a component's parsed
 * configuration under its instance id, another looks up the view fragment for an id and reports it
 * through a callback, and the rest open the material screens, one of them only after the login
 * component reports success.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemmaterial.activity.MaterialListActivity;
import com.pelnetro.bigapp.component.accomponentitemmaterial.activity.MaterialSelectListActivity;
import com.pelnetro.bigapp.component.accomponentitemmaterial.view.MaterialViewFragment;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod  {
    public void onReceiveConfigData(Context context, RouterCallback<View> callback, String componentConfig) {
        Log.i("ACComponentCarousel", "onReceiveConfigData componentConfig: " + componentConfig);
        // The raw config goes to the shared loader first, then is parsed as a module with option
        // data so it can be stored under its own instance id.
        ComponentConfigLoader.handleAppConfig(componentConfig);
        CommonModuleDTO commonModuleDTO =
                GsonUtil.jsonToBean(componentConfig,
                        new TypeToken<CommonModuleDTO<OptionsDTO>>() {
                        }.getType());
        ModuleManager.setConfig(commonModuleDTO.getInstanceId(), commonModuleDTO);
    }
    public void getView(Context context, RouterCallback<Fragment> callback, String param) {
        RouterCallback.Result result = null;
        // Code 0 returns the fragment; any lookup exception returns code 1 with its message and no
        // fragment.
        try {
            MaterialViewFragment fragment = ModuleManager.getModule(param, MaterialViewFragment.class);
            result = new RouterCallback.Result<Fragment>( 0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>( 1, e.getMessage(),  null);
        }
        callback.callback(result);
    }

    public void startMaterialSelectListActivityExtra(Context activity, long selectPageCount, String materialList, int position) {
        // The context must be an Activity, since it is cast before the selection screen starts.
        MaterialSelectListActivity.startAction((Activity)activity, selectPageCount, materialList, position);
    }

    public void startAction(Context context,RouterCallback<Boolean> callback) {
        // Routes through the login component first; the list screen opens only when the login
        // result's data is true.
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {
                if (result.getData()) {
                    Intent intent = new Intent(context, MaterialListActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }
    public void startMaterialListActivity(Context context,RouterCallback<Boolean> callback) {
        // Opens the list screen directly, with no login step.
        Intent intent = new Intent(context, MaterialListActivity.class);
                    context.startActivity(intent);
    }

}
