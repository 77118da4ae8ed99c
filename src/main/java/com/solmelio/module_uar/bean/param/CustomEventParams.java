/*
 * The caller fills eventId and extraParamsJsonStr; trackCustomEvent overwrites deviceId, userId
 * and time.
 */
package com.solmelio.module_uar.bean.param;

/**
 * A custom event with its extra parameters as a JSON string.
 */
public class CustomEventParams {
    public String eventId;
    public String extraParamsJsonStr;
    public String deviceId;
    public String userId;
    public long time;
}
