/*
 * Holds three alternative targets for a route (app URL, H5 URL, mini-program URL), each starting
 * as "", and resolves them to one link through getRealRoute.
 */
package com.welronia.taicangmedia.bean;

import android.text.TextUtils;

/**
 * 公共应用内部路由（工程共用）Bean实体类
 */
public class RouterBean {

    private String appUrl="";
    private String h5Url="";
    private String miniprogramUrl="";

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getMiniprogramUrl() {
        return miniprogramUrl;
    }

    public void setMiniprogramUrl(String miniprogramUrl) {
        this.miniprogramUrl = miniprogramUrl;
    }

    /**
     * Returns the first non-empty target in the order app, H5, mini-program; a null router gives a
     * fixed native default-page route, while all three empty gives "", e.g. an empty appUrl with
     * h5Url set returns the H5 address.
     */
    public static String getRealRoute(RouterBean router){
        if(router==null){
            return "native://common?act=defaultPage";
        }else if(!TextUtils.isEmpty(router.getAppUrl())){
            return router.getAppUrl();
        }else if(!TextUtils.isEmpty(router.getH5Url())){
            return router.getH5Url();
        }else if(!TextUtils.isEmpty(router.getMiniprogramUrl())){
            return router.getMiniprogramUrl();
        }else{
            return "";
        }
    }
}
