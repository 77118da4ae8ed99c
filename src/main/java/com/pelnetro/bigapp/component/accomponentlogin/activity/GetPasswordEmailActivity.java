/*
 * Requests a password-reset email. The caller may prefill the account name. The user edits it in
 * the find-password layout, where the code and password rows are hidden. The button checks the
 * address format and posts it to the forget-pwd-email endpoint. On success a toast is shown and
 * the page closes. An address that fails the check never reaches the server.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

/**
 * 通过邮箱找回密码：服务端向账号绑定的邮箱发送重置邮件
 */
public class GetPasswordEmailActivity extends CommonActivity {
    private static final String KEY_NAME = "KEY_NAME";

    /**
     * A plain startActivity, so no result is returned to the caller.
     */
    public static void startAction(Activity activity, String name) {
        Intent intent = new Intent(activity, GetPasswordEmailActivity.class);
        intent.putExtra(KEY_NAME, name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);
        setCenterTitle(R.string.title_activity_get_password);
        final BaseInputLinearLayout emailLL = findViewById(R.id.register_et_name_ll);
        // When the extra is absent, getStringExtra yields null and the field starts empty.
        emailLL.getEditText().setText(getIntent().getStringExtra(KEY_NAME));
        emailLL.setHint(R.string.login_email_hint);
        findViewById(R.id.get_password_verifycode_cus_ll).setVisibility(View.GONE);
        findViewById(R.id.get_password_pw_cus_ll).setVisibility(View.GONE);
        Button button = findViewById(R.id.get_password_bt);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailLL.getEditTextContent();
                // Checked on every click. A rejected address shows a toast and sends nothing.
                if (!ValidUtils.isMailValid(email)) {
                    ToastUtils.show(mCommonActivity, R.string.tip_account_error);
                    return;
                }
                JsonObject params = new JsonObject();
                params.addProperty("email", email);
                // Only onSuccess is overridden, so server errors follow the handler's default
                // handling and the page stays open.
                AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/forget-pwd-email"), params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject extras) {
                        ToastUtils.show(mCommonActivity, R.string.login_email_sent);
                        finish();
                    }
                }, getString(R.string.loading));
            }
        });
    }
}
