/*
 * Holds the tab bar's pages as parsed data; each TabDTO adds a title to the module fields, such as
 * the component and instance ids that MainActivity reads.
 */
package com.dto;

import com.pelnetro.common.dto.ModuleDTO;

import java.util.List;

/** The tab bar's configuration: its pages, each a component's module with a title. */
public class TabbarContainerDTO {
    /**
     * May be null, which MainActivity checks.
     */
    private List<TabDTO> children;

    public List<TabDTO> getChildren() {
        return children;
    }

    public static class TabDTO extends ModuleDTO {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
