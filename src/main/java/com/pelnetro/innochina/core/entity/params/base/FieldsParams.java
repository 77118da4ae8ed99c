/*
 * Request body whose fieldMap Gson writes as a JSON object of name-to-value strings.
 */
package com.pelnetro.innochina.core.entity.params.base;

import java.util.HashMap;

public class FieldsParams extends BaseParams {
    private HashMap<String, String> fieldMap;

    public void setFieldMap(HashMap<String, String> fieldMap) {
        this.fieldMap = fieldMap;
    }
}
