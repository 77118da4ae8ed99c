/*
 * Key, package name and device id that init sends for authorisation.
 */
package com.solmelio.module_uar.bean.param;

public class StatisticInitParams {
    public String appKey;
    public String packageName;
    public String deviceId;
}
