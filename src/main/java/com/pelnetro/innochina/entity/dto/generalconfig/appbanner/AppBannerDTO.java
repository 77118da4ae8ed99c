/*
 * Banner data that Gson fills from reply members with the same names. It has getters only, and
 * missing members leave null strings and zero ints.
 */
package com.pelnetro.innochina.entity.dto.generalconfig.appbanner;

/** A banner (start-page ad): image, seconds shown, link. */
public class AppBannerDTO {
    private String id;
    private String title;
    private String imgUrl;
    private int stayTime;
    private String linkUrl;
    private int appLinkType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStayTime() {
        return stayTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getAppLinkType() {
        return appLinkType;
    }
}
