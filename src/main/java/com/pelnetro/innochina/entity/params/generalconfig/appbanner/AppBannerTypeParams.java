/*
 * Request body with one int type; a type never set is sent as 0.
 */
package com.pelnetro.innochina.entity.params.generalconfig.appbanner;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class AppBannerTypeParams extends BaseParams {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
