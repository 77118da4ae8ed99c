/*
 * Wraps one public, mutable list of SearchRecNewsItemBean entries that may be null.
 */
package com.welronia.taicangmedia.bean;

import java.util.List;

public class SearchRecNewsBean {

    public List<SearchRecNewsItemBean> list;
}
