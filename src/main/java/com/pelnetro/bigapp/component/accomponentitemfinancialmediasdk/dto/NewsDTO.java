/*
 * One news item parsed from the search list: the title fills a row and the id opens its page.
 */
package com.pelnetro.bigapp.component.accomponentitemfinancialmediasdk.dto;

public class NewsDTO {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
