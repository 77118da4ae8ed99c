/*
 * Holds one page of a paged list: its page number, whether it is the last page, and its items.
 */
package com.welronia.taicangmedia.bean;

import java.util.List;

/**
 * 信息流分页数据。list 按 HomeAmusementItemBean 解析，原始类型使用时也能拿到正确的条目
 */
public class HomeAmusementDataBean<T> {
    private int page;
    private boolean lastPage;
    private List<HomeAmusementItemBean> list;

    public int getPage() {
        return page;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    @SuppressWarnings("unchecked")
    public List<T> getList() {
        // The cast is unchecked. A T other than HomeAmusementItemBean fails only when an element
        // is read as T.
        return (List<T>) list;
    }
}
