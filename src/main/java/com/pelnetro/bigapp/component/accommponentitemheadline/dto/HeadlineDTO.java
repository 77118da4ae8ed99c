/*
 * Options, the type argument given to CommonModuleDTO, carries the module's title, drawable name
 * and position id. ImplementMethod parses the whole object from the component config.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline.dto;

import com.pelnetro.common.dto.CommonModuleDTO;

/** The headline module's configuration. */
public class HeadlineDTO extends CommonModuleDTO<HeadlineDTO.Options> {

    public static class Options {
        private String title;
        private String drawableName;
        private String positionId;

        public String getTitle() {
            return title;
        }

        public String getDrawableName() {
            return drawableName;
        }

        public String getPositionId() {
            return positionId;
        }
    }
}
