/*
 * Plain holder for a single theme type code, read and written through its getter and setter.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto;

public class ThemStyle {

    private int themeType;

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

}
