/*
 * Read-only result whose two fields are filled from outside, since nothing here assigns them; when
 * unset, bindUser defaults to false and thirdUnid to null.
 */
package com.pelnetro.bigapp.component.accomponentlogin.dto;

/**
 * 第三方登录结果：已绑定用户时带登录信息 dto，未绑定时给出待绑定的 thirdUnid
 */
public class ThirdLoginResultDTO {
    private boolean bindUser;
    private String thirdUnid;

    public boolean isBindUser() {
        return bindUser;
    }

    public String getThirdUnid() {
        return thirdUnid;
    }
}
