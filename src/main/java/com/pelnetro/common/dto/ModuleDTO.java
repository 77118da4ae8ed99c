/*
 * Holds a module's component and instance ids; with no setters, both stay null unless filled from
 * outside.
 */
package com.pelnetro.common.dto;

/** A page module's configuration: the component it belongs to and its instance. */
public class ModuleDTO {
    private String componentId;
    private String instanceId;

    public String getComponentId() {
        return componentId;
    }

    public String getInstanceId() {
        return instanceId;
    }
}
