/*
 * Write-only body carrying the third-party profile (gender, avatar URL, name, uid) and the login
 * type, each stored exactly as passed to its setter.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

/**
 * 第三方登录的请求体
 */
public class ThirdLoginParams {
    private String gender;
    private String iconurl;
    private String name;
    private String uid;
    /**
     * Primitive int, unlike the boxed login types in the other bodies, so an unset value is 0
     * rather than null.
     */
    private int thirdLoginType;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setThirdLoginType(int thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }
}
