/*
 * Runs the registration screen, which collects a phone number, an SMS verification code, a
 * password, an optional registration site and a ticked agreement, then registers and logs the user
 * in through AppUserAPI. An SMS code is requested only after the image captcha dialog reports
 * success, and the captcha builder is preloaded at start and again after every dismissal. The site
 * is picked in MoreSiteLabelActivity and comes back through onActivityResult. Statistics events
 * for page view, code request, success and failure go through the ACRouter client, and their
 * callbacks ignore the result.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.bigapp.component.accomponentlogin.dto.TagDTO;
import com.pelnetro.bigapp.component.accomponentlogin.multilingual.MultilingualUtils;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.common.view.HomePagePrivacyPolicyDialog;

import java.util.ArrayList;
import java.util.List;

import view.ImageCaptchCreateDialog;
import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

public class RegisterActivity extends CommonActivity {

    /**
     * Intent extra key for the legal-person flag; initData reads it with a default of false.
     */
    public static String IS_LEGAL_TAG = "is_legal_tag";
    private BaseInputLinearLayout mNameLL;
    private EditText mNameET;

    private PasswordLinearLayout mPasswordCusLL;
    private LinearLayout mPasswordLL;
    private EditText mPassWordET;

    private VerifyCodeLinearLayout mVerifyCodeCusLL;
    private LinearLayout mVerifyCodeLL;
    private EditText mVerifyCodeET;
    private Button mGetVerifyCodeBT;

    private boolean isLegal; // 是否法人注册
    private LoginConfig loginConfig= new LoginConfig();// 获取密码位数
    /**
     * Minimum password length taken from LoginConfig; when it is 0, the length check in the
     * register listener can never fail, so only an empty password is rejected.
     */
    private int pwCount = 0;

    private Button mRegisterBT;
    private ImageView mAgreementCb; // 是否阅读用户协议
    private TextView titleTv;
    private BaseInputLinearLayout registSiteBill;
    /**
     * Lets onActivityResult tell the site picker's result apart from other results.
     */
    private static final int GET_REGIST_ADDRESS_REQUEST_CODE = 1024;
    /**
     * Built by initReqistSiteDialog from server site names, one item per name.
     */
    PopItemsBottomDialog registSiteDialog;

    /**
     * Kept as a field so the same builder can preload a captcha at creation and again after each
     * captcha dialog is dismissed.
     */
    private ImageCaptchCreateDialog.Builder builder;

    /**
     * Starts the screen for a result; isLegal travels as the IS_LEGAL_TAG extra and later selects
     * registration type "2" instead of "1".
     */
    public static void startAction(Activity activity, int requestCode, boolean isLegal) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(IS_LEGAL_TAG, isLegal);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the language setting is already in
        // place when the layout is inflated.
        MultilingualUtils.setZhlanguage(this);
        super.onCreate(savedInstanceState);
        setEnableToolbar(false);
        setContentView(R.layout.activity_register);

        StatusBarUtil.StatusBarLightMode(this, true);
        LinearLayout ll_bar = findViewById(R.id.ll_bar);
        ll_bar.setVisibility(View.VISIBLE);
        // Sizes the placeholder bar to the status bar height, so content starts below the
        // light-mode status bar.
        ll_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(this);
        // initData must run before bindView, because bindView uses mNameLL, mGetVerifyCodeBT and
        // mRegisterBT, which are assigned there; initView assigns mAgreementCb, which
        // isAgreeAgreement reads later.
        initData();
        initView();
        bindView();
        ACRouter.getACRouter().getmClient().invoke(getApplicationContext(),new ACUri("ACComponentItemStatistics://method/setEvent?eventId=REGISTER_PAGE&extraParamsJsonStr="),new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });

        showPolicyDialog();

        initImageDialogBuild();
    }

    /**
     * Creates the single captcha builder and preloads a captcha; imageVerification reuses this
     * builder for every request.
     */
    private void initImageDialogBuild() {
        builder = new ImageCaptchCreateDialog.Builder(this);
        builder.preloadImageCaptcha();
    }

    private void showPolicyDialog() {
        HomePagePrivacyPolicyDialog homePagePrivacyPolicyDialog = new HomePagePrivacyPolicyDialog();
        homePagePrivacyPolicyDialog.show(mCommonActivity);
    }


    private void initData() {
        isLegal = getIntent().getBooleanExtra(IS_LEGAL_TAG, false);

        mNameLL = findViewById(R.id.register_et_name_ll);
        mNameET = mNameLL.getEditText();
        // Numeric keyboard for the phone number field.
        mNameET.setInputType(InputType.TYPE_CLASS_NUMBER);// 手机号码
        LinearLayout login_name_ll = findViewById(R.id.login_name_ll);
        // The same pattern repeats for the password and code fields: focus changes are mirrored
        // into the row's selected state and the custom layout's focusChange.
        mNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                login_name_ll.setSelected(b);
                mNameLL.focusChange(b);
            }
        });
        mPasswordLL = findViewById(R.id.register_pw_mode_ll);
        mPasswordCusLL = findViewById(R.id.register_pw_cus_ll);
        mPassWordET = mPasswordCusLL.getEditText();
        mPassWordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                mPasswordLL.setSelected(b);
                mPasswordCusLL.focusChange(b);
            }
        });
        pwCount = loginConfig.getPwCount();
        // With pwCount 8, every "6" in the hint string is replaced with "8", because
        // String.replace replaces all matches; with 0 the stock hint stays.
        if (pwCount > 0) {
            String hint = getString(R.string.hint_password);
            mPassWordET.setHint(hint.replace("6", loginConfig.getPwCount() + ""));
        }
        mVerifyCodeLL = findViewById(R.id.register_verifycode_mode_ll);
        mVerifyCodeCusLL = findViewById(R.id.register_verifycode_cus_ll);
        mVerifyCodeET = mVerifyCodeCusLL.getVerifyCodeET();
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        // Enabled from the start; the phone number is checked when the button is tapped rather
        // than while typing.
        mGetVerifyCodeBT.setEnabled(true);

        mVerifyCodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                mVerifyCodeLL.setSelected(b);
                mVerifyCodeCusLL.focusChange(b);
            }
        });
        registSiteBill = findViewById(R.id.regist_site_bill);
        EditText edit_input = registSiteBill.getEditText();
        // The site field cannot take focus or show a cursor, so the keyboard never opens; its text
        // is set only from the picker result or a site dialog item.
        edit_input.setCursorVisible(false);
        edit_input.setFocusable(false);
        edit_input.setFocusableInTouchMode(false);
        edit_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registSiteBill.getEditText().findFocus();
                showRegistSiteDialog();
            }
        });
        mRegisterBT = findViewById(R.id.register_bt);
    }

    private void showRegistSiteDialog() {
        // The chosen site arrives in onActivityResult under GET_REGIST_ADDRESS_REQUEST_CODE.
        MoreSiteLabelActivity.startAction(mCommonActivity, GET_REGIST_ADDRESS_REQUEST_CODE);
    }

    /**
     * 获取注册地址信息
     */
    private void getRegistSiteInfos() {
        // A null site list leaves everything unchanged; an empty non-null list still builds an
        // empty dialog and opens the picker.
        AppUserAPI.getInstance(CommonConfig.getServiceUrl()).getRegistrationSite(mCommonActivity, new AppHttpResultHandler<List<String>>() {
            @Override
            public void onSuccess(List<String> siteNames, JsonObject jsonObject) {
                super.onSuccess(siteNames, jsonObject);
                if (siteNames != null) {
                    initReqistSiteDialog(siteNames);
                    showRegistSiteDialog();
                }
            }
        });
    }

    private void initReqistSiteDialog(List<String> data) {
        registSiteDialog = new PopItemsBottomDialog(mCommonActivity);
        List<PopItemsBottomDialog.DialogBean> popDatas = new ArrayList<>();
        // The enhanced-for variable is effectively final per iteration, so each item's listener
        // writes its own site name into the site field.
        for (String site : data) {
            PopItemsBottomDialog.DialogBean topItemsBean = new PopItemsBottomDialog.DialogBean();
            topItemsBean.setText(site);
            topItemsBean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    registSiteBill.getEditText().setText(site);
                }
            });
            popDatas.add(topItemsBean);
        }
        registSiteDialog.setData(popDatas);
    }

    private void initView() {
        mAgreementCb = findViewById(R.id.agreement_cb);
        mAgreementCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image's selected state is the agreement flag itself; each tap flips it.
                boolean state = !mAgreementCb.isSelected();
                mAgreementCb.setSelected(state);
            }
        });

        titleTv = findViewById(R.id.title_tv);
    }

    private void bindView() {
        findViewById(R.id.register_back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result counts as a missing or unusable phone number and blocks the
                // captcha step.
                String name = mNameLL.getPhoneValidStr();

                if (TextUtils.isEmpty(name)) {
                    showErrorTip(mNameET, R.string.tip_phone_number);
                } else {
                    imageVerification(name);
                }
            }
        });

        mRegisterBT.setOnClickListener(mRegisterBTOnclickListener);
        setProtocolView();
    }

    private void imageVerification(String name) {
        // On captcha success, logs REGISTER_IDENTIFY_CODE and requests the SMS code with type "2"
        // for legal-person registration or "1" otherwise, passing the captcha data and the width
        // reported by the dialog.
        ImageCaptchCreateDialog dialog = builder.setImageVerificationCallback(new ImageCaptchCreateDialog.ImageVerificationCallback() {
            @Override
            public void success(RepDataDTO cap, float width) {
                super.success(cap, width);
                ACRouter.getACRouter().getmClient().invoke(getApplicationContext(),new ACUri("ACComponentItemStatistics://method/setEvent?eventId=REGISTER_IDENTIFY_CODE&extraParamsJsonStr="),new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {

                    }
                });
                mVerifyCodeCusLL.getRegisterVerifyCode(name, isLegal ? "2" : "1", cap, width, 5);
            }
        }).create();
        // Back cannot dismiss the captcha dialog.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, whether or not verification succeeded, so the next
                // request has a captcha ready.
                builder.preloadImageCaptcha();
            }
        });
        dialog.show();
    }

    /**
     * 协议设置
     */
    private void setProtocolView() {
        TextView textView = findViewById(R.id.tv_protocol);
        String protocol = String.format(getString(R.string.service_protocol), StaticApplication.getAppName());
        String privacy_protocol = getString(R.string.privacy_protocol);

        // indexOf finds the first occurrence of each title in this sentence, so the spans land on
        // the titles only while neither title also appears earlier in the text.
        String text = "注册即代表阅读并同意" + protocol + "、" + privacy_protocol;

        SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
        // Each span below starts where its text starts and covers exactly that text's length.
        int serviceProtocolIndex = text.indexOf(protocol);
        int privacyIndex = text.indexOf(privacy_protocol);
        // The service agreement span always opens the remote article URL; updateDrawState colours
        // the span with the brand colour and removes the underline.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                //打开协议界面
                ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mCommonContext, R.color.brandColor));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        }, serviceProtocolIndex, serviceProtocolIndex + protocol.length(), 0);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // When offline, the privacy span opens the bundled "secret_protocol.html" titled
                // with privacy_protocol; when online, it loads the remote privacy article.
                if (!SystemUtils.isNetConnected(mCommonContext)) {
                    ArticleDetailActivity.startAction(mCommonActivity, true, true, "secret_protocol.html", privacy_protocol);
                } else {
                    ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mCommonContext, R.color.brandColor));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线

            }
        }, privacyIndex, privacyIndex + privacy_protocol.length(), 0);
        // ClickableSpan onClick fires only with LinkMovementMethod set; the transparent highlight
        // hides the press background on the link text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(mCommonActivity.getResources().getColor(android.R.color.transparent));
        textView.setText(spanStr);
    }

    /**
     * OnClickListener
     */

    private View.OnClickListener mRegisterBTOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks phone, then code, then password, then agreement; the first failure shows a
            // toast, focuses a field and stops, so no request is sent.
            final String name = mNameLL.getPhoneValidStr();

            if (TextUtils.isEmpty(name)) {
                showErrorTip(mNameET, R.string.tip_phone_number);
                return;
            }

            String verifyCode = mVerifyCodeET.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                showErrorTip(mVerifyCodeET, R.string.hint_validate_code);
                return;
            }

            final String password = mPasswordCusLL.getPasswordWithRule();
            // With pwCount 8, "abc12" (length 5) fails; with pwCount 0 only an empty string fails;
            // the tip's "6" is replaced the same way as the hint.
            if (TextUtils.isEmpty(password) || password.length() < pwCount) {
                String hint = getString(R.string.password_tip);
                if (pwCount > 0) {
                    showErrorTip(mPassWordET, hint.replace("6", loginConfig.getPwCount() + ""));
                } else {
                    showErrorTip(mPassWordET, hint);
                }

                return;
            }
            if (!isAgreeAgreement()) {
                // A missing agreement tick is reported with focus on the verification code field.
                showErrorTip(mVerifyCodeET, getString(R.string.please_agree_user_privacy_agreement));
                return;
            }

            // Empty when no site was chosen; it is sent as-is.
            String registSite = registSiteBill.getEditText().getText().toString();
            //注册
            AppUserAPI.getInstance(CommonConfig.getServiceUrl()).phoneRegisterAndLogin(mCommonActivity, name, password, verifyCode,
                    "KEY_CLIENT_ID", isLegal ? "2" : "1", registSite,
                    new AppResultHandler() {
                        @Override
                        public boolean onSuccess(Object result) {
                            // Stores the phone number under KEY_SP_USER_NAME, hands the server
                            // result to LoginActivity.loginSuccess, then logs REGISTER_SUCCESS;
                            // returns true.
                            SharedPreferencesUtil.save(mCommonActivity, "KEY_SP_USER_NAME", name);
                            LoginActivity.loginSuccess(mCommonActivity, result);
                            ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemStatistics://method/setEvent?eventId=REGISTER_SUCCESS&extraParamsJsonStr="), new RouterCallback() {
                                @Override
                                public void callback(RouterCallback.Result result) {

                                }
                            });
                            return true;
                        }

                        @Override
                        public boolean onFail(Object errorMsg) {
                            // With a non-null "message", logs REGISTER_FAIL carrying that message
                            // as JSON in extraParamsJsonStr and toasts it on the phone field;
                            // otherwise logs "无网络" without a toast. Returns false in both cases.
                            JsonObject jsonObject = (JsonObject) errorMsg;
                            JsonElement message = jsonObject.get("message");
                            if (message != null && !message.isJsonNull()) {
                                String messageStr = message.getAsString();
                                JsonObject jsonObjectNew = new JsonObject();
                                jsonObjectNew.addProperty("message", messageStr);
                                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemStatistics://method/setEvent?eventId=REGISTER_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(jsonObjectNew)), new RouterCallback() {
                                    @Override
                                    public void callback(RouterCallback.Result result) {

                                    }
                                });
                                showErrorTip(mNameET, messageStr);
                            } else {
                                JsonObject jsonObjectNew = new JsonObject();
                                jsonObjectNew.addProperty("message", "无网络");
                                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemStatistics://method/setEvent?eventId=REGISTER_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(jsonObjectNew)), new RouterCallback() {
                                    @Override
                                    public void callback(RouterCallback.Result result) {

                                    }
                                });
                            }
                            return false;
                        }
                    }, mCommonActivity.getString(R.string.loading));
        }
    };

    private boolean isAgreeAgreement() {
        // The agreement counts as accepted only while the image is in the selected state.
        return mAgreementCb.isSelected();
    }

    /**
     * 设置获取验证码按钮状态：手机号码有效 : true, 无效 : false
     *
     * @param phone
     */
    private void setVerifyCodeBTStatus(String phone) {
        // A valid phone makes the code button clickable for that number; any other input disables
        // it.
        if (ValidUtils.isPhoneValid(phone)) {
            mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(phone);
        } else {
            mVerifyCodeCusLL.setGetVerifyCodeBTNotClick();
        }
    }

    /**
     * Toasts错误提示信息
     *
     * @param v
     * @param resId
     */
    private void showErrorTip(EditText v, int resId) {
        String msg = getString(resId);
        showErrorTip(v, msg);
    }

    private void showErrorTip(EditText v, String msg) {
        // Requesting focus triggers the field's focus listener, so its row is highlighted while
        // the toast shows.
        v.requestFocus();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 重写销毁方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the immersion-bar state that StatusBarLightMode set up in onCreate.
        StatusBarUtil.destroyImmersionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result from the site picker is handled; a null TagDTO under "KEY_DATA"
        // leaves the site field unchanged.
        if (requestCode == GET_REGIST_ADDRESS_REQUEST_CODE && resultCode == RESULT_OK) {
            TagDTO infoDTO = ((TagDTO) data.getSerializableExtra("KEY_DATA"));
            if (infoDTO != null) {
                registSiteBill.getEditText().setText(infoDTO.getName());
            }
        }
    }
}
