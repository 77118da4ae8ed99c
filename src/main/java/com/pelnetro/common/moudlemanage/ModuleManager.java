/*
 * Keeps module configurations in a process-wide map by instance id and builds fragments that carry
 * only that id, which they later pass to getConfig. Setting an id again replaces its entry, and an
 * unknown id gives null.
 */
package com.pelnetro.common.moudlemanage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelnetro.common.dto.CommonModuleDTO;

import java.util.HashMap;
import java.util.Map;

/** Page modules by instance id: their configuration, and the fragment that shows one. */
public class ModuleManager {
    public static final String KEY_INSTANCE_ID = "instanceId";
    private static final Map<String, Object> CONFIGS = new HashMap<>();

    public static void setConfig(String instanceId, CommonModuleDTO config) {
        CONFIGS.put(instanceId, config);
    }

    public static Object getConfig(String instanceId) {
        return CONFIGS.get(instanceId);
    }

    /** A new fragment of the class for the instance; it finds its configuration by the instance id. */
    public static <T extends Fragment> T getModule(String instanceId, Class<T> cls) throws Exception {
        // The class needs a no-argument constructor; any reflection failure reaches the caller.
        T fragment = cls.getDeclaredConstructor().newInstance();
        Bundle args = new Bundle();
        args.putString(KEY_INSTANCE_ID, instanceId);
        fragment.setArguments(args);
        return fragment;
    }
}
