/*
 * An immutable pair: the type is matched and passed to the sign-in call, and the name is the label
 * a button shows.
 */
package com.pelnetro.common.share;

/**
 * 分享/第三方登录的一个平台：平台类型（WEIXIN、QQ、SINA）和显示名
 */
public class ShareItemBean {
    private final String type;
    private final String name;

    public ShareItemBean(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
