/*
 * One body serves both password and code login; a field that a given way of logging in does not
 * use is simply left unset and stays null.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

/**
 * 手机号密码/验证码登录的请求体
 */
public class UserLoginParams {
    private String phone;
    private String pwd;
    private String vertifyCode;
    /**
     * Boxed, so leaving it unset yields null rather than 0, unlike the int in ThirdLoginParams.
     */
    private Integer loginType;
    private String identityType;
    private String pushClientId;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
