/*
 * Runs carrier one-click login through the YJYZ library and reports the outcome to the
 * router-based login component. onCreate first needs the phone-state permission, then preLogin
 * fetches or reuses a pre-login result. preSuccess fills the masked number, slogan and terms links
 * from that result. The login button, once the agreement box is ticked, calls YJYZ.login, checks
 * the result and posts the tokens to the one-click-login endpoint. Each outcome stores a status
 * and fires a one-shot RouterCallback from the static map, keyed by this class's name, plus
 * "finish" notifications on the ACComponentLogin subject; onDestroy reads that status to decide
 * whether to exit the app.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier.Const;
import com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier.Initializer;
import com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier.R;
import com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier.params.OneClickLoginParams;
import com.pelnetro.bigapp.component.accomponentlogin.multilingual.Multilingual;
import com.pelnetro.bigapp.component.accomponentlogin.multilingual.MultilingualUtils;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.ResourceManager;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.HomePagePrivacyPolicyDialog;
import com.pelnetro.common.view.LoadingDialog;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;
import com.out.proxy.yjyz.LoginResult;
import com.out.proxy.yjyz.OperationCallback;
import com.out.proxy.yjyz.PreLoginResult;
import com.out.proxy.yjyz.UiElement;
import com.out.proxy.yjyz.YJYZ;
import com.out.proxy.yjyz.YJYZException;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营商一键登录页面
 */
public class CarrierLoginActivity extends CommonActivity {
    private static final String IDENTITY_TYPE_TAG = "IDENTITY_TYPE_TAG";
    private ImageView mAgreementCb;
    private String identityType;

    //是否是默认登录启动
    private int sourseType = 0;

    /**
     * 路由回调缓存
     */
    private static Map<String, RouterCallback> routerCallbackHashMap = new HashMap<>();

    /**
     * The map is static, so registered callbacks outlive any one instance, including a recreate.
     * setCallBack looks up the key getClass().getName(), so callers must register under this
     * activity's full class name for a result to reach them.
     */
    public static void addRouterCallback(String key, RouterCallback routerCallback) {
        routerCallbackHashMap.put(key, routerCallback);
    }

    public static RouterCallback getRouterCallback(String key) {
        return routerCallbackHashMap.get(key);
    }

    /**
     * setCallBack removes the entry after calling it, so each registered callback fires at most
     * once.
     */
    public static void removeRouterCallback(String key) {
        routerCallbackHashMap.remove(key);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity or this throws
     * ClassCastException. Request code 1111 is shared with startActionFormDefault. A null or empty
     * identityType becomes "1" in onCreate.
     */
    public static void startAction(Context context, String identityType) {
        Intent intent = new Intent(context, CarrierLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IDENTITY_TYPE_TAG, identityType);
        ((Activity) context).startActivityForResult(intent, 1111);
    }


    /**
     * Sets sourseType to 1. That makes onDestroy exit the whole app if the page closes without a
     * login, a failure status or a configuration change.
     */
    public static void startActionFormDefault(Context context) {
        Intent intent = new Intent(context, CarrierLoginActivity.class);
        intent.putExtra("sourseType", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity) context).startActivityForResult(intent, 1111);
    }

    /**
     * Holds the last value given to setCallBack: 2 for failure, RESULT_OK (-1) for success. It
     * stays 1 if nothing was reported. onDestroy skips the app exit when it is 2.
     */
    private int status = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the saved language is in place before the layout and
        // strings below are loaded.
        MultilingualUtils.setlanguage(this);
        super.onCreate(savedInstanceState);

        setEnableToolbar(false);
        setContentView(R.layout.tlc_activity_carrier_login);

        // The whole TextView switches language on click. The span below only colours the second
        // string, and its own onClick is empty.
        TextView switchLanguage = findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.modify_language_tv);
        switchLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchlanguage();
            }
        });
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String otherLanguage = getString(com.pelnetro.bigapp.component.accomponentlogin.R.string.login_other_language_tip);
        builder.append(otherLanguage).
                append(getString(com.pelnetro.bigapp.component.accomponentlogin.R.string.login_tip_language_modify_type));
        ClickableSpan span4 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceManager.getColor(mCommonContext,
                        com.pelnetro.bigapp.component.accomponentlogin.R.color.agreementTextColor));
                ds.setUnderlineText(false);
            }
        };
        // The span runs from the end of the tip text to the end of the builder, so only the
        // appended "modify" text is coloured. For example, a 10-char tip followed by a 4-char word
        // colours chars 10 to 14.
        builder.setSpan(span4, otherLanguage.length(), builder.toString().length(), 0);
        switchLanguage.setText(builder);

        StatusBarUtil.StatusBarLightMode(this, true);
        // The bar view stands in for the status bar area: it is made visible and given the status
        // bar height, so the layout starts below it.
        final LinearLayout llBar = findViewById(R.id.ll_bar);
        llBar.setVisibility(View.VISIBLE);
        llBar.getLayoutParams().height = CommonFragment.getStatusBarHeight(this);

        identityType = getIntent().getStringExtra(IDENTITY_TYPE_TAG);
        if (TextUtils.isEmpty(identityType)) {
            identityType = "1";
        }
        // 0 means a normal launch via startAction; startActionFormDefault sends 1.
        sourseType = getIntent().getIntExtra("sourseType", 0);

        // The dialog must exist before preLogin, which calls dialog.show() without a null check
        // when no cached pre-login result exists.
        if (dialog == null) {
            dialog = new LoadingDialog(CarrierLoginActivity.this, "");
        }
        // 判断是否具有权限
        if (PermissionUtils.isREAD_PHONE_STATE(this)) {
            preLogin();
        } else {
            // Below API 23 permissions are granted at install, so no request is made there. The
            // result arrives in onRequestPermissionsResult, which starts preLogin on a grant.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }

        mAgreementCb = findViewById(R.id.agreement_cb);
        mAgreementCb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected state of the image is the only record of agreement that login()
                // reads. The saved preference is written here but not read back in this class.
                boolean isAgreeAgreement = !mAgreementCb.isSelected();
                mAgreementCb.setSelected(isAgreeAgreement);
                saveIsAgreeAgreement(isAgreeAgreement);
            }
        });
        findViewById(R.id.login_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity.startAction(CarrierLoginActivity.this, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));
            }
        });
        findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
            }
        });
        // Hides the keyboard and sends a cancel result before finishing. finish() may send a
        // second cancel if the privacy dialog was declined.
        findViewById(R.id.login_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                goResultActivity(Activity.RESULT_CANCELED);
                finish();
            }
        });
        // RESULT_FIRST_USER is 1, so goResultActivity sends "false" as its third value, unlike the
        // back button's RESULT_CANCELED (0), which sends "true".
        findViewById(R.id.login_register_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                goResultActivity(Activity.RESULT_FIRST_USER);
                finish();
            }
        });
        // Shown only for Chinese, on every onCreate, including the recreate after a language
        // switch.
        if (MultilingualUtils.getLanguageType() == Multilingual.ZH) {
            showPolicyDialog();
        }
    }

    /**
     * Toggles between the two languages; any language other than ZH switches to ZH. recreate()
     * reruns onCreate, which applies the new saved language through setlanguage.
     */
    private void switchlanguage() {
        if (MultilingualUtils.getLanguageType() == Multilingual.ZH) {
            MultilingualUtils.saveLanguageType(Multilingual.EN);
        } else {
            MultilingualUtils.saveLanguageType(Multilingual.ZH);
        }
        recreate();
    }

    HomePagePrivacyPolicyDialog homePagePrivacyPolicyDialog;

    private void showPolicyDialog() {
        homePagePrivacyPolicyDialog = new HomePagePrivacyPolicyDialog();
        homePagePrivacyPolicyDialog.show(mCommonActivity);
    }

    /**
     * Every path that closes the page goes through here. If the user declined the privacy dialog,
     * a cancel result is sent even when the caller has already sent one.
     */
    @Override
    public void finish() {
        if (null != homePagePrivacyPolicyDialog && homePagePrivacyPolicyDialog.isDontAgree()) {
            //点了暂不使用弹窗，所以认为是取消
            goResultActivity(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    /**
     * 本地保存用户协议勾选状态
     */
    private void saveIsAgreeAgreement(boolean isAgreeAgreement) {
        SharedPreferencesUtil.save(mCommonContext, "KEY_SP_IS_AGREE_USER_PRIVACY_AGREEMENT", isAgreeAgreement);
    }

    /**
     * 用户是否同意协议
     */
    private boolean isAgreeAgreement() {
        return mAgreementCb.isSelected();
    }

    /**
     * Created in onCreate; set to null after a pre-login attempt ends, so later code must
     * null-check it.
     */
    LoadingDialog dialog;
    private boolean isSupportLogin = false;

    /**
     * False only while a YJYZ.preLogin request is in flight; every outcome sets it back to true.
     */
    private boolean isPreLoginDone = true;
    /**
     * Set only after the server accepts the one-click login; onDestroy reads it to avoid exiting
     * the app after a success.
     */
    private boolean loginSuccess = false;

    /**
     * A cached result in Const is used only once: the flag is cleared before preSuccess reads it,
     * so the next entry to this page fetches again.
     */
    private void preLogin() {
        if (Const.isIsPreLoginSuccess()) {
            Const.setIsPreLoginSuccess(false);
            preSuccess();
        } else {
            // The dialog is created only in onCreate, and preSuccess, preErr and a failed check
            // set it to null.
            dialog.show();
            isPreLoginDone = false;
            YJYZ.preLogin(new OperationCallback<PreLoginResult>() {
                @Override
                public void onComplete(PreLoginResult result) {

                    // If the check returns false (it has shown why), the attempt ends as a
                    // failure, as in preErr: the dialog closes and the caller gets status 2.
                    if (checkPreLoginResult(result)) {
                        Const.setIsPreLoginSuccess(true);
                        // Caching the result lets preSuccess read it from Const the same way on
                        // both the cached and fresh paths.
                        Const.setPreLoginResult(result);
                        preSuccess();
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        isPreLoginDone = true;
                        setCallBack(2);
                    }

                }

                @Override
                public void onFailure(YJYZException exception) {
                    preErr(exception);
                }
            });
        }
    }

    /**
     * Called on the main pre-login path only after checkPreLoginResult passed, so the phone,
     * slogan and terms name are non-empty here.
     */
    private void preSuccess() {

        //预登后关闭载圈
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        this.isPreLoginDone = true;

        // Both paths store the result in Const before calling here, so this read returns the
        // current pre-login data.
        PreLoginResult result = Const.getPreLoginResult();
        final String securityPhone = result.securityPhone;
        final UiElement uiElement = result.uiElement;

        TextView prePhoneTv = findViewById(R.id.pre_phone_tv);
        prePhoneTv.setText(securityPhone);

        TextView sloganTv = findViewById(R.id.slogan_tv);
        sloganTv.setText(uiElement.slogan);


        String privacyName = uiElement.privacyName;

        // In English, a slogan containing one of three carrier keywords is replaced with a fixed
        // English sentence and terms name. If none matches, the carrier's own slogan and name are
        // kept.
        if (MultilingualUtils.getLanguageType() == Multilingual.EN) {
            if (!TextUtils.isEmpty(uiElement.slogan)) {
                if (uiElement.slogan.contains("移动")) {
                    sloganTv.setText("The certification service is provided by China Mobile");
                    privacyName = "China Mobile CertificationService Terms";
                } else if (uiElement.slogan.contains("联通")) {
                    sloganTv.setText("The certification service is provided by China Unicom");
                    privacyName = "China Unicom CertificationService Terms";
                } else if (uiElement.slogan.contains("电信")) {
                    sloganTv.setText("The certification service is provided by China Telecom");
                    privacyName = "China Telecom CertificationService Terms";
                }
            }
        }


        TextView carrierPrivacyNameTv = findViewById(R.id.carrier_privacy_name_tv);
        // The book-title brackets are added only outside English. The exact bracketed string is
        // what setProtocolView searches for to place its span.
        if (MultilingualUtils.getLanguageType() != Multilingual.EN) {
            privacyName = "《" + privacyName + "》";
        }
        // The privacyName passed here must be exactly the text appended into the builder, because
        // setProtocolView finds the span position by searching for it.
        setProtocolView(findViewById(R.id.tv2_protocol), uiElement, privacyName);

    }

    /**
     * Builds one line: prefix, service agreement, "and", privacy protocol, "and", carrier terms.
     * Each clickable span is placed by the first indexOf match of its text. For example, with a
     * 10-char prefix and a 4-char service-agreement name, the first span covers chars 10 to 14.
     */
    private void setProtocolView(TextView protocolAgreementUserTv, final UiElement uiElement, String privacyName) {
        final String user_service_agreement = getString(
                R.string.login_carrier_User_service_agreement);
        final String privacy_protocol = getString(com.pelnetro.bigapp.component.accomponentlogin.R.string.privacy_protocol);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(com.pelnetro.bigapp.component.accomponentlogin.R.string.login_login_means_reading_and_agreeing_v2))
                .append(user_service_agreement)
                .append(getString(com.pelnetro.bigapp.component.accomponentlogin.R.string.login_and))
                .append(privacy_protocol);
        builder.append(getString(com.pelnetro.bigapp.component.accomponentlogin.R.string.login_and)).
                append(privacyName);

        //服务协议
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ArticleDetailActivity.startAction(mCommonActivity, "", true,
                        CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceManager.getColor(mCommonContext,
                        com.pelnetro.bigapp.component.accomponentlogin.R.color.agreementTextColor));
                ds.setUnderlineText(false);
            }
        };
        //隐私协议，无网时打开本地页面
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Offline, a bundled local privacy page opens instead of the remote article,
                // titled with the privacy_protocol text.
                if (!SystemUtils.isNetConnected(mCommonContext)) {
                    ArticleDetailActivity.startAction(mCommonActivity, true, true, "secret_protocol.html",
                            privacy_protocol);
                } else {
                    ArticleDetailActivity.startAction(mCommonActivity, "", true,
                            CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceManager.getColor(mCommonContext,
                        com.pelnetro.bigapp.component.accomponentlogin.R.color.agreementTextColor));
                ds.setUnderlineText(false);
            }
        };
        //运营商认证服务条款
        ClickableSpan span3 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the carrier-supplied terms URL from the pre-login result, not an app URL.
                LinkUtils.handleAdLinks(CarrierLoginActivity.this, uiElement.privacyUrl);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceManager.getColor(mCommonContext,
                        com.pelnetro.bigapp.component.accomponentlogin.R.color.agreementTextColor));
                ds.setUnderlineText(false);
            }
        };
        int loginPrefix = builder.toString().indexOf(user_service_agreement);
        int protocolIndex = builder.toString().indexOf(privacy_protocol);
        int privacyNameIndex = builder.toString().indexOf(privacyName);
        builder.setSpan(span, loginPrefix, loginPrefix + user_service_agreement.length(), 0);
        builder.setSpan(span2, protocolIndex, protocolIndex + privacy_protocol.length(), 0);
        builder.setSpan(span3, privacyNameIndex, privacyNameIndex + privacyName.length(), 0);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        protocolAgreementUserTv.setMovementMethod(LinkMovementMethod.getInstance());
        // 点击链接时的高亮色设为透明
        protocolAgreementUserTv.setHighlightColor(mCommonActivity.getResources().getColor(android.R.color.transparent));
        protocolAgreementUserTv.setText(builder);
    }

    /**
     * 一键登录的操作
     */
    private void login() {

        // The agreement gate applies only to this button; pre-login has already run by this point.
        if (!isAgreeAgreement()) {
            ToastUtils.show(this, R.string.please_agree_user_privacy_agreement);
            return;
        }

        YJYZ.login(new OperationCallback<LoginResult>() {
            @Override
            public void onComplete(LoginResult result) {
                // If the check fails, only its toast is shown; no status is sent and the page
                // stays open for another try.
                if (checkLoginResult(result)) {
                    loginSuccess(result);
                }
            }

            @Override
            public void onFailure(YJYZException exception) {
                loginErr(exception);
            }
        });
    }

    /**
     * Stores the status, then calls the registered RouterCallback with it as the result payload
     * and removes it, so later calls find nothing to notify.
     */
    private void setCallBack(int Status) {
        status = Status;
        RouterCallback routerCallback = getRouterCallback(CarrierLoginActivity.this.getClass().getName());
        if (null != routerCallback) {
            routerCallback.callback(new RouterCallback.Result<>(0, null, Status));
            CarrierLoginActivity.removeRouterCallback(CarrierLoginActivity.this.getClass().getName());
        }
    }

    //请求登录成功
    private void loginSuccess(LoginResult loginResult) {
        // The operator, opToken and token from the carrier login are sent with the app key and
        // secret. The server exchanges them for a session.
        if (loginResult != null) {
            String operator = loginResult.operator;
            String opToken = loginResult.opToken;
            String token = loginResult.token;

            String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/one-click-login");
            OneClickLoginParams oneClickLoginParams = new OneClickLoginParams();
            oneClickLoginParams.setAppkey(Const.APP_KEY);
            oneClickLoginParams.setAppSecret(Const.APP_SECRET);
            oneClickLoginParams.setOperatorType(operator);
            oneClickLoginParams.setOperatorToken(opToken);
            oneClickLoginParams.setToken(token);
            oneClickLoginParams.setIdentityType(identityType);
            // A missing push client ID is sent as the empty string default.
            String clientId = (String) SharedPreferencesUtil.get(this, "KEY_CLIENT_ID", "");
            oneClickLoginParams.setPushClientId(clientId);
            AppHttpUtils.postJson(this, url, oneClickLoginParams, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object data, JsonObject response) {
                    super.onSuccess(data, response);
                    ToastUtils.show(CarrierLoginActivity.this, "登录成功");
                    // The payload is re-serialised with toString and parsed into
                    // MobileLoginResultDTO. That type is then also passed where a LoginResultDTO
                    // is expected.
                    MobileLoginResultDTO mLoginResultDTO = GsonUtil.jsonToBean(data.toString(), MobileLoginResultDTO.class);
                    SharedPreferencesUtil.save(CarrierLoginActivity.this, "KEY_SP_USER_NAME", mLoginResultDTO.getPhone());
                    AppSessionUtils.getInstance().initSession(CarrierLoginActivity.this, mLoginResultDTO);
                    loginSuccess = true;
                    // Fires the caller's callback with RESULT_OK (-1) before the router side
                    // effects in loginSuccess(Activity, ...) run.
                    setCallBack(Activity.RESULT_OK);
                    loginSuccess(CarrierLoginActivity.this, mLoginResultDTO);
                    goResultActivity(Activity.RESULT_CANCELED);
                }

                @Override
                public boolean onFail(JsonObject response) {
                    // Code 2040124 is handled here: it reports failure (status 2) and returns
                    // true, so the base handler does nothing more. Any other code falls through to
                    // the base handler.
                    int errCode = response.get("code").getAsInt();
                    if (errCode == 2040124) {
                        ToastUtils.show(CarrierLoginActivity.this, "一键登录失败，请使用其他登录方式");
                        setCallBack(2);
                        goResultActivity(Activity.RESULT_FIRST_USER);
                        return true;
                    } else {
                        return super.onFail(response);
                    }
                }

                @Override
                public boolean onSysFail(JsonObject response) {
                    return super.onSysFail(response);
                }
            }, "");

        }
    }

    /**
     * 检查预取号的返回值
     */
    private boolean checkPreLoginResult(PreLoginResult result) {
        // uiElement is read without a null check, so a result without UI elements throws here
        // instead of returning false.
        String securityPhone = result.securityPhone;
        String operator = result.operator;
        UiElement uiElement = result.uiElement;
        String privacyName = uiElement.privacyName;
        String privacyUrl = uiElement.privacyUrl;
        String slogan = uiElement.slogan;

        // Empty pre-login fields toast and return false, as in checkLoginResult.
        if (TextUtils.isEmpty(securityPhone) ||
                TextUtils.isEmpty(operator) ||

                TextUtils.isEmpty(privacyName) ||
                TextUtils.isEmpty(privacyUrl) ||
                TextUtils.isEmpty(slogan)
        ) {
            ToastUtils.show(this, "预登录返回参数错误");
            return false;
        }

        // Each of the three known operator codes must have a terms name, terms URL host and slogan
        // that all name the same carrier. An unrecognised operator code skips these checks and
        // passes.
        if ("CMCC".equals(operator)) {
            if (!(privacyName.contains("中国移动") &&
                    privacyUrl.contains("wap.cmpassport.com") &&
                    slogan.contains("中国移动")
            )) {
                ToastUtils.show(this, "移动返回参数不匹配");
                return false;
            }
        } else if ("CUCC".equals(operator)) {
            if (!(privacyName.contains("中国联通") &&
                    privacyUrl.contains("ms.zzx9.cn") &&
                    slogan.contains("中国联通")
            )) {
                ToastUtils.show(this, "联通返回参数不匹配");
                return false;
            }
        } else if ("CTCC".equals(operator)) {
            if (!(privacyName.contains("中国电信") &&
                    privacyUrl.contains("e.189.cn") &&
                    slogan.contains("中国电信")
            )) {
                ToastUtils.show(this, "电信返回参数不匹配");
                return false;
            }
        }

        return true;
    }

    /**
     * 检查拉起登录的返回值
     */
    private boolean checkLoginResult(LoginResult result) {
        // Same rules as checkPreLoginResult, but it also requires the two tokens that loginSuccess
        // sends to the server.
        String securityPhone = result.securityPhone;
        String operator = result.operator;
        String opToken = result.opToken;
        String token = result.token;
        UiElement uiElement = result.uiElement;
        String privacyName = uiElement.privacyName;
        String privacyUrl = uiElement.privacyUrl;
        String slogan = uiElement.slogan;

        if (TextUtils.isEmpty(securityPhone) ||
                TextUtils.isEmpty(operator) ||
                TextUtils.isEmpty(opToken) ||
                TextUtils.isEmpty(token) ||
                TextUtils.isEmpty(slogan) ||
                TextUtils.isEmpty(privacyName) ||
                TextUtils.isEmpty(privacyUrl)
        ) {
            ToastUtils.show(this, "登录返回参数错误");
            return false;
        }

        if ("CMCC".equals(operator)) {
            if (!(privacyName.contains("中国移动") &&
                    privacyUrl.contains("wap.cmpassport.com") &&
                    slogan.contains("中国移动")
            )) {
                ToastUtils.show(this, "移动返回参数不匹配");
                return false;
            }
        } else if ("CUCC".equals(operator)) {
            if (!(privacyName.contains("中国联通") &&
                    privacyUrl.contains("ms.zzx9.cn") &&
                    slogan.contains("中国联通")
            )) {
                ToastUtils.show(this, "联通返回参数不匹配");
                return false;
            }
        } else if ("CTCC".equals(operator)) {
            if (!(privacyName.contains("中国电信") &&
                    privacyUrl.contains("e.189.cn") &&
                    slogan.contains("中国电信")
            )) {
                ToastUtils.show(this, "电信返回参数不匹配");
                return false;
            }
        }

        return true;
    }


    /**
     * Fires four router calls whose results are ignored, then tells the login and tab-bar
     * components that the login state changed. Last, it sends a finish notification and closes the
     * given activity. The data argument is not read.
     */
    public void loginSuccess(Activity context, LoginResultDTO data) {
        ACRouter.getACRouter().getmClient().invoke(context,
                new ACUri("ACComponentItemStatistics://method/setEvent?eventId=LOGIN_SUCCESS&extraParamsJsonStr="),
                new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });
        ACRouter.getACRouter().getmClient().invoke(context,
                new ACUri("ACComponentItemEcezt://method/initData"),
                new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });
        ACRouter.getACRouter().getmClient().invoke(context,
                new ACUri("ACComponentItemIM://method/loginIM"),
                new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });
        //客服系统登录
        ACRouter.getACRouter().getmClient().invoke(context,
                new ACUri("ACComponentItemCustomerServiceHuanxin://method/loginCS"),
                new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });

        // Observers of loginStatusChanged receive code 0 with "true" as both values; homeRefresh
        // gets empty strings.
        SubjectTable.getInstance().getSubject("ACComponentLogin", "loginStatusChanged").notify(new RouterCallback.Result(0, "true", "true"));
        SubjectTable.getInstance().getSubject("ACComponentTabbarContainer", "homeRefresh").notify(new RouterCallback.Result(0, "", ""));
        goResultActivity(Activity.RESULT_CANCELED);
        context.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 获取权限
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preLogin();
        } else {
            ToastUtils.show(CarrierLoginActivity.this, "权限被禁用");
        }
    }


    /**
     * Failure of the login step: a fixed toast, then the Wi-Fi workaround using the cause's
     * message, then status 2 for the caller. The page stays open.
     */
    private void loginErr(YJYZException e) {
        Log.e("TAG", "preLogin failed", e);
        int errCode = e.getCode();
        String errStr = e.getMessage();
        Throwable throwable = e.getCause();
        String throwableStr = null;
        if (throwable != null) {
            throwableStr = throwable.getMessage();
        }
        String msg = "错误码: " + errCode + "\n错误信息: " + errStr;
        if (TextUtils.isEmpty(throwableStr)) {
        } else {
        }
        Toast.makeText(CarrierLoginActivity.this, "一键登录失败，请使用其他登录方式", Toast.LENGTH_SHORT).show();
        dealWithOppo(throwableStr);
        setCallBack(2);
    }


    private void preErr(YJYZException e) {

        //预登后关闭载圈
        if (dialog != null) {
            // Every failed pre-login closes the loading dialog. The next preLogin call on the same
            // instance would then find dialog null.
            dialog.dismiss();
            dialog = null;
        }

        isPreLoginDone = true;
        Log.e("TAG", "preLogin failed", e);
        int errCode = e.getCode();
        String errStr = e.getMessage();
        Throwable throwable = e.getCause();
        String throwableStr = null;
        if (throwable != null) {
            throwableStr = throwable.getMessage();
        }
        String msg = "错误码: " + errCode + "\n错误信息: " + errStr;

        if (TextUtils.isEmpty(throwableStr)) {
        } else {
        }

        // Error code 1005 asks the user to turn on mobile data. Otherwise the exception's own
        // message is shown, and the generic message is used only when that message is empty.
        if (e != null && e.getCode() == 1005) {
            Toast.makeText(CarrierLoginActivity.this, "请打开蜂窝网络", Toast.LENGTH_SHORT).show();
        } else if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            Toast.makeText(CarrierLoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CarrierLoginActivity.this, "一键登录失败，请使用其他登录方式", Toast.LENGTH_SHORT).show();
        }

        // The cause's message, not the exception's own, is what the Wi-Fi workaround matches
        // against.
        dealWithOppo(throwableStr);
        setCallBack(2);
    }

    // OPPO 机型遇到特定网络错误时，首次断开并重连一次 WiFi
    private boolean isFirstTime = true;

    /**
     * All three conditions must hold: the device brand matches, the message is non-empty, and it
     * contains one of three known error fragments.
     */
    private void dealWithOppo(String msg) {
        if (Build.BRAND.equalsIgnoreCase("OPPO") && !TextUtils.isEmpty(msg) && (msg
                .contains(
                        "\"result\":80007,\"msg\":\"IO异常-presdk-Failed to connect to ") ||
                msg.contains(
                        "\"resultCode\":\"200023\",\"resultString\":\"登录超时\"") ||
                msg.contains(
                        "\"msg\":\"网络访问异常\",\"code\":1,\"response\":null,\"seq\":null,\"status\":302002")
        )) {
            // The flag is per instance, so a recreated activity may cycle Wi-Fi again.
            if (isFirstTime) {
                isFirstTime = false;
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
                wifi.disconnect();
                wifi.reconnect();
            }
        }
    }

    /**
     * 0 成功 1 失败
     */
    private void goResultActivity(int res) {
        // Only res == 1 (RESULT_FIRST_USER) gives "false". RESULT_CANCELED (0) and RESULT_OK (-1)
        // both give "true". The res value itself is sent as the result code.
        String can = res == 1 ? "false" : "true";
        SubjectTable.getInstance().getSubject("ACComponentLogin", "finish").notify(new RouterCallback.Result(res, "true", can));
    }

    @Override
    public void onBackPressed() {
        // Sends the cancel result first, because super.onBackPressed finishes the activity.
        goResultActivity(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The app exits only on a default launch that closes with no success, no failure status,
        // outside custom mode and not for a configuration change. The status check matters: a
        // reported failure (2) means the caller will offer another login method.
        boolean isCustomMode = isCustomMode();
        //默认启动的登录页未登录就关闭时退出应用
        if (sourseType != 0 && status != 2 && !isCustomMode && !loginSuccess && !isChangingConfigurations()) {
            StaticApplication.exit();
        }
        // Runs on every destroy, including the recreate caused by a language switch.
        Initializer.preLogin();
        super.onDestroy();
    }

    /**
     * A null app config counts as custom mode. Otherwise the "customerMode" value must be exactly
     * "true", and it defaults to "true" when absent.
     */
    private boolean isCustomMode() {
        return StaticApplication.appConfig == null ? true : StaticApplication.getString(StaticApplication.appConfig, "customerMode", "true").equals("true");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
