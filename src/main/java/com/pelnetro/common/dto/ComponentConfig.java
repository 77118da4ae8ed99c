/*
 * A position id with extra string parameters by name, read through getters; the map may be null.
 */
package com.pelnetro.common.dto;

import java.util.Map;

public class ComponentConfig {
    private String positionId;
    private Map<String, String> extraParams;

    public String getPositionId() {
        return positionId;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }
}
