/*
 * Write-only body: setters fill the four fields and no getter exposes them, each staying null
 * until its setter runs.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

/**
 * 账号密码登录（v2）的请求体
 */
public class AccountLoginParams {
    private String account;
    private String pwd;
    /**
     * Boxed, so leaving it unset gives null rather than 0.
     */
    private Integer loginType;
    private String pushClientId;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
