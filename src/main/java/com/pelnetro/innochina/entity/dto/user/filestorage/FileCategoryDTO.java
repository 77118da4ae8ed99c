/*
 * Category data that Gson reads from a reply; generate is false when the reply omits it.
 */
package com.pelnetro.innochina.entity.dto.user.filestorage;

/** A material category; generate tells that the user has made a material of it. */
public class FileCategoryDTO {
    private String id;
    private String name;
    private boolean generate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isGenerate() {
        return generate;
    }
}
