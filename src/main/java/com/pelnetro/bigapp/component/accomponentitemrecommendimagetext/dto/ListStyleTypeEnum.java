/*
 * Lists the layout styles known to the recommend image-text component, each with a numeric code, a
 * display name and a count returned by getTypeMostNum. The static lookups scan the constants in
 * declaration order and return the first one whose code matches. Only getType falls back for codes
 * above 100, stepping down by 100 until it finds a match or the code reaches 100 or less.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto;

public enum ListStyleTypeEnum {
    IMAGE_TEXT_MIXED_STYLE(1, "图文混合样式", 4),
    ONE_ROW_TWO_COLUMN_TEXT(2, "一行两列(纯文字)", 6),
    ONE_ROW_THREE_COLUMN_TEXT(3, "一行三列(纯文字)", 6),
    ONE_ROW_FOUR_COLUMN(4, "一行四列(有副标题)", 8),
    SLIDE(5, "左右滑动", 6),
    ONE_ROW_ONE_IMAGE(6, "一行一图(轮播)", 4),
    SEVEN_MIXED_STYLE(7, "七个混合式", 7),
    ONE_ROW_THREE_COLUMN_IMAGE_TEXT(8, "一行三列(图文)", 6),
    ONE_ROW_FOUR_COLUMN_IMAGE_TEXT(9, "一行四列(图文)", 8),
    ONE_ROW_ONE_IMAGE_MORE(106, "一行一图(轮播)", 4),
    SLIDE_MORE(105, "左右滑动", 6),
    PURE_PICTURE_LIMIT_ONE_ROW_THREE_COLUMN(10, "纯图片(限制个数，一行三列)", 6),
    PURE_PICTURE_LIMIT_ONE_ROW_ONE_COLUMN(19, "纯图片(限制个数，一行-列)", 6),
    PURE_PICTURE_LIMIT_ONE_ROW_TWO_COLUMN(11, "纯图片(限制个数，一行两列)", 6),
    PURE_PICTURE_ONE_ROW_TWO_COLUMN(26, "纯图片(限制个数，一行两列)", 6),
    PURE_PICTURE_LIMIT_ONE_ROW_AND_IMAGE_TEXT(14, "一列，图文", 6),
    PURE_TEXT_ONE_ROW_AND_IMAGE(15, "一行，文字图标", 6),
    LEFT_ONE_PICTURE_RIGHT_TWO_PICTURE(16, "左一图右二图", 6),
    LTOP_TWO_PICTURE_AND_ONE_ROW_IMAGE_TEXT(17, "顶部二图加一列图文", 6),
    WEATHER_ONLINE_SERVICE(18, "天气 + 单个服务", 6),
    GRID_LAYOUT_CLASSIFICATION(20, "网格布局分类 可配置 多分类但服务只能配置3个", 6),
    ONE_ROW_ONE_COLUM_IMAGE_TEXT_BUTTON_LIST(21, "一行一列图文按钮列表", 6),
    TOP_ONE_IMAGE_BOTTOM_ONE_ROW_THREE_COLUM_IMAGE(22, "顶部一行一列图文底部一行三列图文", 6),
    THREE_ROW_TWO_COLUMN_WITH_REMARK(23, "三行两列带备注", 6),
    COMMUNITY_SERVICE_WITH_MAP(24, "顶部地图 底部 多图滚动钮列表", 6),
    MUTI_CATEGORY_SLIDE(25, "多分类滑动", 6),
    SLIDE_IMAGE_TEXT(27, "左右滑动（图文）", 10),
    ONE_ROW_FIVE_COLUMN_IMAGE_TEXT(28, "一行五列(图文)", 5);

    private int no;
    private String name;
    private int mostNum;

    public int getNo() {
        return no;
    }

    /**
     * The setters change the shared constant, so a new value is seen by every caller in the
     * process.
     */
    public void setNo(int no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMostNum() {
        return mostNum;
    }

    public void setMostNum(int mostNum) {
        this.mostNum = mostNum;
    }

    ListStyleTypeEnum(int no, String name, int mostNum) {
        this.no = no;
        this.name = name;
        this.mostNum = mostNum;
    }

    public static ListStyleTypeEnum getType(int no) {

        for (ListStyleTypeEnum item : ListStyleTypeEnum.values()) {
            if (item.getNo() == no) {
                return item;
            }
        }
        // Unknown codes above 100 retry with 100 subtracted. For example, 107 has no constant, so
        // it resolves to 7, SEVEN_MIXED_STYLE. By contrast, 106 matches ONE_ROW_ONE_IMAGE_MORE
        // directly, and 205 steps down to 105, SLIDE_MORE.
        if (no > 100) {
            return getType(no - 100);
        }
        return null;
    }

    public static String getTypeName(int no) {

        for (ListStyleTypeEnum item : ListStyleTypeEnum.values()) {
            if (no == item.getNo()) {
                return item.getName();
            }
        }
        // Unlike getType, there is no fallback here, so 107 gives null.
        return null;
    }

    public static int getTypeMostNum(int no) {
        for (ListStyleTypeEnum item : ListStyleTypeEnum.values()) {
            if (no == item.getNo()) {
                return item.getMostNum();
            }
        }
        // Zero marks an unknown code; 107 returns 0 even though getType maps it to 7.
        return 0;
    }
}
