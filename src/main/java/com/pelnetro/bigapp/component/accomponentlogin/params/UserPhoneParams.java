/*
 * Write-only body with phone, number, identity type and captcha check string, all strings that
 * stay null until their setters run.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

/**
 * 获取注册验证码的请求体
 */
public class UserPhoneParams {
    private String phone;
    private String number;
    private String identityType;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
