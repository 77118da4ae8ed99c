/*
 * Runs once as the process starts: it readies the utility library and a Glide image loader, parses
 * the app config, and starts usage statistics either now or on privacy agreement. It then brings
 * up the components listed in the asset and notifies the init listeners. appConfig and the
 * listener list are static, so other code reads the config through appConfig and must add a
 * listener before onCreate runs to be told of it.
 */
package com.pelnetro.common;

import android.app.Application;
import android.util.Log;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.interfaces.ImageLoaderCreater;
import com.pelnetro.common.utils.FileUtil;
import com.solmelio.module_uar.statistic.StatBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application. It loads the app config (asset app_config.json) into appConfig, then starts the
 * components that asset components.json lists, one line each ending with a comma: {id (the component's router
 * scheme), initializer (its ACComponentBase class), config (optional: handed to its
 * onReceiveConfigData route)}. Then it tells the init listeners the app config. Images of the start
 * page are loaded with Glide.
 */
public class StaticApplication extends Application {
    public static final String KEY_AREA_SELECT = "KEY_AREA_SELECT";
    public static JSONObject appConfig;
    private static StaticApplication instance;
    private static final List<OnApplicationInitListener> INIT_LISTENERS = new ArrayList<>();
    private static RouterCallback<Object> startStatistics;

    public interface OnApplicationInitListener {
        void onThirdInit(JSONArray jsonArray);

        void onBaseInit(JSONObject json);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ImageLoaderCreater.getInstance().setImageLoader((url, view) -> Glide.with(view).load(url).into(view));
        try {
            appConfig = new JSONObject(FileUtil.getFromAssets(this, "app_config.json"));
            // the statistics start once the privacy policy is agreed: at a later start, or when the home dialog tells of it
            ACRouter.getACRouter().getmClient().unSubscribe("PrivacyPolicy", "noticeUserAggress", startStatistics);
            startStatistics = result -> StatBehavior.init(this, getString(appConfig, "uarAppKey", ""), CommonConfig.getUrl("/"));
            if (PrivacyPolicyAssist.with(this).isAggress()) {
                startStatistics.callback(null);
            } else {
                ACRouter.getACRouter().getmClient().subscribe("PrivacyPolicy", "noticeUserAggress", startStatistics);
            }
            startComponents(new JSONArray(FileUtil.getFromAssets(this, "components.json")));
        } catch (JSONException e) {
            // Any JSONException aborts the start. It can come from either asset, or from a
            // component entry that lacks id or initializer or has a config that is not an object.
            throw new IllegalStateException("bad app config asset", e);
        }
        // Iterates a copy, so a listener that registers another listener during its callback does
        // not break the loop; the new listener is not called this time.
        for (OnApplicationInitListener listener : new ArrayList<>(INIT_LISTENERS)) {
            listener.onBaseInit(appConfig);
            // optJSONArray gives null when thirdConfig is absent or not an array, so onThirdInit
            // must accept null.
            listener.onThirdInit(appConfig.optJSONArray("thirdConfig"));
        }
    }

    private void startComponents(JSONArray components) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < components.length(); i++) {
            if (components.optJSONObject(i) != null) {
                list.add(components.getJSONObject(i));
            }
        }
        // Every component is registered with the router before any is created, so a component's
        // onCreate can already route to every listed component.
        for (JSONObject c : list) {
            ACRouter.getACRouter().addComponent(c.getString("id"), c.getString("initializer"));
        }
        // Each initializer class needs a no-argument constructor. A class that can't be found or
        // built is logged and skipped, but it stays registered from the pass above.
        for (JSONObject c : list) {
            try {
                ((ACComponentBase) Class.forName(c.getString("initializer")).getDeclaredConstructor().newInstance()).onCreate(this);
            } catch (ReflectiveOperationException e) {
                Log.e("StaticApplication", "component not started: " + c, e);
            }
        }
        // Configs go out only after every component's onCreate has run, so each
        // onReceiveConfigData route reaches a component that was already created.
        for (JSONObject c : list) {
            if (c.has("config")) {
                ComponentConfigLoader.deliver(this, c.getString("id"), c.getJSONObject("config").toString());
            }
        }
    }

    public static void addOnApplicationInitListener(OnApplicationInitListener listener) {
        INIT_LISTENERS.add(listener);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return json == null ? defaultValue : json.optString(key, defaultValue);
    }

    public static String getAppId(JSONObject json) {
        return getString(json, "appId", "");
    }

    public static String getAppName() {
        return instance.getApplicationInfo().loadLabel(instance.getPackageManager()).toString();
    }

    /** Leaves the app. */
    public static void exit() {
        // Ends this process at once; no activity or application callbacks run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
