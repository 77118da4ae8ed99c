/*
 * Read-only pair of a name and a URL, filled from outside since nothing here assigns them.
 */
package com.pelnetro.bigapp.component.accomponentsearch.dto;

/**
 * A matter found by a search: its name and the link it opens.
 */
public class MatterListDTO {

    private String name;

    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
