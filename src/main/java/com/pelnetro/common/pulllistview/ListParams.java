/*
 * Holds one list's settings; because it is Serializable, it travels in the fragment's arguments
 * under the key params.
 */
package com.pelnetro.common.pulllistview;

import java.io.Serializable;

/**
 * What a RecyclerViewFragment lists: the service to read pages from, the JSON body sent with each
 * page, the row layout, and the R.id class whose ids name the row views bound from the item's keys.
 */
public class ListParams implements Serializable {

    /**
     * Its public static int fields are looked up by each item's keys, so a key "title" binds to
     * the view whose id is the field title.
     */
    private Class<?> rClass;

    private int itemLayoutId;

    private String serviceUrl;

    /**
     * JSON object text sent with every page, or empty for none; its pageNo and pageSize are
     * overwritten for each page.
     */
    private String defaultVisitorParams;

    public Class<?> getrClass() {
        return rClass;
    }

    public void setrClass(Class<?> rClass) {
        this.rClass = rClass;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getDefaultVisitorParams() {
        return defaultVisitorParams;
    }

    public void setDefaultVisitorParams(String defaultVisitorParams) {
        this.defaultVisitorParams = defaultVisitorParams;
    }
}
