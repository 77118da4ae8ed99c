/*
 * Receives http routes from Dispatcher, whose params hold only "url", and passes that URL to
 * JumpManager's H5 jump listener; if no listener is set, nothing happens.
 */
package com.welronia.taicangmedia.util.dispatcher;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.taicangmedia.JumpManager;

import java.util.HashMap;

public enum TCWebDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, Dispatcher.OnBackListener listener) {
        if (params != null && params.containsKey("url")) {
            String url = params.get("url");
            if (JumpManager.INSTANCE.getOnJumpH5PageListener() != null) {
                // null2Length0 turns a null url value into "", so the listener never receives
                // null.
                JumpManager.INSTANCE.getOnJumpH5PageListener().onJump(StringUtils.null2Length0(url));
            }
        }
    }
}
