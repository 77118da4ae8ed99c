/*
 * Carries one slider captcha with getters only; no constructor or setter writes the fields, so
 * they are filled from outside, for example by reflection-based JSON parsing.
 */
package com.pelnetro.bigapp.component.accomponentlogin.dto;

/**
 * 滑块验证码数据：背景图、拼块图（Base64）、token 和加密坐标用的密钥
 */
public class RepDataDTO {
    private String token;
    private String secretKey;
    private String originalImageBase64;
    private String jigsawImageBase64;

    public String getToken() {
        return token;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getOriginalImageBase64() {
        return originalImageBase64;
    }

    public String getJigsawImageBase64() {
        return jigsawImageBase64;
    }
}
