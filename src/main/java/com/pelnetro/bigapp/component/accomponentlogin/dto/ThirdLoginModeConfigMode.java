/*
 * Holds one login mode code as a string, read through getMode.
 */
package com.pelnetro.bigapp.component.accomponentlogin.dto;

/**
 * 第三方登录方式：1 支付宝，2 微信，3 运营商一键登录
 */
public class ThirdLoginModeConfigMode {
    private String mode;

    public String getMode() {
        return mode;
    }
}
