/*
 * Login kinds whose codes are one above their ordinals: PWD is 1 and SMS is 2.
 */
package com.pelnetro.innochina.entity.type.user;

public enum LoginType {
    PWD(1), SMS(2);

    private final int code;

    LoginType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
