/*
 * Mutable event holding a single string; nothing here splits or checks it, so whoever receives it
 * must parse the comma-separated ids.
 */
package com.pelnetro.bigapp.event;

/** The user chose the main screen's pages (instance ids, comma-separated; the first is opened). */
public class MainPageEvent {
    private String instanceIds;

    public String getInstanceIds() {
        return instanceIds;
    }

    public void setInstanceIds(String instanceIds) {
        this.instanceIds = instanceIds;
    }
}
