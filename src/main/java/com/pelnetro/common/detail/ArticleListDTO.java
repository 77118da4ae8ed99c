/*
 * Read-only holder: its fields have getters and no setters or constructor, so this class never
 * changes them.
 */
package com.pelnetro.common.detail;

/**
 * An article in a list: its title, its source and the page that shows it.
 */
public class ArticleListDTO {

    private String title;

    private String source;

    private String url;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }
}
