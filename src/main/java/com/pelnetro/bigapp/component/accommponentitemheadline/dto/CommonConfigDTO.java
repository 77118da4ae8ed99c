/*
 * Carries one boolean, read through isShow, which is false unless the parsed data sets it.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline.dto;

/** The platform's headline switch (common-config 1). */
public class CommonConfigDTO {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
