/*
 * Gson fills the common envelope of every API reply, and isSuccess compares code with
 * SUCCESS_CODE.
 */
package com.welronia.taicangmedia.bean;

/**
 * 接口返回的统一外层结构：code、message、data，code 为 0 表示成功
 */
public class BaseResponseBean<T> {
    public static final int SUCCESS_CODE = 0;

    /**
     * Starts at -1, so a bean that no response filled counts as a failure. MyObserver builds one
     * of these on a network error.
     */
    private int code = -1;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
