/*
 * Request body with the push client id; if never set, it stays null and default Gson leaves it
 * out.
 */
package com.pelnetro.innochina.entity.params.user;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class LoginParams extends BaseParams {
    private String pushClientId;

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
