/*
 * Describes one statistics module by code, group name and channel id, and is the value that
 * Modules stores under an integer id. The fields are public and mutable, so clone exists to let
 * Modules hand out a copy whose channel and group can be overwritten without changing the stored
 * entry.
 */
package com.solmelio.module_uar.statistic;

public class Module {
    public String moduleCode;
    public String groupName;
    public String channelId;

    /**
     * Leaves groupName and channelId null.
     */
    public Module(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public Module(String moduleCode, String groupName, String channelId) {
        this.moduleCode = moduleCode;
        this.groupName = groupName;
        this.channelId = channelId;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "Module{" +
                "moduleCode='" + moduleCode + '\'' +
                ", groupName='" + groupName + '\'' +
                ", channelId='" + channelId + '\'' +
                '}';
    }
    /**
     * Builds a new Module through the three-argument constructor instead of Object.clone, since
     * Module does not implement Cloneable; the copy shares the same three String references.
     */
    @Override
    public Module clone(){
        return new Module(moduleCode, groupName, channelId);
    }
}
