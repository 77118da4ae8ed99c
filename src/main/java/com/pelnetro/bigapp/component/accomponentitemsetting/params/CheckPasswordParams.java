/*
 * A write-only request body. The password can be set but is never read back in this class.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.params;

/**
 * 校验登录密码的请求体
 */
public class CheckPasswordParams {
    private String pwd;

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
