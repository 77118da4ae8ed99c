/*
 * Holds the access token and refresh token of a session. Only the access token can be read back.
 */
package com.welronia.taicangmedia.bean;

/**
 * The login session kept under "userInfo".
 */
public class UserInfoBean {

    private String token;
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
