/*
 * Request body that carries a single search keyword, read by Gson.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class SearchParams extends BaseParams {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
