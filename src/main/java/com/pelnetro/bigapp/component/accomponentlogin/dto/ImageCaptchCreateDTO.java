/*
 * Holds a slider captcha response: a success flag plus a payload whose type the caller chooses
 * through T.
 */
package com.pelnetro.bigapp.component.accomponentlogin.dto;

/**
 * 滑块验证码接口的返回：是否成功和验证码数据
 */
public class ImageCaptchCreateDTO<T> {
    private boolean success;
    private T repData;

    public boolean isSuccess() {
        return success;
    }

    public T getRepData() {
        return repData;
    }
}
