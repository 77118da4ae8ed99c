/*
 * Returns the Application that utilcode's Utils holds, so callers need no Context of their own.
 */
package com.welronia.taicangmedia;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 应用级接口入口：提供应用 Context
 */
public class TCApiFactory {

    public static Context getContext() {
        return Utils.getApp();
    }
}
