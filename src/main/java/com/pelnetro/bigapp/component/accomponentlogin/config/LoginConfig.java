/*
 * Reads login options from the "loginConfig" object in StaticApplication.appConfig once, at
 * construction. Each getter then reads one key with its own fallback, so a missing key, object or
 * appConfig gives the default. A new instance is needed to see a changed appConfig.
 */
package com.pelnetro.bigapp.component.accomponentlogin.config;

import com.pelnetro.common.StaticApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录配置，取自应用配置的 "loginConfig"，缺项用默认值
 */
public class LoginConfig {
    private final JSONObject config;

    public LoginConfig() {
        // Both a null appConfig and a missing "loginConfig" lead to an empty object, so the
        // getters never deal with null.
        JSONObject loginConfig = StaticApplication.appConfig == null ? null : StaticApplication.appConfig.optJSONObject("loginConfig");
        config = loginConfig == null ? new JSONObject() : loginConfig;
    }

    /**
     * 登录名类型：5 手机号，6 用户名，7 邮箱
     */
    public List<String> getLoginType() {
        List<String> types = new ArrayList<>();
        JSONArray array = config.optJSONArray("loginType");
        // The null check sits in the loop condition, so a missing array yields no items. For
        // example, ["5", 7] gives "5" and "7", because optString turns each entry into a string.
        for (int i = 0; array != null && i < array.length(); i++) {
            types.add(array.optString(i));
        }
        // An empty or absent list falls back to phone-number login, "5".
        if (types.isEmpty()) {
            types.add("5");
        }
        return types;
    }

    public boolean isNeedNewDevice() {
        // Off unless set. The other switches below default to on.
        return config.optBoolean("needNewDevice", false);
    }

    public boolean isForgetPwd() {
        return config.optBoolean("forgetPwd", true);
    }

    /**
     * 找回密码方式：verificationCode 或 email
     */
    public String getForgetPwdType() {
        return config.optString("forgetPwdType", "verificationCode");
    }

    public boolean isRegister() {
        return config.optBoolean("register", true);
    }

    public boolean isVerificationCode() {
        return config.optBoolean("verificationCode", true);
    }

    /**
     * 密码最少位数
     */
    public int getPwCount() {
        // optInt also accepts a numeric string, so "8" gives 8. A missing key or a non-number
        // gives 6.
        return config.optInt("pwCount", 6);
    }
}
