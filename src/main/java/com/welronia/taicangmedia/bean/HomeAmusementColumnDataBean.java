/*
 * Holds the column list from the columns call, grouped by itemType, plus the one-based index of
 * the column that opens first. getRealColumnIndex converts that index for list use.
 */
package com.welronia.taicangmedia.bean;

import java.util.List;

/**
 * 首页栏目数据，columnIndex 从 1 开始，表示默认打开的栏目
 */
public class HomeAmusementColumnDataBean {
    private int columnIndex;
    private List<AmusementColumnItemBean> list;

    public List<AmusementColumnItemBean> getList() {
        return list;
    }

    public void setList(List<AmusementColumnItemBean> list) {
        this.list = list;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * 下标从 0 开始的默认栏目位置
     */
    public int getRealColumnIndex() {
        // For example, columnIndex 1 gives position 0. A columnIndex left at 0 gives -1, which is
        // not a valid position.
        return columnIndex - 1;
    }

    /**
     * itemType：0 默认栏目，1 已选栏目，2 可选栏目
     */
    public static class AmusementColumnItemBean {
        private String id;
        private String title;
        private String route;
        private int itemType;
        private boolean columnGradient;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRoute() {
            return route;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public boolean isColumnGradient() {
            return columnGradient;
        }
    }
}
