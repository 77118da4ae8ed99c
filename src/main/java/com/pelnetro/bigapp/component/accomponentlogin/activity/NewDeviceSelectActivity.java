/*
 * Confirms a new device before a held-back login completes. It reads the pending login result from
 * AppLoginAPI and shows its phone number locked. An SMS code is requested only after the user
 * passes an image captcha. Binding the device with that code then completes the login through
 * loginOnSucessCallback and returns RESULT_OK. One captcha builder serves every click, and it
 * preloads a new image after each dialog closes.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.core.entity.params.base.PhoneParams;

import view.ImageCaptchCreateDialog;
import view.VerifyCodeLinearLayout;

/**
 * 新设备登录：用短信验证码验证登录手机号后绑定本设备，再完成登录
 */
public class NewDeviceSelectActivity extends CommonActivity {
    /**
     * Read from AppLoginAPI's temporary store in onCreate, where getPhone is called on it at once.
     * A pending login result must therefore exist when this page opens.
     */
    private MobileLoginResultDTO loginResult;
    private VerifyCodeLinearLayout mVerifyCodeCusLL;
    private ImageCaptchCreateDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);
        setCenterTitle(R.string.login_new_device_tip);
        loginResult = AppLoginAPI.getInstance().getLoginResultTemp();
        final String phone = loginResult.getPhone();
        BaseInputLinearLayout phoneLL = findViewById(R.id.register_et_name_ll);
        phoneLL.getEditText().setText(phone);
        // Disabled so the number cannot be edited. bindDevice uses the phone from the login
        // result, not the field's text.
        phoneLL.getEditText().setEnabled(false);
        findViewById(R.id.get_password_pw_cus_ll).setVisibility(View.GONE);
        mVerifyCodeCusLL = findViewById(R.id.get_password_verifycode_cus_ll);
        mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(phone);
        builder = new ImageCaptchCreateDialog.Builder(this);
        // The first preload. Each dismissal preloads again, so every dialog shows a fresh image.
        builder.preloadImageCaptcha();
        mVerifyCodeCusLL.getGetVerifyCodeBT().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS code is requested only from the captcha's success callback. The callback
                // passes on repData, the offset x and 5f, with the identity type turned into a
                // string.
                ImageCaptchCreateDialog dialog = builder.setImageVerificationCallback(new ImageCaptchCreateDialog.ImageVerificationCallback() {
                    @Override
                    public void success(RepDataDTO repData, float x) {
                        mVerifyCodeCusLL.getCommonVertifyCode(phone, String.valueOf(loginResult.getIdentityType()), repData, x, 5f);
                    }
                }).create();
                // Cannot be cancelled by a back press or an outside tap.
                dialog.setCancelable(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Runs after any dismissal, successful or not, and readies the next
                        // captcha.
                        builder.preloadImageCaptcha();
                    }
                });
                dialog.show();
            }
        });
        Button button = findViewById(R.id.get_password_bt);
        button.setText(R.string.login_text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDevice(phone);
            }
        });
    }

    private void bindDevice(String phone) {
        // Only the code needs checking here, because the phone is fixed by the login result.
        String code = mVerifyCodeCusLL.getVerifyCode();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, R.string.hint_validate_code);
            return;
        }
        PhoneParams params = new PhoneParams();
        params.setPhone(phone);
        params.setVertifyCode(code);
        AppHttpUtils.postJson(this, CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/bind-device"), params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject extras) {
                // Completes the held-back login with the stored result. The bind response itself
                // is not used.
                AppLoginAPI.getInstance().loginOnSucessCallback(NewDeviceSelectActivity.this, loginResult);
                // Set before finish so that the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, getString(R.string.loading));
    }
}
