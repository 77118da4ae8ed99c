/*
 * A read-only holder for one condition's title and content. No setters or constructor are
 * declared.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.dto;

/**
 * 一条注销条件
 */
public class CancelTipDTO {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
