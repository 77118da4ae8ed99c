/*
 * Extends LoginResultDTO with the identity type and the device binding flag. The type is a boxed
 * Integer that can be null, and the flag is a plain int that stays 0 until set. Only the flag has
 * a setter.
 */
package com.pelnetro.common.dto;

import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

/**
 * 手机端登录结果：身份类别（1 个人，2 法人）和本设备是否已绑定（1 已绑定）
 */
public class MobileLoginResultDTO extends LoginResultDTO {
    private Integer identityType;
    private int userBandDevice;

    public Integer getIdentityType() {
        return identityType;
    }

    public int getUserBandDevice() {
        return userBandDevice;
    }

    public void setUserBandDevice(int userBandDevice) {
        this.userBandDevice = userBandDevice;
    }
}
