/*
 * Pairs an area name with a map of ComponentConfig by key; there are getters only, and both fields
 * are null until filled.
 */
package com.pelnetro.common.dto;

import java.util.Map;

public class AreaSelectDTO {
    private String areaName;
    private Map<String, ComponentConfig> componentMap;

    public String getAreaName() {
        return areaName;
    }

    public Map<String, ComponentConfig> getComponentMap() {
        return componentMap;
    }
}
