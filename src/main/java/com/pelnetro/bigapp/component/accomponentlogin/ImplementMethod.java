/*
 * Implements the login route. If a session already exists it answers at once. Otherwise it files
 * the callback for LoginActivity and opens the login page.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.AppSessionUtils;

public class ImplementMethod implements IntentBridge {
    @Override
    public void login(Context context, RouterCallback<Boolean> callback) {
        if (AppSessionUtils.getInstance().isLogin(context)) {
            // No page opens on this path, and the callback fires synchronously, before login
            // returns.
            callback.callback(new RouterCallback.Result<>(0, null, true));
            return;
        }
        // LoginActivity.onDestroy 按自己的类名取回这个回调并交出登录结果
        CommonActivity.addRouterCallback(LoginActivity.class.getName(), callback);
        Intent intent = new Intent(context, LoginActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the Application. Without it the start is refused.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
