package com.out.proxy.yjyz;

/**
 * Stand-in for the one-click login SDK's UiElement: the operator's slogan and the name and address
 * of its authentication terms.
 */
public class UiElement {
    public String slogan;
    public String privacyName;
    public String privacyUrl;
}
