/*
 * Stand-in for XBanner's BaseBannerInfo (com.stx.xhb.androidx, not served by Maven Central): one
 * banner page's picture and title.
 */
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
