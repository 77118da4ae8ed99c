/*
 * Pairs a user type code with its list of allowed modes; nothing here assigns either field, so
 * each stays null unless it is filled from outside.
 */
package com.pelnetro.bigapp.component.accomponentlogin.dto;

import java.util.List;

/**
 * 某类用户（1 个人，2 法人）可用的第三方登录方式
 */
public class ThirdLoginModeConfigDTO {
    private String userType;
    private List<ThirdLoginModeConfigMode> modeList;

    public String getUserType() {
        return userType;
    }

    public List<ThirdLoginModeConfigMode> getModeList() {
        return modeList;
    }
}
