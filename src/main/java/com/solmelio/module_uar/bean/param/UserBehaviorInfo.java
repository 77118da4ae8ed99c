/*
 * Filled by newInfo, then by whichever track method builds it.
 */
package com.solmelio.module_uar.bean.param;

import java.util.List;

/**
 * One user behaviour: its kind and the fields that kind carries (the others stay null).
 */
public class UserBehaviorInfo {
    public String behavior;
    public String deviceId;
    public String userId;
    public long time;
    public PageInfoBean page;
    public PageInfoBean referer;
    public String keyword;
    public String action;
    /**
     * These boxed types stay null when a behaviour doesn't set them, so default Gson leaves them
     * out instead of sending 0 or false.
     */
    public Integer contentType;
    public String contentId;
    public List<String> tags;
    public Boolean status;
    public Double durationStart;
    public Double durationEnd;
}
