/*
 * Gson fills the theme string and the tab entries. The tabs are kept as untyped objects.
 */
package com.welronia.taicangmedia.bean;

import java.util.List;

/**
 * 全局配置：当前主题（0 正常，1 哀悼，2 红色）与底部标签
 */
public class TabDataBean {
    private String currTheme;
    private List<Object> tabs;

    public String getCurrTheme() {
        return currTheme;
    }

    public List<Object> getTabs() {
        return tabs;
    }
}
