/*
 * Write-only body holding the new password, the verification code, the phone and the identity
 * type, each stored exactly as passed to its setter.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

/**
 * 重置密码的请求体
 */
public class UserResetPasswordParams {
    /**
     * Named newPwd, unlike pwd in the login and register bodies.
     */
    private String newPwd;
    private String vertifyCode;
    private String phone;
    private String identityType;

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }
}
