/*
 * Process-wide registry that maps integer ids to Module entries and remembers which registered
 * main module and channel are in the foreground. getVisibleModule combines the two by copying the
 * main module and overlaying the channel's id and group name from the channel entry. The setters
 * accept only ids that were already added, so addModule must come before setVisibleModule or
 * setVisibleChannel, and 0 means no id is set.
 */
package com.solmelio.module_uar.statistic;

import android.util.Log;

import java.util.HashMap;

public class Modules {
    public static final Modules instance = new Modules();
    /**
     * A plain HashMap, so entries are replaced when an id is added again and removed ones are gone
     * for good.
     */
    public HashMap<Integer, Module> modules = new HashMap<>();
    public int visibleModuleId; // 当前在前台的主模块id
    public int visibleChannelId; // 当前在前台的频道id

    public static Modules getInstance() {
        return instance;
    }

    public void addModule(int id, Module module) {
        modules.put(id, module);
    }

    public void removeModule(int id) {
        modules.remove(id);
    }

    public void clear(){
        modules.clear();
    }

    // 获取当前模块
    public Module getVisibleModule() {
        Module module = null;
        // Example: visibleModuleId 5 maps to ("home", null, null) and visibleChannelId 9 maps to
        // (code, "news", "c9"), so the result is a new ("home", "news", "c9"). If id 9 has no
        // entry, the result is a plain copy of the main module; if id 5 was removed after being
        // made visible, the lookup gives null and so does the method.
        if (visibleModuleId != 0) {
            module = modules.get(visibleModuleId);
            if(module!=null){
                // The overlay is applied to a copy so that the stored main module keeps its own
                // group and channel.
                module = module.clone();
                if (visibleChannelId != 0) {
                    Module channelModule = modules.get(visibleChannelId);
                    if (channelModule != null) {
                        module.setChannelId(channelModule.getChannelId());
                        module.setGroupName(channelModule.getGroupName());
                    }
                }
            }
        } else {
            Log.d("statistic", "getVisibleModule: visibleModule == null");
        }
        return module;
    }

    public void setVisibleModule(int id) {
        // An unknown id is ignored and the previous visible id stays in place.
        if (modules.get(id) != null) {
            visibleModuleId = id;
        }
    }

    public void setVisibleChannel(int id) {
        if (modules.get(id) != null) {
            visibleChannelId = id;
        }
    }

    /**
     * Setting 0 makes getVisibleModule skip the channel overlay and return only the main module's
     * values.
     */
    public void resetVisibleChannel() {
        visibleChannelId = 0;
    }
}
