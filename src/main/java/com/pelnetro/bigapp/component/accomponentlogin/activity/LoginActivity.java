/*
 * Runs the login screen for personal and legal-entity users, offering password login and SMS-code
 * login (the code request is gated by an image captcha) plus third-party login methods whose list
 * per user type comes from a server config call. onCreate builds the views, wires the listeners,
 * restores the last user name, subscribes to router broadcasts and starts the config and captcha
 * preloads. onDestroy unsubscribes, reports the outcome to any waiting router caller and may exit
 * the app. Password, SMS and bound third-party logins end in the static loginSuccess, which stores
 * the session, notifies other components through ACRouter and finishes the page. Two static flags
 * outlive an instance: loginSuccess is read in onDestroy, and isPullUpOneClickLogin suppresses the
 * one-click prompt when the page is recreated for a language change.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.api.ConfigApi;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.bigapp.component.accomponentlogin.dto.ThirdLoginModeConfigDTO;
import com.pelnetro.bigapp.component.accomponentlogin.dto.ThirdLoginModeConfigMode;
import com.pelnetro.bigapp.component.accomponentlogin.dto.ThirdLoginResultDTO;
import com.pelnetro.bigapp.component.accomponentlogin.multilingual.Multilingual;
import com.pelnetro.bigapp.component.accomponentlogin.multilingual.MultilingualUtils;
import com.pelnetro.bigapp.component.accomponentlogin.params.ThirdLoginParams;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.activity.PortraitActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.share.ShareItemBean;
import com.pelnetro.common.share.thirdlogin.ThirdLoginView;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.ResourceManager;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.common.view.HomePagePrivacyPolicyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import view.ImageCaptchCreateDialog;
import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

/**
 * Subscriptions to three router broadcasts are made in onCreate and removed in onDestroy with the
 * same callback fields, so those fields must stay the same objects for the page's lifetime.
 */
public class LoginActivity extends CommonActivity {
    public static final int ACTIVITY_CODE = 1100;
    /**
     * Request code for the register screen; onActivityResult finishes this page when it comes back
     * with RESULT_OK.
     */
    public static final int REGISTER_ACTIVITY_CODE = 1200;
    /**
     * 绑定手机号
     */
    public static final int BIND_ACTIVITY_CODE = 1300;
    public static final int SERVER_CONFIG_ACTIVITY_CODE = 1400;
    /**
     * A RESULT_OK returned under this request code also finishes this page.
     */
    public static final int MZT_LOGIN_ACTIVITY_CODE = 1500;
    private static final int CERTFILE_REQUESTCODE = 33;
    private static final int DIALOG_CERTFILE_REQUESTCODE = 34;
    public static final String KEY_USER_TYPE = "KEY_USER_TYPE";

    /**
     * Preference key for the last login name: initData reads it to prefill the name field,
     * saveLastUser and saveUserName write it, and loginErrorCallback blanks it.
     */
    public static final String KEY_SP_USER_NAME = "KEY_SP_USER_NAME";
    public static final String KEY_SP_USER_TYPE = "KEY_SP_USER_TYPE";
    public static final String KEY_SP_USER_ACCOUNT = "KEY_SP_USER_ACCOUNT";

    private Button mLoginBT;
    private Button mGetVerifyCodeBT;
    private EditText mLoginNameET;
    private EditText mLoginPassWordET;
    private EditText mVerifyCodeET;
    private ImageView mAgreementCb;
    /**
     * Created once in initImageDialogBuild at the end of onCreate and reused for every captcha
     * dialog, so it exists before the get-code button can be pressed.
     */
    private ImageCaptchCreateDialog.Builder builder;
    /**
     * These two hold the name field's previous Editable for each mode. switchLoginMode stores the
     * current text in one and restores the other, so a phone number and an account name survive
     * mode switches. Both start null, which shows as an empty field.
     */
    private Editable lastPhone;
    private Editable lastLoginName;
    private RelativeLayout activity_login_ground;
    BaseInputLinearLayout mLoginNameLL;
    LinearLayout mVerifyCodeLL;
    VerifyCodeLinearLayout mVerifyCodeCusLL;
    LinearLayout mLonginPasswordLL;

    PasswordLinearLayout mLonginPasswordCusLL;
    LinearLayout ll_third_title;
    private ImageView imageViewBg;
    private TextView mLegalLoginTV;
    private TextView mPersonLoginTV;

    private View mLoginServerConfigView;
    private View mLoginRegisterView;
    private View mLoginVerifycodeModeView;
    private View mloginPwModeView;
    private ThirdLoginView thirdLoginView;

    // 登录方式：0=验证码，1=密码
    private int mLoginType = 0;
    /**
     * Language in force when this instance was created; onResume recreates the page when the saved
     * language no longer matches it.
     */
    private Multilingual currentMultilingual;
    private static boolean loginSuccess;  // 返回原页面标记
    private static boolean isPullUpOneClickLogin = true;  // 切换语言重建页面时不拉起一键登录
    /**
     * Supplies the accepted login name types and the switches for register, verification-code mode
     * and forgot-password, read throughout view setup and by the login button.
     */
    private LoginConfig loginConfig = new LoginConfig();
    // 法人标志
    private boolean isLegal = false;
    /**
     * Third-party login items for personal (userType "1") and legal-entity (userType "2") users.
     * analysisThirdLogin rebuilds them, and legalClick swaps the one matching isLegal into the
     * view.
     */
    private List<ShareItemBean> personLoginMethodList = new ArrayList<>();
    private List<ShareItemBean> leadLoginMethodList = new ArrayList<>();



    /**
     * Registers the result listener on the caller under the same request code before starting this
     * page, so the caller can route the outcome back to it, for example the RESULT_OK set by
     * loginSuccess.
     */
    public static void startAction(CommonActivity activity, int requestCode, CommonActivity.OnResultListener onResultListener){
        Intent intent = new Intent(activity,LoginActivity.class);
        activity.addOnResultListener(requestCode,onResultListener);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     * 启动登陆页
     *
     * @param activity
     * @param code
     */
    public static void startAction(PortraitActivity activity, int code) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, code);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 语言设置
        MultilingualUtils.setlanguage(this);
        currentMultilingual = MultilingualUtils.getLanguageType();
        super.onCreate(savedInstanceState);
        setEnableToolbar(false);
        setContentView(R.layout.activity_login);

        /* 切换语言重建页面时不拉起一键登录 */
        if (isPullUpOneClickLogin) {
            // Asks the carrier component to start one-click login with identity type 1; the router
            // result is ignored.
            ACRouter.getACRouter().getmClient().invoke(
                    this,
                    new ACUri("ACComponentItemThirdLoginCarrier://method/startAction?identityType=1"),
                    new RouterCallback() {
                        @Override
                        public void callback(RouterCallback.Result result) {

                        }
                    });
        }
        // Reset right after use, so only the one recreation that cleared the flag skips the
        // prompt, and any later fresh start shows it again.
        isPullUpOneClickLogin = true;
        StatusBarUtil.StatusBarLightMode(this, true);

        LinearLayout llBar = findViewById(R.id.ll_bar);
        llBar.setVisibility(View.VISIBLE);
        //状态栏高度的处理
        int statusHeight = CommonFragment.getStatusBarHeight(this);
        // Sizes the spacer bar to the measured status bar height, so the content starts below the
        // status bar.
        llBar.getLayoutParams().height = statusHeight;
        // initView must run first, because switchLeagl clicks mPersonLoginTV and bindView wires
        // views that initView looks up.
        initView();
        switchLeagl();

        bindView();
        // Runs after bindView because bindView's switchLoginMode(0) can replace the name field's
        // text with lastLoginName, which is still null. Filling in the stored name afterwards
        // keeps it visible.
        initData();

        // 统计
        ACRouter.getACRouter().getmClient().invoke(
                this.getApplicationContext(),
                new ACUri("ACComponentItemStatistics://method/setEvent?eventId=LOGIN_PAGE&extraParamsJsonStr="),
                new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {

                    }
                });

        //登陆广播
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        //登陆错误广播
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginError", loginErrorCallback);
        //关闭界面广播
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "finish", finishCallback);
        // 获取第三方登录方式
        getThirdLoginModeConfig();
        //手机号绑定图片验证码初始化
        initImageDialogBuild();

    }


    /**
     * Preloads the first puzzle captcha, so the dialog opened by the get-code button has an image
     * ready.
     */
    private void initImageDialogBuild(){

        builder = new ImageCaptchCreateDialog.Builder(this);
        //预加载拼图验证码
        builder.preloadImageCaptcha();

    }



    /**
     * Shows the captcha dialog for the given phone number. Only after the puzzle is solved does
     * the verification-code component request the SMS code, passing the captcha result and the
     * user type: "2" when isLegal is true, otherwise "1".
     */
    private void imageVerification(final String phone) {

        ImageCaptchCreateDialog imageCaptchCreateDialog = builder.setImageVerificationCallback(new ImageCaptchCreateDialog.ImageVerificationCallback() {
                    @Override
                    public void success(RepDataDTO validate, float openDegree) {
                        super.success(validate, openDegree);
                        mVerifyCodeCusLL.getCommonVertifyCode(phone, isLegal ? "2" : "1", validate, openDegree, 5.0F);
                    }
                })
                .create();
        // Not cancelable, so the dialog closes only through its own controls. Each dismissal,
        // solved or not, triggers a fresh preload for the next attempt.
        imageCaptchCreateDialog.setCancelable(false);
        imageCaptchCreateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //dialog dismiss后重新预加载图片验证码
                builder.preloadImageCaptcha();
            }
        });
        imageCaptchCreateDialog.show();
    }



    /**
     * Catches a language change made while this page was in the background. The flag is cleared
     * before recreate so the rebuilt page does not prompt one-click login again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 当切换语言
        if (currentMultilingual != MultilingualUtils.getLanguageType()) {
            isPullUpOneClickLogin = false;
            recreate();
        }
    }

    /**
     * 隐私政策
     */
    private void showPolicyDialog() {
        if (!mCommonActivity.isFinishing()){
            HomePagePrivacyPolicyDialog dialog=new HomePagePrivacyPolicyDialog();
            dialog.show(mCommonActivity);
        }

    }

    /**
     * 获取第三方登录方式
     */
    private void getThirdLoginModeConfig() {
        // getInstance is called with the service URL before the static request. On success the
        // list goes to analysisThirdLogin; on failure the handler's default behaviour runs and
        // both method lists stay empty.
        ConfigApi.getInstance(CommonConfig.getServiceUrl());
        ConfigApi.getThirdLoginModeConfig(mCommonActivity, new AppHttpResultHandler<List<ThirdLoginModeConfigDTO>>() {
            @Override
            public void onSuccess(List<ThirdLoginModeConfigDTO> list, JsonObject jsonObject) {
                super.onSuccess(list, jsonObject);
                analysisThirdLogin(list);
            }

            @Override
            public boolean onSysFail(JsonObject returnObj) {
                return super.onSysFail(returnObj);
            }

            @Override
            public boolean onFail(JsonObject returnObj) {
                return super.onFail(returnObj);
            }
        });

    }

    /**
     * 分析第三方登录方式
     *
     * @param list
     */
    private void analysisThirdLogin(List<ThirdLoginModeConfigDTO> list) {

        // Each entry describes one user type, and its list is cleared and refilled, so a later
        // entry with the same type replaces an earlier one. Example: userType "2" with modes "1"
        // and "3" yields two type strings, the second being "carrier". thirdLoginView turns them
        // into items stored in leadLoginMethodList.
        for (ThirdLoginModeConfigDTO item : list) {
            // 个人、政务
            List<ShareItemBean> shareItemBeans = null;
            List<String> thirdTypes = new ArrayList<>();
            switch (item.getUserType()) {
                case "1":
                    shareItemBeans = this.personLoginMethodList;
                    break;
                case "2":
                    shareItemBeans = this.leadLoginMethodList;
                    break;
            }
            // An entry with a userType other than "1" or "2" is skipped; later entries still load.
            if (shareItemBeans == null) {
                continue;
            }
            shareItemBeans.clear();
            // 登陆方式
            for (ThirdLoginModeConfigMode item1 : item.getModeList()) {
                // 1支付宝登陆，2微信登陆，3运营商一键登陆
                switch (item1.getMode()) {
                    // Mode codes other than "1", "2" and "3" add nothing to thirdTypes.
                    case "1": {
                        thirdTypes.add("ACComponentItemThirdLoginAli");
                        break;
                    }
                    case "2": {
                        thirdTypes.add("wechat");
                        break;
                    }
                    case "3": {
                        thirdTypes.add("carrier");
                        break;
                    }
                }
            }
            // thirdLoginView is created in initView only when the app config has a
            // "thirdLoginType" array. Without it no method can be shown, so none is added.
            if (thirdLoginView != null) {
                // The view converts the type strings into the display items that are kept in the
                // chosen list.
                List<ShareItemBean> thirdLoginItemBeans = thirdLoginView.getShareItemBeans(thirdTypes);
                shareItemBeans.addAll(thirdLoginItemBeans);
            }

        }
        // 切换显示登陆方式
        List<ShareItemBean> showThirdLoginBeans = null;

        // After the loop, the list for the current user type is shown. legalClick does the same on
        // later switches. Whichever of the two runs last decides what is displayed, and both read
        // the current isLegal, so they agree.
        if (!isLegal) {
            // 个人
            showThirdLoginBeans = personLoginMethodList;
        } else {
            //法人
            showThirdLoginBeans = leadLoginMethodList;
        }

        // 设置登陆列表
        if (thirdLoginView != null) {
            thirdLoginView.setLstImageItem(showThirdLoginBeans);
        }
        // 显示隐藏登陆方式
        if (showThirdLoginBeans != null && showThirdLoginBeans.size() > 0) {
            // The whole third-party section is hidden when the selected list is empty, for example
            // when the server sent no entry for this user type.
            findViewById(R.id.third_ll).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.third_ll).setVisibility(View.GONE);
        }
    }


    /**
     * Wraps the base context so that AUDIO_SERVICE is fetched from the application context instead
     * of this activity, and the audio manager does not hold a reference to the activity. Every
     * other service lookup goes to the wrapped context unchanged.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // audio 服务使用 Application 的 Context 获取
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }


    /**
     * Looks up the views and attaches focus listeners that mirror focus onto the surrounding rows.
     * Also builds the language-switch text and, when the app config has a "thirdLoginType" array,
     * creates thirdLoginView from it.
     */
    private void initView() {
        mAgreementCb = findViewById(R.id.agreement_cb);
        mAgreementCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The agreement image works as a checkbox through its selected state, and each
                // toggle is persisted. isAgreeAgreement reads the same state before any login.
                boolean isCheckd = !mAgreementCb.isSelected();
                mAgreementCb.setSelected(isCheckd);
                saveIsAgreeAgreement(isCheckd);
            }
        });

        mPersonLoginTV = findViewById(R.id.tv_legal_center);
        mLegalLoginTV = findViewById(R.id.right_legal_personal);

        mLoginNameLL = findViewById(R.id.login_et_name_ll);
        mVerifyCodeLL = findViewById(R.id.login_verifycode_mode_ll);
        mVerifyCodeCusLL = findViewById(R.id.login_verifycode_cus_ll);
        mLonginPasswordLL = findViewById(R.id.login_pw_mode_ll);
        mLonginPasswordCusLL = findViewById(R.id.login_pw_cus_ll);
        imageViewBg = findViewById(R.id.image_bg);

        mLoginNameET = mLoginNameLL.getEditText();
        // Applies the configured name type once here; switchLoginMode later reapplies it or
        // overrides it.
        swithcLoginNameType(loginConfig.getLoginType());

        LinearLayout loginLL = findViewById(R.id.login_name_ll);
        // The surrounding row's selected state follows the name field's focus, alongside the
        // custom layout's own focus handling.
        mLoginNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                loginLL.setSelected(hasFocus);

                mLoginNameLL.focusChange(hasFocus);
            }
        });

        mLoginPassWordET = mLonginPasswordCusLL.getEditText();
        mLoginPassWordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mLonginPasswordLL.setSelected(hasFocus);

                mLonginPasswordCusLL.focusChange(hasFocus);
            }
        });

        mVerifyCodeET = mVerifyCodeCusLL.getVerifyCodeET();

        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        mGetVerifyCodeBT.setEnabled(true);
        mVerifyCodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mVerifyCodeLL.setSelected(hasFocus);

                mVerifyCodeCusLL.focusChange(hasFocus);
            }
        });

        mloginPwModeView = findViewById(R.id.login_pw_mode_tv);
        mLoginRegisterView = findViewById(R.id.login_register_tv);
        mLoginServerConfigView = findViewById(R.id.login_server_config_tv);
        mLoginVerifycodeModeView = findViewById(R.id.login_verifycode_mode_tv);
        activity_login_ground = findViewById(R.id.activity_login_ground);
        ll_third_title = findViewById(R.id.ll_third_title);

        mLoginBT = findViewById(R.id.login_bt);
        TextView modifyLanguageTv = findViewById(R.id.modify_language_tv);

        //切换语言
        modifyLanguageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage();
            }
        });

        // The span covers only the second string: its start is the length of the first string and
        // its end the combined length. A first part of 5 chars and a second of 2 give the range 5
        // to 7. Its onClick is empty and no movement method is set on this TextView, so the span
        // only recolours that part, and taps go to the listener above.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String tipLanguageType = getString(R.string.login_other_language_tip);
        String changType = getString(R.string.login_tip_language_modify_type);

        spannableString.append(tipLanguageType).append(changType);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceManager.getColor(mCommonContext, R.color.agreementTextColor));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {

            }
        };

        int tipLanguageStart = tipLanguageType.length();
        int changeStart = spannableString.toString().length();
        spannableString.setSpan(clickableSpan, tipLanguageStart, changeStart, 0);

        modifyLanguageTv.setText(spannableString);

        //设置了不显示服务器设置按钮
        if (CommonConfig.vpnSetting) {
            mLoginServerConfigView.setVisibility(View.VISIBLE);
        } else {
            mLoginServerConfigView.setVisibility(View.GONE);
        }

        // A null app config skips third-party setup entirely and leaves thirdLoginView null, which
        // analysisThirdLogin and legalClick check before use.
        if (StaticApplication.appConfig != null) {

            try {
                // getJSONArray throws JSONException when the key is missing or is not an array;
                // the catch below then hides the third-party title row.
                JSONArray thirdLoginTypes = StaticApplication.appConfig.getJSONArray("thirdLoginType");
                int length = thirdLoginTypes.length();

                if (length >= 0) {
                    //加载第三方登陆
                    LinearLayout mLayoutThirdLogin = findViewById(R.id.layout_third_login);
                    // Cleared before adding, so the container holds only the view created here.
                    mLayoutThirdLogin.removeAllViews();

                    List<String> listType = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        listType.add(thirdLoginTypes.getString(i));
                    }
                    // Built from the config's type strings in order; the items actually shown are
                    // set later through setLstImageItem.
                    thirdLoginView = new ThirdLoginView(this, listType);
                    thirdLoginView.setLayoutId(R.layout.third_login_item_layout);
                    mLayoutThirdLogin.addView(thirdLoginView);
                    //加入监听器
                    thirdLoginView.setOnThirdLoginListener(new ThirdLoginView.OnThirdLoginListener() {
                        @Override
                        public void onSuccess(Map<String, String> map, String type) {
                            toNext(map, type);
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            // The failure message is matched against a fixed Chinese substring to
                            // tell a missing app apart from other failures. Anything else,
                            // including a null message, shows the generic failure toast.
                            if (message != null && message.contains("没有安装应用")) {
                                ToastUtils.show(LoginActivity.this, "没有安装该应用");
                            } else {
                                ToastUtils.show(LoginActivity.this, "登录失败");
                            }
                        }

                        @Override
                        public void onCancel() {
                            ToastUtils.show(LoginActivity.this, "登录取消");
                        }
                    });
                } else {
                    ll_third_title.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                ll_third_title.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

    }


    /**
     * 切换语言
     */
    private void switchLanguage() {

        // Flips between Chinese and English only: ZH becomes EN, and any other language becomes
        // ZH. The choice is saved before recreate, so onCreate's setlanguage picks it up.
        Multilingual language = MultilingualUtils.getLanguageType();
        if (language == Multilingual.ZH) {
            MultilingualUtils.saveLanguageType(Multilingual.EN);
        } else {
            MultilingualUtils.saveLanguageType(Multilingual.ZH);
        }
        isPullUpOneClickLogin = false;

        recreate();
    }


    /**
     * 是否同意协议
     *
     * @return
     */
    private boolean isAgreeAgreement() {
        return mAgreementCb.isSelected();
    }

    /**
     * 保存 同意协议
     *
     * @param isAgree
     */
    private void saveIsAgreeAgreement(boolean isAgree) {
        SharedPreferencesUtil.save(mCommonContext, "KEY_SP_IS_AGREE_USER_PRIVACY_AGREEMENT", isAgree);
    }

    // 切换法人/个人
    private void switchLeagl() {
        // A click on the side that is already selected returns early. Only a click on the other
        // side reaches legalClick, which toggles isLegal.
        View.OnClickListener chooseLegalOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前点击是法人还是个人
                if (v == mPersonLoginTV) {
                    if (!isLegal) {
                        return;
                    }
                } else if (v == mLegalLoginTV) {
                    if (isLegal) {
                        return;
                    }
                }
                legalClick();
            }
        };
        mPersonLoginTV.setOnClickListener(chooseLegalOnclickListener);
        mLegalLoginTV.setOnClickListener(chooseLegalOnclickListener);
        // Starts the page in personal mode. isLegal is flipped to true so that the simulated click
        // on the personal label passes the early-return check; legalClick then sets it back to
        // false and selects the personal label. Starting from false, the sequence ends with
        // isLegal false.
        isLegal = !isLegal;
        mPersonLoginTV.performClick();
    }

    /**
     * 法人/个人 选择
     */
    private void legalClick() {
        // Toggles the user type, moves the selected state between the two labels and swaps in the
        // matching third-party list; the section hides when the new list is empty. Both lists are
        // empty until the config response arrives.
        if (isLegal) {
            isLegal = false;
            mPersonLoginTV.setSelected(true);
            mLegalLoginTV.setSelected(false);
        } else {
            isLegal = true;
            mPersonLoginTV.setSelected(false);
            mLegalLoginTV.setSelected(true);
        }
        // 切换显示登陆方式
        List<ShareItemBean> showThirdLoginBeans = isLegal ? leadLoginMethodList : personLoginMethodList;
        if (thirdLoginView != null) {
            thirdLoginView.setLstImageItem(showThirdLoginBeans);
        }
        findViewById(R.id.third_ll).setVisibility(showThirdLoginBeans.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 第三方登录
     *
     * @param map
     * @param type
     */

    private void toNext(Map<String, String> map, String type) {


        // Sends the third-party profile to the server, reading only the keys uid, name, gender and
        // iconurl from the map. The numeric form of the type goes both into the request and to the
        // bind screen.
        final String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/third-login");

        String uid = map.get("uid");
        String nickName = map.get("name");
        String gender = map.get("gender");
        String iconUrl = map.get("iconurl");


        ThirdLoginParams thirdLoginParams = new ThirdLoginParams();
        thirdLoginParams.setGender(getStringGender(gender));
        thirdLoginParams.setIconurl(iconUrl);
        thirdLoginParams.setName(nickName);
        thirdLoginParams.setUid(uid);
        final int intType = getIntType(type);
        thirdLoginParams.setThirdLoginType(intType);
        AppHttpUtils.postJson(this, url, thirdLoginParams, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject dto, JsonObject returnObj) {
                if (dto != null) {
                    ThirdLoginResultDTO thirdLoginResultDTO = GsonUtil.jsonToBean(dto.toString(), ThirdLoginResultDTO.class);
                    // Saved before the branch so that, if binding is abandoned, onActivityResult
                    // can read the type and log out of that third party.
                    SharedPreferencesUtil.save(mCommonActivity,"third_login_type",type);
                    // A bound account logs in directly; an unbound one opens BindPhoneActivity,
                    // whose result comes back under BIND_ACTIVITY_CODE.
                    if (thirdLoginResultDTO.isBindUser()) {
                        JsonObject jsonObject = JsonObjectGetValueUtils.getJsonObject(dto, "dto");
                        // The nested "dto" object is passed to loginOnSucess and then to the
                        // static loginSuccess, which parses it as MobileLoginResultDTO.
                        AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).loginOnSucess(LoginActivity.this, jsonObject, null);
                        saveLastUser(mLoginNameLL.getEditTextContent());
                        LoginActivity.loginSuccess(mCommonActivity, jsonObject);
                    } else {
                        String thirdUnid = thirdLoginResultDTO.getThirdUnid();
                        BindPhoneActivity.startAction(mCommonActivity, intType, thirdUnid, BIND_ACTIVITY_CODE);

                    }

                }
            }

            @Override
            public boolean onFail(JsonObject returnObj) {
                return super.onFail(returnObj);
            }

            @Override
            public boolean onSysFail(JsonObject returnObj) {
                return super.onSysFail(returnObj);
            }
        });

    }

    /**
     * Maps the profile gender to a code: the Chinese strings for male and female give "1" and "2",
     * and every other value gives "3".
     */
    private String getStringGender(String gender) {

        String genderCode = "3";
        switch (gender){
            case "男":
                genderCode = "1";
                break;
            case "女":
                genderCode = "2";
                break;
        }
        return genderCode;

    }

    /**
     * Maps the third-party type name to the server's numeric type. A name not matched by any case
     * keeps the default 1, the same value as the second case.
     */
    private int getIntType(String type) {
        int typeInt = 1;

        switch (type) {
            case "SINA":
                typeInt = 3;
                break;
            case "WEIXIN":
                typeInt = 1;
                break;
            case "QQ":
                typeInt = 2;
                break;
        }

        return typeInt;
    }

    /**
     * Sets the app name texts, makes the back button visible only in custom mode and shows
     * forgot-password according to the config. It then wires every button, loads the background,
     * starts in password mode and builds the agreement text.
     */
    private void bindView() {

        String appname = getString(R.string.appname);

        ((TextView) findViewById(R.id.text_app_name)).setText(appname);
        ((TextView) findViewById(R.id.login_verifycode_ll)).setText(appname);
        findViewById(R.id.service_protocol_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
            }
        });

        // Outside custom mode the back button keeps the layout's own visibility, and closing the
        // page without a login exits the app in onDestroy.
        final boolean customMode = isCustomMode();

        View view = findViewById(R.id.login_back_btn);
        if (customMode) {
            view.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(mBackOnclickListener);

        View forgetPwView = findViewById(R.id.login_forget_pw_tv);
        if (loginConfig.isForgetPwd()) {
            forgetPwView.setOnClickListener(mForgetPWOnlickListener);
            forgetPwView.setVisibility(View.VISIBLE);
        } else {
            forgetPwView.setVisibility(View.GONE);
        }

        //获取验证码
        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result from getPhoneValidStr shows the phone tip; otherwise the captcha
                // step starts with that value.
                String loginName = mLoginNameLL.getPhoneValidStr();

                if (TextUtils.isEmpty(loginName)) {
                    showErrorTip(mLoginNameET, R.string.tip_phone_number);
                } else {

                    imageVerification(loginName);
                }
            }
        });
        //登录
        mLoginBT.setOnClickListener(mLoginBTOnclickListener);
        //密码登录
        mloginPwModeView.setOnClickListener(mloginPwModeOnclickListener);
        //验证码登录
        mLoginVerifycodeModeView.setOnClickListener(mLoginVerifycodeModeOnclickListener);
        //注册
        mLoginRegisterView.setOnClickListener(mLoginRegisterOnclickListener);
        // The second register link shares the same listener, so both links start the same register
        // flow.
        findViewById(R.id.register_tv).setOnClickListener(mLoginRegisterOnclickListener);

        //设置服务器
        mLoginServerConfigView.setOnClickListener(mLoginServerConfigOnclickListener);

        //背景图片
        UniversalImageLoaderUtils.displayLoaclImage(imageViewBg,R.drawable.login_img_bg);

        //密码登录
        switchLoginMode(0);

        setProtocolView();
    }

    /**
     * 设置协议TextView
     */
    private void setProtocolView() {

        // Builds the agreement sentence from four strings and turns the service and privacy parts
        // into clickable links.
        TextView textView = findViewById(R.id.tv_protocol);

        //服务协议
        String serviceProtocolStr = String.format(getString(R.string.service_protocol), StaticApplication.getAppName());
        final String privacyProtocolStr = getString(R.string.privacy_protocol);

        String protocolStr = getString(R.string.login_login_means_reading_and_agreeing) + serviceProtocolStr + getString(R.string.login_and) + privacyProtocolStr;

        SpannableStringBuilder spannableString = new SpannableStringBuilder(protocolStr);
        // Span offsets come from indexOf on the assembled text, which finds the first occurrence
        // of each part; each span ends at its start plus that part's length.
        int serviceProtocolStart = protocolStr.indexOf(serviceProtocolStr);
        int privacyProtocolStart = protocolStr.indexOf(privacyProtocolStr);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceManager.getColor(mCommonContext, R.color.agreementTextColor));
                ds.setUnderlineText(false);
            }
        }, serviceProtocolStart, serviceProtocolStart + serviceProtocolStr.length(), 0);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Without a network, the privacy text opens from the bundled html page with the
                // link text as its title; otherwise the server article is loaded.
                if (!SystemUtils.isNetConnected(mCommonContext)){
                    // 无网络加载本地数据
                    ArticleDetailActivity.startAction(mCommonActivity, true, true, "secret_protocol.html", privacyProtocolStr);
                }else {
                    ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));

                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceManager.getColor(mCommonContext, R.color.agreementTextColor));
                ds.setUnderlineText(false);
            }
        }, privacyProtocolStart, privacyProtocolStart + privacyProtocolStr.length(), 0);

        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the tap colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(mCommonActivity.getResources().getColor(android.R.color.transparent));
        textView.setText(spannableString);
    }

    // 获取缓存的用户名
    private void initData() {

        // Clears the static flag so that a result left by an earlier instance is not reported by
        // this instance's onDestroy.
        loginSuccess = false;
        String name = "";

        if (getIntent() != null) {
            // A name passed in the launching intent under "KEY_DATA" takes priority over the
            // stored one.
            name = getIntent().getStringExtra("KEY_DATA");
        }

        if (StringUtils.isEmpty(name)) {
            name = SharedPreferencesUtil.get(mCommonContext, KEY_SP_USER_NAME, new String("")).toString();
        }

        if (!StringUtils.isEmpty(name)) {

            mLoginNameLL.getEditText().setText(name);
            // Puts the cursor after the restored name.
            Selection.setSelection(mLoginNameLL.getEditText().getText(), mLoginNameLL.getEditText().getText().length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Register and the other login flow finish this page only on RESULT_OK; other request
        // codes fall through with no action.
        switch (requestCode) {
            case REGISTER_ACTIVITY_CODE: {

                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            }
            case MZT_LOGIN_ACTIVITY_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            }
            case BIND_ACTIVITY_CODE: {
                if (resultCode == RESULT_OK) {
                    finish();
                } else {
                    //退出第三方登录
                    String loginType = (String) SharedPreferencesUtil.get(mCommonContext, "third_login_type", "");
                    String loginOut = "ACComponentShare://method/thirdLoginOut?type=" + loginType;
                    ACRouter.getACRouter().getmClient()
                            .invoke(mCommonContext, new ACUri(loginOut), new RouterCallback<Map<String, String>>() {
                                @Override
                                public void callback(Result<Map<String, String>> result) {

                                }
                            });

                }
                break;
            }


            default:


        }
    }


    /**
     * 切换登录模式
     * 0 = 密码登录;
     * 1 = 验证码登录;
     *
     * @param loginMode
     */
    private void switchLoginMode(int loginMode) {

        // Mode 0 shows the password form and sets mLoginType to 1; mode 1 shows the SMS-code form
        // and sets mLoginType to 0. These are the values that getContentByLoginStatus and the
        // login button read. Any other mode changes nothing.
        switch (loginMode) {
            case 0:
                mLonginPasswordLL.setVisibility(View.VISIBLE);
                if (loginConfig.isRegister()) {
                    mLoginRegisterView.setVisibility(View.VISIBLE);
                } else {
                    mLoginRegisterView.setVisibility(View.GONE);
                }
                if (loginConfig.isVerificationCode()) {
                    mLoginVerifycodeModeView.setVisibility(View.VISIBLE);
                } else {
                    mLoginVerifycodeModeView.setVisibility(View.GONE);
                }
                mloginPwModeView.setVisibility(View.GONE);
                mVerifyCodeLL.setVisibility(View.GONE);
                findViewById(R.id.login_register_tip).setVisibility(View.GONE);

                findViewById(R.id.text_app_name).setVisibility(View.VISIBLE);

                findViewById(R.id.login_verifycode_ll).setVisibility(View.GONE);

                mLoginType = 1;


                // When phone ("5") is the only configured name type, both modes use the same
                // number, so the text and the prefix stay. Otherwise the current text is kept as
                // the phone and the previous account name is restored. Example: with types ["6"]
                // on the first call, lastLoginName is null, so the field empties.
                if (loginConfig.getLoginType().contains("5") && loginConfig.getLoginType().size() == 1) {
                    findViewById(R.id.text_phone_prefix).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.text_phone_prefix).setVisibility(View.GONE);
                    lastPhone = mLoginNameET.getText();
                    mLoginNameET.setText(lastLoginName);
                }
                // Restores the configured input type and length after mode 1 forced phone input.
                swithcLoginNameType(loginConfig.getLoginType());
                break;
            case 1:

                mLonginPasswordLL.setVisibility(View.GONE);
                mLoginRegisterView.setVisibility(View.GONE);
                mLoginVerifycodeModeView.setVisibility(View.GONE);
                mloginPwModeView.setVisibility(View.VISIBLE);
                mVerifyCodeLL.setVisibility(View.VISIBLE);
                findViewById(R.id.login_register_tip).setVisibility(View.GONE);
                findViewById(R.id.text_app_name).setVisibility(View.GONE);

                findViewById(R.id.login_verifycode_ll).setVisibility(View.VISIBLE);

                findViewById(R.id.text_phone_prefix).setVisibility(View.VISIBLE);
                mLoginType = 0;

                // Mirror of the swap in mode 0: with any config other than phone-only, the account
                // name is set aside and the last phone number is put back.
                if (!loginConfig.getLoginType().contains("5") || loginConfig.getLoginType().size() != 1) {
                    lastLoginName = mLoginNameET.getText();
                    mLoginNameET.setText(lastPhone);
                }
                // SMS login always needs a phone number, so input is forced to the number type
                // whatever the config says.
                switchToPhoneType();
                ((TextView)findViewById(R.id.text_app_name)).setTextColor(ContextCompat.getColor(mCommonActivity,R.color.white));
                break;
        }
    }

    /**
     * 切换验证码登录输入类型
     */
    private void switchToPhoneType() {
        List<String> loginNameType = new ArrayList<>();
        loginNameType.add("5");
        swithcLoginNameType(loginNameType);
        mLoginNameET.setHint(R.string.hint_phone_number);
    }

    /**
     * 切换登录名输入类型
     *
     * @param loginNameType
     */
    private void swithcLoginNameType(List<String> loginNameType) {
        //登录名类型
        if (loginNameType.contains("6")) {
            // Types are checked in the order "6", "7", "5", so a list holding several uses the
            // first match: free text up to 50 chars, email-style text up to 320, or digits up to
            // 11. A list with none of them keeps the previous input type and filters.
            mLoginNameET.setInputType(InputType.TYPE_CLASS_TEXT);

            mLoginNameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        } else if (loginNameType.contains("7")) { //邮箱
            mLoginNameET.setInputType(InputType.TYPE_CLASS_TEXT);

            mLoginNameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(320)});
        } else if (loginNameType.contains("5")) { //手机号
            mLoginNameET.setInputType(InputType.TYPE_CLASS_NUMBER);
            mLoginNameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        // The hint is the phone hint in every case.
        mLoginNameET.setHint(getString(R.string.hint_phone_number));
        // Moves the cursor to the end of the current text after the filters change.
        mLoginNameET.setSelection(mLoginNameET.getText().length());
    }

    /**
     * 获取当前登录状态输入框的内容
     *
     * @param loginType 登录方式, 0=验证码, 1=密码
     * @return 输入框内容
     */
    private String getContentByLoginStatus(int loginType) {
        // Type 0 reads the SMS code field and type 1 the password field. Any other value yields an
        // empty string, which both login methods reject as missing input.
        String loginContent = "";
        switch (loginType) {
            case 0: {
                loginContent = mVerifyCodeET.getText().toString();
                break;
            }

            case 1: {
                loginContent = mLonginPasswordCusLL.getEditTextContent();
                break;
            }

        }

        return loginContent;
    }

    /**
     * 验证码登录
     *
     * @param loginName
     * @param password
     */
    private void smsCodeLogin(final String loginName, final String password) {
        SystemUtils.hideSoftInput(mCommonActivity, 0);
        // Empty input is checked before the agreement, so a missing code is reported first. Either
        // failure shows a toast and focuses the code field.
        if (TextUtils.isEmpty(password)) {
            showErrorTip(mVerifyCodeET, R.string.login_hint_validate_code);
            return;
        } else if (!isAgreeAgreement()) {
            showErrorTip(mVerifyCodeET, getString(R.string.please_agree_user_privacy_agreement));
            return;
        }
        // Start time for the elapsed milliseconds logged on success.
        final long time = SystemClock.uptimeMillis();

        AppResultHandler resultHandler = new AppResultHandler() {
            @Override
            public boolean onSuccess(Object returnObj) {
                Log.e("test", SystemClock.uptimeMillis() - time + "ms");

                // The name saved is the raw field text, not the validated phone string sent to the
                // server.
                saveLastUser(mLoginNameLL.getEditTextContent());

                loginSuccess(mCommonActivity, returnObj);

                Log.e("test", SystemClock.uptimeMillis() - time + "ms1");
                return true;
            }

            @Override
            public boolean onFail(Object returnObj) {

                // The failure object is read as a JsonObject. A non-null message is reported to
                // statistics and shown to the user; a missing or JSON-null message is treated as
                // no network and only reported, with no toast.
                JsonElement message = ((JsonObject) returnObj).get("message");
                if (message != null && !message.isJsonNull()) {
                    String messageStr = message.getAsString();

                    JsonObject objectPram = new JsonObject();
                    objectPram.addProperty("message", messageStr);

                    // 统计-登录失败
                    String invoke = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(objectPram);
                    ACRouter.getACRouter().getmClient().invoke(
                            mCommonActivity,
                            new ACUri(invoke),
                            new RouterCallback() {
                                @Override
                                public void callback(RouterCallback.Result result) {

                                }
                            });

                    showErrorTip(mVerifyCodeET, messageStr);
                } else {
                    // 无网络
                    JsonObject objectPram = new JsonObject();
                    objectPram.addProperty("message", "无网络");

                    String invoke = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(objectPram);
                    ACRouter.getACRouter().getmClient().invoke(
                            mCommonActivity,
                            new ACUri(invoke),
                            new RouterCallback() {
                                @Override
                                public void callback(RouterCallback.Result result) {

                                }
                            });
                }
                return true;
            }
        };

        // userType is "2" for legal and "1" for personal. The string "KEY_CLIENT_ID" is passed as
        // given, and the loading text is shown during the request.
        AppLoginAPI.getInstance(CommonConfig.getServiceUrl())
                .loginByVerifyCode(mCommonActivity, loginName, password, isLegal ? "2" : "1", "KEY_CLIENT_ID", resultHandler, getString(R.string.loading));
    }

    /**
     * 登陆
     *
     * @param loginName
     * @param password
     */
    private void login(final String loginName, String password) {
        SystemUtils.hideSoftInput(mCommonActivity, 0);
        if (TextUtils.isEmpty(password)) {
            showErrorTip(mLoginPassWordET, R.string.login_please_enter_password_tip);
            return;
        } else if (!isAgreeAgreement()) {
            showErrorTip(mLoginPassWordET, getString(R.string.please_agree_user_privacy_agreement));
            return;
        }


        final long time = SystemClock.uptimeMillis();
        Log.e("test", "login");
        AppResultHandler resultHandler = new AppResultHandler() {
            @Override
            public boolean onSuccess(Object returnObj) {
                Log.e("test", SystemClock.uptimeMillis() - time + "ms");

                // Stores a fixed value under "IM_PASSWORD", not the entered password.
                SharedPreferencesUtil.save(mCommonActivity, "IM_PASSWORD", "####");
                saveLastUser(mLoginNameLL.getEditTextContent());

                loginSuccess(mCommonActivity, returnObj);

                Log.e("test", SystemClock.uptimeMillis() - time + "ms1");

                return true;
            }

            @Override
            public boolean onFail(Object returnObj) {

                JsonElement message = ((JsonObject) returnObj).get("message");
                if (message != null && !message.isJsonNull()) {
                    String messageStr = message.getAsString();

                    JsonObject objectPram = new JsonObject();
                    objectPram.addProperty("message", messageStr);

                    String invoke = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(objectPram);
                    ACRouter.getACRouter().getmClient().invoke(
                            mCommonActivity,
                            new ACUri(invoke),
                            new RouterCallback() {
                                @Override
                                public void callback(RouterCallback.Result result) {

                                }
                            });
                    showErrorTip(mLoginPassWordET, messageStr);
                } else {
                    // 无网络
                    JsonObject objectPram = new JsonObject();
                    objectPram.addProperty("message", "无网络");

                    String invoke = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(objectPram);
                    ACRouter.getACRouter().getmClient().invoke(
                            mCommonActivity,
                            new ACUri(invoke),
                            new RouterCallback() {
                                @Override
                                public void callback(RouterCallback.Result result) {

                                }
                            });
                }
                return true;
            }
        };
        // Uses the same user type mapping as the SMS path; in this call the client id comes before
        // the user type in the argument order.
        AppLoginAPI.getInstance(CommonConfig.getServiceUrl())
                .loginByPassWord(mCommonActivity, loginName, password, "KEY_CLIENT_ID", isLegal ? "2" : "1", resultHandler, getString(R.string.loading));

    }

    /**
     * 密码不正确直接弹错误信息
     *
     * @param editText
     * @param id
     */
    private void showErrorTip(EditText editText, int id) {
        showErrorTip(editText, getString(id));
    }

    /**
     * 密码不正确直接弹错误信息
     *
     * @param editText
     * @param msg
     */
    private void showErrorTip(EditText editText, String msg) {
        // Focus moves to the field first so the user lands where the error is, then a short toast
        // shows the message.
        editText.requestFocus();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 登录成功
     */
    public static void loginSuccess(Activity activity, Object returnObj) { // 统计-登录成功
        // Static, so other flows can finish any activity with a login result. The response is
        // parsed and stored as the session before the other components are invoked; then RESULT_OK
        // is set, the static flag is raised for onDestroy and the activity is finished.
        String invoke = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_SUCCESS&extraParamsJsonStr=";
        ACRouter.getACRouter().getmClient().invoke(
                activity,
                new ACUri(invoke),
                new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {

                    }
                });
        // returnObj is turned into text with toString and parsed back by Gson, so it must print as
        // the login JSON.
        MobileLoginResultDTO resultDTO = GsonUtil.jsonToBean(returnObj.toString(), MobileLoginResultDTO.class);

        //保存登录信息
        AppSessionUtils.getInstance().initSession(activity, resultDTO);


        String init = "ACComponentItemEcezt://method/initData";
        ACRouter.getACRouter().getmClient().invoke(
                activity,
                new ACUri(init),
                new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {

                    }
                });

        //IM登录
        String loginIm = "ACComponentItemIM://method/loginIM";
        ACRouter.getACRouter().getmClient().invoke(
                activity,
                new ACUri(loginIm),
                new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {

                    }
                });

        //调智能客服登录
        String loginGrid = "ACComponentItemCustomerServiceHuanxin://method/loginCS";
        ACRouter.getACRouter().getmClient().invoke(
                activity,
                new ACUri(loginGrid),
                new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {

                    }
                });

        activity.setResult(Activity.RESULT_OK);
        // Set before finish, because this page's onDestroy reads it to report success and to start
        // the gesture lock.
        loginSuccess = true;
        SystemUtils.hideSoftInput(activity, 0);
        activity.finish();
    }

    /**
     * 启动提示错误的动画
     *
     * @param view
     */
    public static void startShowErrorTipAni(View view) {

        // Fades the view in and then out. setDuration on the set applies to each child, so each
        // half takes 2000 ms and the whole animation runs 4000 ms.
        ObjectAnimator visible = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        ObjectAnimator invisible = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(visible, invisible);
        animatorSet.setDuration(2000);
        animatorSet.start();

    }

    /**
     * Uses the same preference key as saveUserName; initData reads it on the next start.
     */
    private void saveLastUser(String userName) {
        SharedPreferencesUtil.save(this, KEY_SP_USER_NAME, userName);
    }

    /**
     * The configured forgot-password type picks the screen: "verificationCode" passes the name and
     * isLegal, "email" passes the name only, and anything else shows a not-supported toast.
     */
    private View.OnClickListener mForgetPWOnlickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("verificationCode".equals(loginConfig.getForgetPwdType())) {
                GetPasswordActivity.startAction(mCommonActivity, mLoginNameLL.getEditTextContent(), isLegal);

            } else if ("email".equals(loginConfig.getForgetPwdType())) {
                GetPasswordEmailActivity.startAction(mCommonActivity, mLoginNameLL.getEditTextContent());

            } else {
                ToastUtils.show(mCommonActivity, "暂不支持, 请联系客服");
            }
        }
    };

    /**
     * Hides the keyboard before finishing; the outcome is handled in onDestroy.
     */
    private View.OnClickListener mBackOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SystemUtils.hideSoftInput(mCommonActivity, 0);
            finish();
        }
    };

    /**
     * 注册
     */
    private View.OnClickListener mLoginRegisterOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //统计-注册
            ACRouter.getACRouter().getmClient().invoke(
                    getApplicationContext(),
                    new ACUri("ACComponentItemStatistics://method/setEvent?eventId=REGISTER&extraParamsJsonStr="),
                    new RouterCallback() {
                        @Override
                        public void callback(RouterCallback.Result result) {

                        }
                    });
            // Reports a register event, then opens registration for the current user type. A
            // RESULT_OK under REGISTER_ACTIVITY_CODE closes this page.
            RegisterActivity.startAction(mCommonActivity, REGISTER_ACTIVITY_CODE,isLegal);
        }
    };

    private View.OnClickListener mLoginServerConfigOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    // 切换验证码
    private View.OnClickListener mLoginVerifycodeModeOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchLoginMode(1);

        }
    };

    // 切换密码
    private View.OnClickListener mloginPwModeOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchLoginMode(0);


        }
    };


    /**
     * Validates the name by the first configured type in the order "6", "7", "5", falling back to
     * plain non-empty text, then routes by mLoginType: 0 to smsCodeLogin, 1 to login. Example:
     * with types ["7"], input that is not a valid address shows the account error tip and stops.
     */
    private View.OnClickListener mLoginBTOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String loginName = "";
            List<String> loginNameTypes = loginConfig.getLoginType();
            if (loginNameTypes.contains("6")) { // 6 = 用户名
                loginName = mLoginNameLL.getEditTextContent();
                if (TextUtils.isEmpty(loginName)) {
                    showErrorTip(mLoginNameET, R.string.hint_account);
                    mLoginNameET.requestFocus();
                    return;
                }

            } else if (loginNameTypes.contains("7")) { // 7 = Email

                loginName = mLoginNameLL.getEditTextContent();
                if (StringUtils.isEmpty(loginName)) {
                    showErrorTip(mLoginNameET, R.string.hint_account);
                    mLoginNameET.requestFocus();
                    return;
                } else if (!ValidUtils.isMailValid(loginName)) {
                    showErrorTip(mLoginNameET, R.string.tip_account_error);
                    mLoginNameET.requestFocus();
                    return;
                }

            } else if (loginNameTypes.contains("5")) { // 5 = 手机号
                // Uses getPhoneValidStr like the get-code button; an empty value stops with the
                // phone tip.
                loginName = mLoginNameLL.getPhoneValidStr();

                if (TextUtils.isEmpty(loginName)) {
                    showErrorTip(mLoginNameET, R.string.tip_phone_number);
                    mLoginNameET.requestFocus();
                    return;
                }

            } else {
                loginName = mLoginNameLL.getEditTextContent();
                if (TextUtils.isEmpty(loginName)) {
                    showErrorTip(mLoginNameET, R.string.tip_account_error);
                    mLoginNameET.requestFocus();
                    return;
                }
            }


            String loginContent = getContentByLoginStatus(mLoginType);


            switch (mLoginType) {
                case 0: {
                    smsCodeLogin(loginName, loginContent);

                    break;
                }
                case 1: {
                    login(loginName, loginContent);

                    break;
                }
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Broadcast from the login component. A message of "true" marks success, which onDestroy then
     * reports, and closes the page; other messages are ignored.
     */
    private RouterCallback loginCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            if (("true").equals(result.getMsg())) {
                loginSuccess = true;
                LoginActivity.this.finish();
            }
        }
    };

    private RouterCallback finishCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            // Here the value is read from the result's data rather than its message; only "true"
            // closes the page.
            if (result.getData().equals("true")) {
                LoginActivity.this.finish();
            }
        }
    };

    /**
     * On a login error reported elsewhere, clears both fields and the remembered name, so the next
     * start shows an empty name.
     */
    private RouterCallback loginErrorCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            mLoginNameET.setText("");
            mLoginPassWordET.setText("");
            SharedPreferencesUtil.save(mCommonActivity, KEY_SP_USER_NAME, "");
        }
    };


    @Override
    protected void onDestroy() {

        // Each unSubscribe uses the same callback object that was passed to subscribe in onCreate.
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "finish", finishCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginError", loginErrorCallback);
        // 需要绑定新设备但未绑定时注销登录
        if (AppSessionUtils.getInstance().isLogin(this)){
            // A logged-in session whose device flag is 0 is invalidated when a fresh LoginConfig
            // requires a new device binding, so leaving the page does not keep that session.
            MobileLoginResultDTO mobileLoginResultDTO = (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(this);
            int userBandDevice = mobileLoginResultDTO.getUserBandDevice();
            if (new LoginConfig().isNeedNewDevice()&&userBandDevice == 0){
                AppSessionUtils.getInstance().invalidate(this);
            }
        }
        // A router caller registered under this class name gets exactly one result carrying
        // loginSuccess when the page really closes (a page recreated, e.g. for a language switch,
        // keeps it waiting), and the callback is then removed so it is not fired again.
        RouterCallback callback = getRouterCallback(this.getClass().getName());
        if (callback != null && !isChangingConfigurations()) {
            callback.callback(new RouterCallback.Result(0, null, loginSuccess));
            removeRouterCallback(this.getClass().getName());
        }
        // The gesture lock component is started only after a real login, made either by this page
        // or through the broadcast.
        if (loginSuccess)
        {
            //登录成功开启手势锁屏
            ACRouter.getACRouter().getmClient().invoke(mCommonActivity,new ACUri("ACComponentItemSetting://method/startGestureLock"),new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });
        }
        // 非自定义模式下未登录成功,则结束程序
        if (!isCustomMode() && !loginSuccess && !isChangingConfigurations()) {
            // isChangingConfigurations keeps a recreation, such as a language switch, from exiting
            // the app.
            StaticApplication.exit();
        }
        super.onDestroy();
    }


    /**
     * 是否是自定义模式
     *
     * @return false表示不是自定义模式
     */
    private boolean isCustomMode() {

        // Custom mode is the default: a null app config, or a missing "customerMode" key that
        // defaults to "true", both count as custom. Only an explicit value other than "true" turns
        // it off.
        return StaticApplication.appConfig == null ||
                StaticApplication.getString(StaticApplication.appConfig, "customerMode", "true").equals("true");
    }





    private long exitTime=0;



    /**
     * Lets other code preset the name that initData shows on the next login page.
     */
    public static void saveUserName(Context context, String userName) {
        SharedPreferencesUtil.save(context, KEY_SP_USER_NAME, userName);
    }
}
