/*
 * One hot search term from the hot-words call, held in words.
 */
package com.welronia.taicangmedia.bean;

/**
 * 搜索热词
 */
public class HotWordBean {
    private String words;

    public String getWords() {
        return words;
    }
}
