/*
 * Holds the user's id type and whether authentication passed. transform gives back this same
 * instance, so any change to the result is a change to the bean.
 */
package com.welronia.taicangmedia.bean;

/**
 * The user profile kept under "userProfile". idType: "1" Hong Kong, "2" Taiwan, "3"/"4" foreign.
 */
public class SZDUserProfileBean {

    private String idType;
    private boolean authPass;

    /**
     * The stored form is already the one the app reads, so the bean is returned as it is.
     */
    public SZDUserProfileBean transform() {
        return this;
    }

    public String getIdType() {
        return idType;
    }

    public boolean isAuthPass() {
        return authPass;
    }
}
