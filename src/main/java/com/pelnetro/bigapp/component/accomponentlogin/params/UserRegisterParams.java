/*
 * Write-only body for phone registration: site name, identity type, phone, password, SMS code and
 * push client id, all strings that stay null until set.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

/**
 * 手机号注册并登录的请求体
 */
public class UserRegisterParams {
    private String registerSiteName;
    private String identityType;
    private String phone;
    /**
     * Kept exactly as given to setPwd; nothing in this class hashes, trims or checks it.
     */
    private String pwd;
    private String vertifyCode;
    private String pushClientId;

    public void setRegisterSiteName(String registerSiteName) {
        this.registerSiteName = registerSiteName;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
