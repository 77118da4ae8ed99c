/*
 * Device id and device token, filled by reportInstall before it is sent.
 */
package com.solmelio.module_uar.bean.param;

public class FristUpLoadInfoParams {
    public String deviceId;
    public String deviceToken;
}
