/*
 * Request body that carries the ids as one string field.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class IdsParams extends BaseParams {
    private String ids;

    public void setIds(String ids) {
        this.ids = ids;
    }
}
