/*
 * Replaces the logged-in account's phone number, reusing the layout, fields and countdown
 * inherited from ModifyPhoneActivity. bindViews switches the shared layout to a new-number form.
 * sendVertifyCode checks the number, shows an image captcha and, once it succeeds, requests an SMS
 * code for that number and starts the inherited countdown. submit checks the number and code and
 * calls changePhone. On success it writes the new number into the stored login session and
 * finishes. validateSubmit enables the confirm button only when both fields are non-empty.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import view.ImageCaptchCreateDialog;

/**
 * @Description 更新手机号码
 */
public class ModifyNewPhoneActivity extends ModifyPhoneActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }

    private void bindViews() {
        // Shows the tips, area code and phone input, and hides the old phone and password
        // verification views of the inherited layout.
        findViewById(R.id.text_tips).setVisibility(View.VISIBLE);
        findViewById(R.id.text_old_phone).setVisibility(View.GONE);
        findViewById(R.id.text_area_code).setVisibility(View.VISIBLE);
        findViewById(R.id.pwd_verify_tv).setVisibility(View.GONE);
        BaseInputLinearLayout inputLinearLayout = findViewById(R.id.layout_input);
        inputLinearLayout.setVisibility(View.VISIBLE);
        inputLinearLayout.setHint(R.string.hint_input_new_phone);

        TextView tvButton = findViewById(R.id.button_ok);
        tvButton.setText(R.string.sure);
    }

    @Override
    public void submit() {
        // Checked in order: empty raw text shows an enter-number toast, while typed text that
        // yields no valid number shows the phone-format toast, and then the code must be
        // non-empty.
        final String phone = inputPhone.getPhoneValidStr();
        if (StringUtils.isEmpty(inputPhone.getEditTextContent())) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.tip_phone_number);
            return;
        }
        String code = inputCode.getEditTextContent();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, R.string.hint_validate_code);
            return;
        }
        AppUserAPI.getInstance(CommonConfig.getServiceUrl()).changePhone(mCommonContext, phone, code, new AppResultHandler() {
            @Override
            public boolean onSuccess(Object data) {
                super.onSuccess(data);
                ToastUtils.show(ModifyNewPhoneActivity.this, "修改成功");
                // 更新Session中的手机号码
                LoginResultDTO loginResultDTO = AppSessionUtils.getInstance().getLoginInfo(mCommonContext);
                // The session is updated only when login info exists. initSession stores the
                // object with the new phone so later reads see it.
                if (null != loginResultDTO) {
                    loginResultDTO.setPhone(phone);
                    AppSessionUtils.getInstance().initSession(mCommonContext, loginResultDTO);
                }
                finish();
                return true;
            }
        }, getString(R.string.loading));
    }


    @Override
    public void sendVertifyCode() {
        // Runs the same phone checks as submit, so the captcha dialog opens only for a valid
        // number. phone is captured here for the callback.
        String phone = inputPhone.getPhoneValidStr();
        if (StringUtils.isEmpty(inputPhone.getEditTextContent())) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.tip_phone_number);
            return;
        }

        //构建图形验证码dialog并显示
        ImageCaptchCreateDialog dialog = builder.setImageVerificationCallback(new ImageCaptchCreateDialog.ImageVerificationCallback() {
            @Override
            public void success(RepDataDTO data, float progress) {
                super.success(data, progress);
                String code = ImageCaptchCreateDialog.getCode(data, progress);
                // Requests the SMS code for the new number with the code derived from the captcha.
                AppUserAPI.getInstance(CommonConfig.getServiceUrl()).getChangePhonePwdVertifyCode(getApplicationContext(), phone, code,
                        new AppResultHandler() {
                            @Override
                            public boolean onFail(Object data) {
                                // Only the failure variant with data restores the inherited label
                                // and count. The no-argument variant leaves the countdown state
                                // unchanged.
                                restoreSeconds();
                                return super.onFail(data);
                            }

                            @Override
                            public boolean onSuccess(Object data) {

                                // Clears any pending tick before starting an immediate one, so a
                                // repeated request restarts a single countdown chain.
                                mHandler.removeMessages(MSG_REFRESH_CODE);
                                mHandler.sendEmptyMessage(MSG_REFRESH_CODE);

                                return super.onSuccess(data);
                            }

                            @Override
                            public boolean onFail() {
                                return super.onFail();
                            }
                        }, "");
            }


        }).create();

        // Same dialog handling as the verification screen: it cannot be cancelled, and every
        // dismissal preloads a new captcha.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                builder.preloadImageCaptcha();
            }
        });
        dialog.show();
    }

    @Override
    public void validateSubmit() {
        // Disabled first and re-enabled only when both fields have text. There is no minimum code
        // length, so a one-character code enables it.
        buttonOk.setEnabled(false);
        if (StringUtils.isEmpty(inputPhone.getEditTextContent())) {
            return;
        }
        if (StringUtils.isEmpty(inputCode.getEditTextContent())) {
            return;
        }
        buttonOk.setEnabled(true);
    }
}
