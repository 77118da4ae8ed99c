/*
 * Wraps one registration site name in a serializable value that is set once through the
 * constructor and read back with getName.
 */
package com.pelnetro.bigapp.component.accomponentlogin.dto;

import java.io.Serializable;

/**
 * 注册站点
 */
public class TagDTO implements Serializable {
    private String name;

    public TagDTO(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
