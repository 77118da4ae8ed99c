package com.welronia.taicangmedia.bean;

/**
 * An item of the news the search page recommends (nothing reads its fields).
 */
public class SearchRecNewsItemBean {
}
