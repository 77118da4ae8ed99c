/*
 * Request body with a phone and vertifyCode; fields left unset stay null, and default Gson leaves
 * them out.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class PhoneParams extends BaseParams {
    private String phone;
    private String vertifyCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }
}
