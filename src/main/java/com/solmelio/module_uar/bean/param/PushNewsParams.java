/*
 * trackPush fills every field, including userId from the latest reportUser.
 */
package com.solmelio.module_uar.bean.param;

/**
 * The user's push switch for one push setting.
 */
public class PushNewsParams {
    public String deviceId;
    public String userId;
    public boolean open;
    public String id;
    public String title;
}
