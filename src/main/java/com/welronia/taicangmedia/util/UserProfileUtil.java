/*
 * Reads and writes the user profile kept as JSON under the "userProfile" preference key, and
 * derives login, real-name and identity-type checks from it.
 */
package com.welronia.taicangmedia.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.welronia.taicangmedia.bean.SZDUserProfileBean;

public class UserProfileUtil {

    public final static String KEY_DEFAULT = "kasz0512";

    public static SZDUserProfileBean getUserInfo() {
        // With no stored profile a blank SZDUserProfileBean is transformed and returned instead of
        // parsing JSON.
        if (!TextUtils.isEmpty(SPStaticUtils.getString("userProfile"))) {
            SZDUserProfileBean userInfo = GsonSpUtils.getJsonObject("userProfile", SZDUserProfileBean.class);
            return userInfo.transform();
        }
        return new SZDUserProfileBean().transform();
    }

    public static void setUserInfo(SZDUserProfileBean p) {
        GsonSpUtils.putJsonString("userProfile", p);
        UserUtil.updateStatOpenId();
    }

    public static void clearUserInfo() {
        try {
            SPStaticUtils.remove("userProfile");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否已登录
     */
    public static Boolean checkIsLogin() {
        return UserUtil.isLogin();
    }

    /**
     * describe 判断是否为外籍用户
     */
    public static boolean isForeigner() {
        // Each identity check first requires real-name authentication, so an unauthenticated
        // profile answers false whatever its idType; here idType "3" or "4" counts as foreign.
        if (!isRealNameAuth()) return false;
        String idType = getUserInfo().getIdType();
        // Calling equals on the literal keeps a null idType from throwing and makes it count as
        // false.
        return "3".equals(idType) || "4".equals(idType);
    }

    /**
     * describe 判断是否为港澳台人或香港人或台湾人
     */
    public static boolean isHkongMacuTaiwanPeople() {
        if (!isRealNameAuth()) return false;
        String idType = getUserInfo().getIdType();
        // Codes "1" and "2" are the same two that isHkongPeople and isTaiwanPeople test one at a
        // time.
        return "1".equals(idType) || "2".equals(idType);
    }

    /**
     * describe 判断是否为香港人
     */
    public static boolean isHkongPeople() {
        if (!isRealNameAuth()) return false;
        String idType = getUserInfo().getIdType();
        return "1".equals(idType);
    }

    /**
     * describe 判断是否为台湾人
     */
    public static boolean isTaiwanPeople() {
        if (!isRealNameAuth()) return false;
        String idType = getUserInfo().getIdType();
        return "2".equals(idType);
    }

    /**
     * describe 判断是否实名认证
     */
    public static boolean isRealNameAuth() {
        SZDUserProfileBean userInfo = getUserInfo();
        return userInfo.isAuthPass();
    }

}
