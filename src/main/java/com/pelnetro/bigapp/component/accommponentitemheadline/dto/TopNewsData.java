/*
 * One top news item: the id and the title that HeadlineTopViewAdapter shows.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline.dto;

public class TopNewsData {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
