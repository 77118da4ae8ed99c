/*
 * Write-only body holding the phone, the identity type and the captcha check string, each null
 * until its setter runs.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

/**
 * 获取短信验证码的请求体，code 为滑块二次校验串
 */
public class PhoneExParams {
    private String phone;
    private String identityType;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
