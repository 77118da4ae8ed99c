/*
 * Write-only body naming the phone and the third-party login type; thirdLoginType is boxed, so an
 * unset value stays null rather than 0.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

/**
 * 第三方登录绑定手机号验证码的请求体
 */
public class BindPhoneParams {
    private String phone;
    private Integer thirdLoginType;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setThirdLoginType(Integer thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }
}
