/*
 * Saves, loads and clears the login session as Gson JSON. initSession writes three entries: the
 * concrete class name and the JSON through SharedPreferencesUtil, and the same JSON under userInfo
 * through SPStaticUtils; invalidate removes all three.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;

import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

/**
 * The logged-in user's session, kept in shared preferences with the class it was saved as, and as
 * SP "userInfo" (its token), where the app's UserUtil reads the login state.
 */
public class AppSessionUtils {
    private static final String KEY_SESSION = "KEY_LOGIN_SESSION";
    private static final String KEY_SESSION_CLASS = "KEY_LOGIN_SESSION_CLASS";
    private static final AppSessionUtils INSTANCE = new AppSessionUtils();

    public static AppSessionUtils getInstance() {
        return INSTANCE;
    }

    public void initSession(Context context, LoginResultDTO loginResultDTO) {
        // Keeping the class name lets getLoginInfo rebuild a LoginResultDTO subclass with its own
        // fields.
        SharedPreferencesUtil.save(context, KEY_SESSION_CLASS, loginResultDTO.getClass().getName());
        SharedPreferencesUtil.save(context, KEY_SESSION, GsonUtil.getJsonStr(loginResultDTO));
        // userInfo holds the whole session JSON, not only the token.
        SPStaticUtils.put("userInfo", GsonUtil.getJsonStr(loginResultDTO), true);
    }

    public LoginResultDTO getLoginInfo(Context context) {
        String json = (String) SharedPreferencesUtil.get(context, KEY_SESSION, "");
        // No saved JSON means logged out.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Class<?> cls = Class.forName((String) SharedPreferencesUtil.get(context, KEY_SESSION_CLASS, ""));
            // A class name that cannot be loaded gives null, as if the user were logged out.
            return (LoginResultDTO) GsonUtil.jsonToBean(json, cls);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public boolean isLogin(Context context) {
        // Each check reads and parses the stored session again.
        return getLoginInfo(context) != null;
    }

    public void invalidate(Context context) {
        SharedPreferencesUtil.remove(context, KEY_SESSION);
        SharedPreferencesUtil.remove(context, KEY_SESSION_CLASS);
        SPStaticUtils.remove("userInfo", true);
    }
}
