/*
 * Request body that names a category, pictures and a name; picIds is one string, and default Gson
 * leaves out fields that are unset.
 */
package com.pelnetro.innochina.entity.params.user.filestorage;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class FileStorageParams extends BaseParams {
    private String categoryId;
    private String picIds;
    private String name;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPicIds(String picIds) {
        this.picIds = picIds;
    }

    public void setName(String name) {
        this.name = name;
    }
}
