/*
 * Callback base class: onSuccess does nothing, while onError and onFailure log under "Http".
 * Subclasses override only the hooks they need.
 */
package com.solmelio.module_uar.http;

import com.solmelio.module_uar.util.LogUtils;

/**
 * <h1>Http请求监听</h1>
 */

public class OnResultListener<T> {

    public void onSuccess(T t) {

    }

    public void onError(int code, String message) {
        LogUtils.e("Http", "onError: " + code + message);
    }

    public void onFailure(String error) {
        LogUtils.e("Http", "onFailure: " + error);
    }
}
