/*
 * Plain mutable holder for a module code, channel id and group name; the fields are public and
 * also reachable through getters and setters, and each starts as null.
 */
package com.solmelio.module_uar.statistic;

public class FragmentInfo {
    public String moduleCode;
    public String channelId;
    public String groupName;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
