/*
 * Gson fills this from the login reply; phone alone has a setter, so only it can change after
 * parsing.
 */
package com.pelnetro.innochina.entity.dto.user;

/** The logged-in user, as the login calls answer it. */
public class LoginResultDTO {
    private String userId;
    private String phone;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }
}
