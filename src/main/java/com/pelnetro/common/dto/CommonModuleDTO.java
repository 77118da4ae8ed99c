/*
 * A ModuleDTO that adds module options of type T, readable through getOptions only.
 */
package com.pelnetro.common.dto;

public class CommonModuleDTO<T> extends ModuleDTO {
    private T options;

    public T getOptions() {
        return options;
    }
}
