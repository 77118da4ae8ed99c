/*
 * Only setters are declared. Any of the three fields that is never set stays null in the body.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.params;

/**
 * 注销账号的请求体：短信验证码、注销原因和处理过的登录密码
 */
public class LogOffParams {
    private String msgCode;
    private String reason;
    private String pwd;

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
