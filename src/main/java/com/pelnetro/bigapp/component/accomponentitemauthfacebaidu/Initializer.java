/*
 * Registers this component with the router, then waits for the application's third-party
 * configuration through the StaticApplication init listener. When that array arrives, it walks
 * each entry and starts the face SDK for every entry whose type is "baiduFace". Control runs from
 * onCreate to the listener, then through both initThirdConfig overloads to initBaiduFace. The
 * base-init callback is left empty.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfacebaidu;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.pelnetro.common.StaticApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Initializer extends ACComponentBase {

    @Override
    public void onCreate(final Application application) {
        // 注册IntentBridge
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                // The stub's module id is the component id that is derived from this Initializer
                // class.
                return Initializer.this.getId(Initializer.class);
            }
        });
        StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {
            @Override
            public void onThirdInit(JSONArray jsonArray) {
                // The application context is captured from onCreate, because the listener fires
                // later, when the third-party configuration is delivered.
                initThirdConfig(application.getApplicationContext(), jsonArray);
            }

            @Override
            public void onBaseInit(JSONObject json) {
            }
        });
    }

    private static void initThirdConfig(Context context, JSONArray jsonArray) {
        // A null array means there are no third-party entries, so nothing is initialized.
        if (jsonArray == null) {
            return;
        }
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            // A malformed element is printed and skipped so later entries still run: with [bad,
            // {"type":"baiduFace"}] the second entry still reaches initBaiduFace.
            try {
                initThirdConfig(context, jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void initThirdConfig(Context context, JSONObject object) {
        // A missing "type" key gives "", which matches no case, so the entry is ignored.
        String type = StaticApplication.getString(object, "type", "");
        switch (type) {
            case "baiduFace":
                initBaiduFace(context, object);
                break;
        }
    }



    private static void initBaiduFace(Context context, JSONObject object) {
        String appId = StaticApplication.getAppId(object);
        // An entry without a "License" key falls back to the default license name.
        String licenseID = StaticApplication.getString(object,
                "License", "idl-license.face-android");
        Log.d("initBaiduFace", appId + "   " + licenseID);
        // Both callbacks are empty, so the outcome of initialization is not acted on here.
        FaceSDKManager.getInstance().initialize(context, appId, licenseID, new IInitCallback() {
            @Override
            public void initSuccess() {

            }
            @Override
            public void initFailure(final int errCode, final String errMsg) {

            }
        });
    }

}
