/*
 * The caller fills this; newPageInfo then writes contentName, and sometimes the module fields,
 * into this same object.
 */
package com.solmelio.module_uar.bean.param;

/**
 * The page or content a browse event is about. Module fields left null are taken from the visible
 * module (Modules), contentName from contentType (ContentTypes).
 */
public class PageInfoBean {
    public String contentId;
    public int contentType;
    public String contentName;
    public String title;
    public String moduleCode;
    public String groupName;
    public String channelId;
}
