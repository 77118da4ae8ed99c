/*
 * User details that reportUser fills from its arguments and the device id.
 */
package com.solmelio.module_uar.bean.param;

public class UpdateUserInfo {
    public String deviceId;
    public String userId;
    public String useType;
    public String openId;
    public int wxRegister;
}
