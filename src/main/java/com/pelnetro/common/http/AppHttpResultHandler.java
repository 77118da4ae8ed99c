/*
 * Receives AppHttpUtils results through three overridable callbacks; the base versions only toast,
 * using the context that AppHttpUtils puts into the handler before sending.
 */
package com.pelnetro.common.http;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.common.utils.ToastUtils;

/**
 * Answer of an AppHttpUtils request, on the main thread. The server's envelope is
 * {code, message, data}: code 0 calls onSuccess with data (a Gson element) and the whole envelope;
 * another code calls onFail with the envelope; no answer (network, HTTP error, not JSON) calls
 * onSysFail with {code}. The default onFail/onSysFail toast the message (or a fallback); an
 * override that does not call them shows none. Their return value is not read.
 */
public class AppHttpResultHandler<T> {
    /**
     * Set by AppHttpUtils to the application context on each send; while it is null, no toast is
     * shown.
     */
    Context context;

    public void onSuccess(T data, JsonObject fullResponse) {
    }

    public boolean onFail(JsonObject response) {
        toast(response, "请求失败");
        return true;
    }

    public boolean onSysFail(JsonObject response) {
        toast(response, "网络不给力，请稍后重试");
        return true;
    }

    private void toast(JsonObject response, String fallback) {
        // A null response or a missing or non-text message gives the fallback; an empty message
        // shows nothing, e.g. {"code":3,"message":""}.
        JsonElement message = response == null ? null : response.get("message");
        String text = message != null && message.isJsonPrimitive() ? message.getAsString() : fallback;
        if (context != null && !text.isEmpty()) {
            ToastUtils.show(context, text);
        }
    }
}
