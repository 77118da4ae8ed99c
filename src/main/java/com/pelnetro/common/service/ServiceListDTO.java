/*
 * Exposes a service's id, name and url read-only; with no setters or constructor, each stays null
 * unless filled from outside.
 */
package com.pelnetro.common.service;

/** A service the platform offers: opened by its url. */
public class ServiceListDTO {
    private String id;
    private String name;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
