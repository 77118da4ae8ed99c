/*
 * An immutable banner entry. The banner library reads its image address and caption through the
 * BaseBannerInfo getters.
 */
package com.welronia.taicangmedia.bean;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

/**
 * 视频轮播页：图片地址和标题
 */
public class VideoBannerBean implements BaseBannerInfo {
    private final String url;
    private final String title;

    public VideoBannerBean(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public String getXBannerUrl() {
        return url;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }
}
