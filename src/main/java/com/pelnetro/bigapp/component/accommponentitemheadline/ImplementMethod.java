/*
 * Serves the headline component's routes. onReceiveConfigData parses the JSON config into a
 * HeadlineDTO and stores it in ModuleManager under its instance id. getView later asks
 * ModuleManager for a HeadlineViewFragment for that instance id. It answers code 0 with the
 * fragment, or code 1 with the exception message and no data.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.HeadlineDTO;
import com.pelnetro.bigapp.component.accommponentitemheadline.view.HeadlineViewFragment;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod implements IntentBridge {

    @Override
    public void onReceiveConfigData(Context context, RouterCallback callback, String componentConfig) {
        HeadlineDTO headlineDTO = GsonUtil.jsonToBean(componentConfig, HeadlineDTO.class);
        // No result is sent to the callback here; the stored config is used when getView is called
        // with the same instance id.
        ModuleManager.setConfig(headlineDTO.getInstanceId(), headlineDTO);
    }

    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        RouterCallback.Result<Fragment> result;
        try {
            result = new RouterCallback.Result<Fragment>(0, null, ModuleManager.getModule(instanceId, HeadlineViewFragment.class));
        } catch (Exception e) {
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }
}
