/*
 * Fetches login-mode settings from the server. getInstance stores the base URL in a static field
 * and returns the singleton. The static getThirdLoginModeConfig then builds its URL from the value
 * stored last, so getInstance must be called first. The result is turned back into JSON text and
 * parsed into a list of ThirdLoginModeConfigDTO. Failures go straight to the caller's handler.
 */
package com.pelnetro.bigapp.component.accomponentlogin.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentlogin.dto.ThirdLoginModeConfigDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

/**
 * 登录相关的服务端配置
 */
public class ConfigApi {
    private static final ConfigApi instance = new ConfigApi();
    private static String mServiceUrl;

    /**
     * Each call replaces the stored URL for every later request. synchronized covers only this
     * swap.
     */
    public static synchronized ConfigApi getInstance(String serviceUrl) {
        mServiceUrl = serviceUrl;
        return instance;
    }

    /**
     * 获取个人/法人可用的第三方登录方式
     */
    public static void getThirdLoginModeConfig(Context context, final AppHttpResultHandler<List<ThirdLoginModeConfigDTO>> resultHandler) {
        AppHttpUtils.getJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/third-login-mode/config", new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject extras) {
                // toString gives JSON text again, for example a JSON array of mode objects, which
                // GsonUtil maps onto the DTO list type.
                List<ThirdLoginModeConfigDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<ThirdLoginModeConfigDTO>>() {
                }.getType());
                resultHandler.onSuccess(list, extras);
            }

            @Override
            public boolean onFail(JsonObject result) {
                // The caller's handler decides the failure outcome, and its return value is passed
                // back unchanged. This is the same for system failures below.
                return resultHandler.onFail(result);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                return resultHandler.onSysFail(result);
            }
        });
    }
}
