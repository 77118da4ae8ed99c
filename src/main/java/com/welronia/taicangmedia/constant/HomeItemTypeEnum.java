/*
 * Ties each numeric content type to a constant and a display label, and looks constants up by
 * number.
 */
package com.welronia.taicangmedia.constant;

/**
 * 首页条目内容类型（type 字段）
 */
public enum HomeItemTypeEnum {
    VIDEO(3, "视频"),
    LIVE(4, "直播");

    private final int type;
    private final String desc;

    HomeItemTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null for a type that has no constant here.
     */
    public static HomeItemTypeEnum getHomeItemTypeEnum(int type) {
        // A linear scan of values(). For example, 4 returns LIVE, and 5 falls through to null.
        for (HomeItemTypeEnum value : values()) {
            if (value.type == type) return value;
        }
        return null;
    }
}
