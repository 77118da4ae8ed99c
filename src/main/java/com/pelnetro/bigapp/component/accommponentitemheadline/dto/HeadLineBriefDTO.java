/*
 * Holds one headline as parsed data: its id, its title, whether it is set on top, and a tip text
 * that can be set.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline.dto;

public class HeadLineBriefDTO {
    private String id;
    private String title;
    private boolean hasSetTop;
    private String showTip;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasSetTop() {
        return hasSetTop;
    }

    public void setShowTip(String showTip) {
        this.showTip = showTip;
    }
}
