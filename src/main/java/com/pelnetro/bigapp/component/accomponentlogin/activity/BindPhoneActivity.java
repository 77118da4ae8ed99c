/*
 * Handles a third-party account's first login by binding a phone number to it. The caller passes
 * the third-party login type and unid for the request. The page reuses the find-password layout
 * with the password row hidden and the main button relabeled. The code button asks
 * VerifyCodeLinearLayout for a bind code tied to the login type. The main button checks the phone
 * and code, then posts them with the unid and type. The server's answer goes to
 * AppLoginAPI.loginOnSucess with this activity.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import view.VerifyCodeLinearLayout;

/**
 * 第三方账号首次登录时绑定手机号，绑定成功即登录
 */
public class BindPhoneActivity extends CommonActivity {
    /**
     * Both keys are private, so startAction is the only way to fill these extras.
     */
    private static final String KEY_THIRD_LOGIN_TYPE = "KEY_THIRD_LOGIN_TYPE";
    private static final String KEY_THIRD_UNID = "KEY_THIRD_UNID";

    private BaseInputLinearLayout mPhoneLL;
    private VerifyCodeLinearLayout mVerifyCodeCusLL;

    public static void startAction(Activity activity, int thirdLoginType, String thirdUnid, int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra(KEY_THIRD_LOGIN_TYPE, thirdLoginType);
        intent.putExtra(KEY_THIRD_UNID, thirdUnid);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);
        setCenterTitle(R.string.login_bind_phone);
        // Falls back to 1 when the extra is absent, for example when the page is launched without
        // startAction.
        final int thirdLoginType = getIntent().getIntExtra(KEY_THIRD_LOGIN_TYPE, 1);
        mPhoneLL = findViewById(R.id.register_et_name_ll);
        mVerifyCodeCusLL = findViewById(R.id.get_password_verifycode_cus_ll);
        // Binding needs only the phone and the code, so the password row is hidden.
        findViewById(R.id.get_password_pw_cus_ll).setVisibility(View.GONE);
        // Enabled at the start because no phone is known yet. The phone is checked on each click
        // instead.
        mVerifyCodeCusLL.getGetVerifyCodeBT().setEnabled(true);
        mVerifyCodeCusLL.getGetVerifyCodeBT().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhoneLL.getPhoneValidStr();
                // An empty value from getPhoneValidStr stops the request with a toast, and no code
                // is sent.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(mCommonActivity, R.string.tip_phone_number);
                } else {
                    mVerifyCodeCusLL.getBindVertifyCode(thirdLoginType, phone);
                }
            }
        });
        Button button = findViewById(R.id.get_password_bt);
        button.setText(R.string.login_bind_phone);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind(thirdLoginType);
            }
        });
    }

    /**
     * Checks the phone first and then the code, stopping at the first empty one, so the user sees
     * one toast at a time.
     */
    private void bind(int thirdLoginType) {
        String phone = mPhoneLL.getPhoneValidStr();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.tip_phone_number);
            return;
        }
        if (TextUtils.isEmpty(mVerifyCodeCusLL.getVerifyCode())) {
            ToastUtils.show(this, R.string.hint_validate_code);
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("phone", phone);
        params.addProperty("vertifyCode", mVerifyCodeCusLL.getVerifyCode());
        // Taken straight from the launch intent. It is null when the page was started without
        // startAction.
        params.addProperty("thirdUnid", getIntent().getStringExtra(KEY_THIRD_UNID));
        params.addProperty("thirdLoginType", thirdLoginType);
        // Only onSuccess is overridden, so failures follow the handler's default handling. The
        // loading text shows while the request runs.
        AppHttpUtils.postJson(this, CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/third-bind-phone"), params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result, JsonObject extras) {
                // The bind response is treated as a login result and handed on with this activity
                // as the context.
                AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).loginOnSucess(BindPhoneActivity.this, result, null);
            }
        }, getString(R.string.loading));
    }
}
