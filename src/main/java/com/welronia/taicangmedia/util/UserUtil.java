/*
 * Keeps login state as a JSON UserInfoBean under the "userInfo" preference key, where a non-empty
 * token means logged in. Saving the user stamps a refresh time, clearing it removes related keys,
 * and both send a broadcast through the top activity. Callback types for the login, real-name and
 * liveness flows are declared alongside.
 */
package com.welronia.taicangmedia.util;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.welronia.taicangmedia.bean.UserInfoBean;
import com.google.gson.Gson;

public class UserUtil {

    /**
     * 接口回调
     */
    public static abstract class LoginForCallBack {
        /**
         * 登录成功
         */
        public abstract void loginSuccess();

        /**
         * 登录取消
         */
        public void loginCancel() {

        }

    }

    /**
     * describe 是否登录
     */
    public static boolean isLogin() {
        // No stored record and a record with an empty token both count as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * describe 获取本地的token
     */
    public static String getToken() {
        if (!TextUtils.isEmpty(SPStaticUtils.getString("userInfo"))) {
            UserInfoBean userInfo = GsonSpUtils.getJsonObject("userInfo", UserInfoBean.class);
            return userInfo.getToken();
        }
        return "";
    }
    /**
     * describe 设置token 登录成功调用
     */
    public static void setToken(String token, String refreshToken) {
        // Read-modify-write: the stored bean, or a fresh one when none is stored, keeps its other
        // fields and only the two tokens change before it is saved.
        UserInfoBean userInfoBean = getUserInfo();
        userInfoBean.setToken(token);
        userInfoBean.setRefreshToken(refreshToken);
        setUserInfo(userInfoBean);
    }

    public static UserInfoBean getUserInfo() {
        if (!TextUtils.isEmpty(SPStaticUtils.getString("userInfo"))) {
            return GsonSpUtils.getJsonObject("userInfo", UserInfoBean.class);
        }
        return new UserInfoBean();
    }

    /**
     * describe 判断 防止重复刷新token
     */
    public static boolean isNeedRefreshToken() {
        Long time = SPUtils.getInstance().getLong("REFRESH_TOKEN_TIME", 0L);
        // True once more than 16000 ms have passed since the last setUserInfo; with a stamp of
        // 1000 and a clock of 17001 the gap is 16001, so a refresh is allowed, and a missing stamp
        // reads as 0, which allows it.
        return System.currentTimeMillis() - time > 16000;//16秒
    }

    /**
     * describe 登录设置 user info
     */
    public static void setUserInfo(UserInfoBean userInfo) {
        // Written with commit set to true, so the JSON reaches disk synchronously before the
        // refresh stamp is taken and the login broadcast goes out.
        SPStaticUtils.put("userInfo", new Gson().toJson(userInfo), true);
        // Every save, setToken included, restarts the 16-second window that isNeedRefreshToken
        // checks.
        SPUtils.getInstance().put("REFRESH_TOKEN_TIME", System.currentTimeMillis());
        updateStatOpenId();
        sendNotice();
        try {
            Intent intent = new Intent();
            intent.setAction("com.pear.serviceActions.login");
            // A failure here, such as getTopActivity returning null, is printed and swallowed, and
            // the stored user data stays saved.
            ActivityUtils.getTopActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * describe 清除用户信息
     */
    public static void clearUserInfo() {
        try {
            // All four removals share one try block, so an exception on one skips the rest and
            // updateStatOpenId, while the notice and the logout broadcast below still run.
            SPStaticUtils.remove("hasCertification");//删除是否认证
            SPStaticUtils.remove("userInfo");
            SPStaticUtils.remove("realName");
            // Removing "userProfile" also clears the profile UserProfileUtil reads, so it falls
            // back to a blank profile.
            SPStaticUtils.remove("userProfile");
            UserUtil.updateStatOpenId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNotice();
        try {
            Intent intent = new Intent();
            intent.setAction("com.pear.serviceActions.logout");
            ActivityUtils.getTopActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateStatOpenId() {
    }

    private static void sendNotice() {
    }

    /**
     * describe 登录成功广播
     */
    public static void sendLoginSuccess() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.pear.serviceActions.logsuccess");
            ActivityUtils.getTopActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * describe 编辑成功广播
     */
    public static void sendEditSuccess() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.pear.serviceActions.editsuccess");
            ActivityUtils.getTopActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * describe 检查登录
     */
    public static void toLogin(UserUtilImp userUtilImp) {
        // The callback gets code 1 only when a token is already stored and the callback is
        // non-null.
        if (UserUtil.isLogin()) {
            if (userUtilImp != null) {
                userUtilImp.loginSuccess(1);
            }
        }
    }

    /**
     * describe 检查登录
     */
    public static void checkLogin(LoginForCallBack callBack) {
        // callBack is used without a null check, so it must be non-null.
        if (UserUtil.isLogin()) {
            callBack.loginSuccess();
        } else {
            // Adapts the code-based callback: code 1 maps to loginSuccess and any other code to
            // loginCancel.
            UserUtil.toLogin(new UserUtil.UserUtilImp() {
                @Override
                public void loginSuccess(int code) {
                    if (code != 1) {
                        callBack.loginCancel();
                    } else
                        callBack.loginSuccess();
                }
            });
        }
    }

    /**
     * 回调
     */
    public interface UserUtilImp {
        /**
         * Code 1 means success, as both toLogin and checkLogin treat it.
         */
        void loginSuccess(int code);
    }

    /**
     * 实名信息返回接口
     */
    public interface SelfInvalidateCallBack {
        void invalidateSuccess(String userInfo);

        void invalidateFail();
    }

    /**
     * 状态返回接口
     */
    public static abstract class AuthStateCallBack {
        /**
         * 成功（实名+认证通过）
         */
        public abstract void authSuccess();

        /**
         * 失败 （未认证）
         */
        public void authFail() {

        }

        /**
         * 审核中
         */
        public void authExamine() {

        }

        /**
         * 审核未通过
         */
        public void authCancel() {

        }
    }

    /**
     * describe 检测用户认证状态
     */
    public static void checkUserAuthState(AuthStateCallBack callBack) {
    }

    /**
     * describe 检测用户认证状态 带登录
     */
    public static void checkUserAuthStateWithCheckLogin(AuthStateCallBack callBack) {

    }

    /**
     * describe 检测用户认证状态 带登录 , 用于刷新检测是否变为已认证等情况
     */
    public static void checkUserAuthStateWithCheckLoginForRefresh(AuthStateCallBack callBack) {

    }

    /**
     * describe 本地活体检测
     */
    public interface LocalLivenessInvalidateCallBack {
        void invalidateSuccess(String userName);

        void invalidateFail();
    }

    public static void onSelfInvalidateResult(boolean isSuccess, String json, Rect rect, SelfInvalidateCallBack callBack) {
        // A false isSuccess is reported through invalidateFail.
        if (!isSuccess) {
            callBack.invalidateFail();
        }
    }
    /********************** 本地活体检测 ************************/

    /**
     * describe 动作检验
     */
    public static void startLocalLivenessInvalidate(LocalLivenessInvalidateCallBack invalidateCallBack) {
        // Passes true for isActionLive, so this overload asks for the action-based check.
        startLocalLivenessInvalidate(invalidateCallBack, true);
    }

    /**
     * describe 动作检验
     */
    public static void startLocalLivenessInvalidate(LocalLivenessInvalidateCallBack invalidateCallBack, boolean isActionLive) {

    }

    /**
     * describe 动作活体检测回调
     */
    public static void onLocalSelfInvalidateResult(boolean isSuccess, int code, String json, Rect rect, LocalLivenessInvalidateCallBack invalidateCallBack) {
    }
}
