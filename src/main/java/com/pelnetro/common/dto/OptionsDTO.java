/*
 * Holds an option's icon and name; both stay null unless filled from outside.
 */
package com.pelnetro.common.dto;

public class OptionsDTO {
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
