/*
 * Banner kinds; getCode gives 1 for START_UP_BANNER, where ordinal() would give 0.
 */
package com.pelnetro.innochina.entity.type.generalconfig.appbanner;

public enum AppBannerType {
    START_UP_BANNER(1);

    private final int code;

    AppBannerType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
