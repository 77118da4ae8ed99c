/*
 * Holds the start-page banner response: a list of AppBannerDTO entries and an int totalStayTime,
 * whose unit is not set here. Gson fills it in AdUtils and writes it back for caching.
 */
package com.pelnetro.bigapp.component.accomponentstart.base;

import com.pelnetro.innochina.entity.dto.generalconfig.appbanner.AppBannerDTO;

import java.util.List;

public class AppListBannerDTO {

    private int totalStayTime;
    private List<AppBannerDTO> list;

    public int getTotalStayTime() {
        return totalStayTime;
    }

    public void setTotalStayTime(int totalStayTime) {
        this.totalStayTime = totalStayTime;
    }

    public List<AppBannerDTO> getList() {
        return list;
    }

    public void setList(List<AppBannerDTO> list) {
        this.list = list;
    }
}
