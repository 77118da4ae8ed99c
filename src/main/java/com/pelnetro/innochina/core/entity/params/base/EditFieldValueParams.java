/*
 * Request body with one value field; Gson reads the private field directly.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class EditFieldValueParams extends BaseParams {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
