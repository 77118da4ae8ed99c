/*
 * Runs a password-reset screen. The phone number comes from the intent extra, or failing that from
 * the logged-in session, and the session's identity type overrides the passed isLegal flag.
 * Tapping the get-code button checks the phone and shows an image captcha dialog; a successful
 * captcha passes its result to the verify-code layout's getPasswordVerifyCode. The submit button
 * checks phone, code and password, disables itself, then calls AppUserAPI.resetPassword. On
 * success it saves the phone as the user name, sets RESULT_OK and finishes; on failure it
 * re-enables the button.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.bigapp.component.accomponentlogin.multilingual.MultilingualUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import view.ImageCaptchCreateDialog;
import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

public class GetPasswordActivity extends CommonActivity {
    public static final String PHONE_KEY = "PHONE_KEY";
    /**
     * Used as the context inside anonymous listeners, where a bare this would refer to the
     * listener object.
     */
    private Activity mActivity = this;
    BaseInputLinearLayout mRegisterNameLL;
    VerifyCodeLinearLayout mVerifyCodeCusLL;
    PasswordLinearLayout mPwCusLL;
    Button mGetPwBT;
    private String mPhone;
    /**
     * Joined before the phone number in the captcha flow; while it holds its initial empty value
     * the number passes through unchanged.
     */
    private String mAreaCode = "";
    private LoginConfig loginConfig = new LoginConfig();
    /**
     * Minimum password length, read from LoginConfig in bindView; at 0 the length test in the
     * submit check can never fail, so only an empty password is rejected.
     */
    private int pwCount = 0;
    private Button mGetVerifyCodeBT;
    /**
     * Created once in initImageDialogBuild and shared by every captcha dialog this screen opens,
     * so initImageDialogBuild must run before the get-code button can be clicked.
     */
    private ImageCaptchCreateDialog.Builder builder;
    /**
     * Identity flag sent to the server as "2" when true and "1" when false.
     */
    private boolean isLegal;

    public static void startAction(Activity activity, String phone, boolean isLegal) {
        Intent intent = new Intent(activity, GetPasswordActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        intent.putExtra(RegisterActivity.IS_LEGAL_TAG, isLegal);
        activity.startActivity(intent);
    }

    /**
     * Sends no IS_LEGAL_TAG extra, so isLegal starts false unless the session's identity type
     * overrides it; the caller learns of success through RESULT_OK.
     */
    public static void startAction(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, GetPasswordActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so any locale it applies is already set
        // when the layout inflates.
        MultilingualUtils.setlanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);
        setCenterTitle(R.string.title_activity_get_password);
        // initView must come first because initData and bindView both write into the views it
        // looks up.
        initView();
        initData();

        bindView();
        initImageDialogBuild();
    }

    private void initImageDialogBuild() {
        builder = new ImageCaptchCreateDialog.Builder(this);
        builder.preloadImageCaptcha();
    }

    private void initView() {
        mRegisterNameLL=findViewById(R.id.register_et_name_ll);
        mVerifyCodeCusLL=findViewById(R.id.get_password_verifycode_cus_ll);
        mPwCusLL=findViewById(R.id.get_password_pw_cus_ll);
        mGetPwBT=findViewById(R.id.get_password_bt);
    }

    private void initData() {
        Intent intent = getIntent();
        mPhone = intent.getStringExtra(PHONE_KEY);
        isLegal = intent.getBooleanExtra(RegisterActivity.IS_LEGAL_TAG, false);
        // A null session here simply skips the override below and keeps the extra's value.
        LoginResultDTO loginInfo = AppSessionUtils.getInstance().getLoginInfo(mCommonContext);
        //当加载条件信息时，身份要以登录返回的信息为准
        if (loginInfo != null && loginInfo instanceof MobileLoginResultDTO) {
            MobileLoginResultDTO dto = (MobileLoginResultDTO) loginInfo;
            if (dto.getIdentityType() != null) {
                // Identity type 2 makes isLegal true and any other non-null value makes it false,
                // e.g. identityType 1 yields "1", which is not "2", so false; a null identity type
                // keeps the intent's value.
                isLegal = TextUtils.equals(String.valueOf(dto.getIdentityType()), "2");
            }
        }
        if (!TextUtils.isEmpty(mPhone)) {
            mRegisterNameLL.getEditText().setText(mPhone);
            // Moves the cursor to the end of the prefilled number so further typing appends to it.
            mRegisterNameLL.getEditText().setSelection(mRegisterNameLL.getEditText().getText().length());
            mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(mPhone);
        } else {
            //尝试获取登录用户手机号码
            if (AppSessionUtils.getInstance().isLogin(this)) {
                // The assignment inside the condition replaces the empty mPhone with the session
                // phone; if that is empty too, the method returns and the field stays blank.
                if (StringUtil.isEmpty(mPhone = AppSessionUtils.getInstance().getLoginInfo(this).getPhone())) {
                    return;
                }
                mRegisterNameLL.getEditText().setText(mPhone);
                mRegisterNameLL.getEditText().setSelection(mRegisterNameLL.getEditText().getText().length());
                mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(mPhone);
            }
        }
    }

    /**
     * Attached to the verify-code field in bindView and calls setSumbitBTEnable after every edit.
     */
    private TextWatcher mVerifyCodeTextChangedListener = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            setSumbitBTEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    /**
     * Attached to the password field in bindView and calls setSumbitBTEnable after every edit.
     */
    private TextWatcher mPasswordTextChangedListener = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            setSumbitBTEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    private TextWatcher mPhoneTextChangedListener = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };


    private void setSumbitBTEnable() {
    }

    private void bindView() {
        mRegisterNameLL.getEditText().addTextChangedListener(mPhoneTextChangedListener);
        mPwCusLL.getEditText().addTextChangedListener(mPasswordTextChangedListener);
        mVerifyCodeCusLL.getEditText().addTextChangedListener(mVerifyCodeTextChangedListener);

        pwCount = loginConfig.getPwCount();
        if (pwCount > 0) {
            String passwordHint = getString(R.string.set_password_hint);
            // String.replace swaps every "6" in the hint, e.g. with pwCount 8 a hint containing
            // "6" shows "8" in its place.
            mPwCusLL.getEditText().setHint(passwordHint.replace("6", pwCount + ""));
        }
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        // Enabled whether or not a phone was prefilled; an empty number is caught in the click
        // handler below instead.
        mGetVerifyCodeBT.setEnabled(true);
        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = mRegisterNameLL.getPhoneValidStr();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(mActivity, getString(R.string.tip_phone_number));
                    return;
                }
                // The SMS code is not requested directly; the image captcha must succeed first.
                imageVerification(mAreaCode + phone);
            }
        });

        mGetPwBT.setOnClickListener(mGetPwBTOnclickListener);
    }

    /**
     * Checks fields in a fixed order (phone, code, password); the first that fails shows a toast,
     * takes focus and stops the submit.
     */
    private View.OnClickListener mGetPwBTOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {


            final String phone = mRegisterNameLL.getPhoneValidStr();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(mActivity, getString(R.string.hint_phone_number));
                mRegisterNameLL.getEditText().requestFocus();
                return;
            }

            final String verifyCode = mVerifyCodeCusLL.getVerifyCode();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.show(mActivity, getString(R.string.hint_validate_code));
                mVerifyCodeCusLL.getEditText().requestFocus();
                return;
            }

            final String password = mPwCusLL.getPasswordWithRule();
            // With pwCount 8 a five-character password such as "abc12" fails the length test; with
            // pwCount 0 only an empty one fails.
            if (TextUtils.isEmpty(password) || password.length() < pwCount) {
                String passwordTip = getString(R.string.password_tip);
                if (pwCount > 0) {
                    // The tip gets the same "6" substitution as the hint in bindView, so the
                    // message matches the configured length.
                    ToastUtils.show(mActivity, passwordTip.replace("6", loginConfig.getPwCount() + ""));
                } else {
                    ToastUtils.show(mActivity, passwordTip);
                }
                mPwCusLL.getEditText().requestFocus();
                return;
            }

            // Blocks repeat submissions while the request is pending; only onFail turns the button
            // back on, since success finishes the screen.
            v.setEnabled(false);
            AppUserAPI.getInstance(CommonConfig.getServiceUrl()).resetPassword(mActivity, phone, verifyCode, password, isLegal ? "2" : "1", new AppResultHandler() {
                @Override
                public boolean onSuccess(Object o) {
                    // Stores the phone through LoginActivity.saveUserName, with the shared
                    // context, before the screen closes.
                    LoginActivity.saveUserName(mCommonContext, phone);
                    ToastUtils.show(mCommonActivity, getString(R.string.login_reset_pwd_success));
                    // Matters to callers that used the startActivityForResult variant of
                    // startAction.
                    setResult(Activity.RESULT_OK);
                    finish();
                    return true;
                }

                @Override
                public boolean onFail(Object o) {
                    v.setEnabled(true);
                    // After re-enabling the button, falls back to the handler's default failure
                    // handling and returns its result.
                    return super.onFail(o);
                }
            }, "");
        }
    };

    /**
     * 图片验证
     *
     * @param phone
     */
    private void imageVerification(final String phone) {
        // Each click installs a new callback on the shared builder and builds a fresh dialog; on
        // success the captcha data, value, identity code and the number 5 go to the verify-code
        // layout with the prefixed phone.
        ImageCaptchCreateDialog create = builder.setImageVerificationCallback(new ImageCaptchCreateDialog.ImageVerificationCallback() {
            @Override
            public void success(RepDataDTO repDataDTO, float value) {
                super.success(repDataDTO, value);
                mVerifyCodeCusLL.getPasswordVerifyCode(mAreaCode + phone, isLegal ? "2" : "1", repDataDTO, value, 5);

            }
        }).create();
        // Back-key and outside-touch cancellation are disabled, so the dialog closes only through
        // its own controls.
        create.setCancelable(false);
        create.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Loads a new captcha after every dismissal, whether or not verification
                // succeeded, so the next click has one ready.
                builder.preloadImageCaptcha();
            }
        });
        create.show();
    }
}
