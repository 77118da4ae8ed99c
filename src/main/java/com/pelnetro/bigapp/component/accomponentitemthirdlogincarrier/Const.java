/*
 * Process-wide static state for one-click login: the app credentials and the last pre-login
 * outcome. The outcome is written by the callbacks of Initializer.preLogin and read when the login
 * page opens.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier;

import com.out.proxy.yjyz.PreLoginResult;

/**
 * 一键登录的应用凭据和缓存的预取号结果
 */
public class Const {
    /**
     * These are not final, so any code can replace them at run time.
     */
    public static String APP_KEY = "";
    public static String APP_SECRET = "";
    /**
     * Stays false until a pre-login completes. Check it before using preLoginResult, because a
     * later failure leaves the old result stored.
     */
    private static boolean isPreLoginSuccess;
    private static PreLoginResult preLoginResult;

    public static boolean isIsPreLoginSuccess() {
        return isPreLoginSuccess;
    }

    public static void setIsPreLoginSuccess(boolean preLoginSuccess) {
        isPreLoginSuccess = preLoginSuccess;
    }

    public static PreLoginResult getPreLoginResult() {
        return preLoginResult;
    }

    public static void setPreLoginResult(PreLoginResult result) {
        preLoginResult = result;
    }
}
