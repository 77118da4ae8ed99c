/*
 * A request body filled only through setters; any field never set stays null. The caller copies
 * the carrier's operator values and the app credentials into it before posting.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier.params;

/**
 * 一键登录的请求体：运营商 token 由服务端换成手机号
 */
public class OneClickLoginParams {
    /**
     * The app credentials travel inside the body. This class does not take them from Const itself,
     * so the caller must copy them in.
     */
    private String appkey;
    private String appSecret;
    private String operatorType;
    /**
     * This is the carrier token that the server exchanges for the phone number. It is kept apart
     * from the plain token field below.
     */
    private String operatorToken;
    private String token;
    private String identityType;
    private String pushClientId;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setOperatorToken(String operatorToken) {
        this.operatorToken = operatorToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
