/*
 * Verifies the account owner by SMS and then submits the cancellation request. Tapping the code
 * label first shows an image captcha. Its result is used to request an SMS for the logged-in
 * phone, and a Handler-driven countdown then disables the label. The submit button is enabled once
 * at least six characters are typed. clickNext posts the code, reason and pwdSecret, then branches
 * on the result code. On success it posts AccountCancellSuccessEvent and logs out. Logout signs
 * out of several routed components, clears cookies, notifications and the session, opens the login
 * screen and finishes.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentitemsetting.dto.LogOffResultDTO;
import com.pelnetro.bigapp.component.accomponentitemsetting.params.LogOffParams;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import view.ImageCaptchCreateDialog;

/**
 * @Description 账号注销 验证页面
 */
public class AccountCancellationVerificationActivity extends CommonActivity implements View.OnClickListener {
    private TextView text_phone;
    /** 图形验证码 */
    private ImageCaptchCreateDialog.Builder builder;
    private TextView text_code;
    private Button btn_sure;
    /**
     * Seconds left in the resend countdown, reset to 60 each time the countdown ends.
     */
    private int leftSeconds = 60;
    /**
     * The only message id mHandler handles, and each delivery runs one countdown tick.
     */
    protected static final int MSG_REFRESH_CODE = 0;
    private BaseInputLinearLayout inputCode;
    /**
     * Read from the session's login info. The SMS code is sent to this number, and only a masked
     * form is displayed.
     */
    private String oldPhone;
    private String reason;
    private String pwdSecret;

    public static void startAction(Context context, String reason, String pwdSecret) {
        Intent intent = new Intent(context, AccountCancellationVerificationActivity.class);
        intent.putExtra("reason", reason);
        intent.putExtra("pwdSecret", pwdSecret);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_cancel_account_verification, R.layout.layout_toolbar_normal);
        reason = getIntent().getStringExtra("reason");
        pwdSecret = getIntent().getStringExtra("pwdSecret");
        bindViews();
        // Preloading the captcha here lets the first dialog open with its image already requested.
        initImageDialogBuild();
    }

    private void initImageDialogBuild() {
        builder = new ImageCaptchCreateDialog.Builder(this);
        //取图形验证码
        builder.preloadImageCaptcha();
    }

    private void imageVerification() {
        //构建图形验证码dialog并显示
        ImageCaptchCreateDialog dialog = builder.setImageVerificationCallback(new ImageCaptchCreateDialog.ImageVerificationCallback() {
            @Override
            public void success(RepDataDTO data, float progress) {
                super.success(data, progress);
                String code = ImageCaptchCreateDialog.getCode(data, progress);
                //调用获取验证码的接口
                sendVertifyCode(code);
            }
        }).create();
        // The dialog cannot be cancelled, and every dismissal preloads a new captcha, so each
        // attempt gets a fresh image.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                builder.preloadImageCaptcha();
            }
        });
        dialog.show();
    }

    private void bindViews() {

        setCenterTitle("账号注销");
        text_phone = findViewById(R.id.text_phone);
        btn_sure = findViewById(R.id.btn_sure);
        inputCode = findViewById(R.id.input_code);
        btn_sure.setOnClickListener(this);
        inputCode.getEditText().addTextChangedListener(textWatcher);

        oldPhone = AppSessionUtils.getInstance().getLoginInfo(this).getPhone();
        text_phone.setText(StringUtils.getPhoneStar(oldPhone));

        text_code = findViewById(R.id.text_code);
        text_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the displayed masked text, not oldPhone itself.
                if (StringUtils.isEmpty(text_phone.getText())) {
                    ToastUtils.show(getApplicationContext(), "请输入手机号");
                    return;
                }
                imageVerification();
            }
        });
    }


    /**
     * 获取验证码
     */
    public void sendVertifyCode(String verifyCode) {
        AppUserAPI.getInstance(CommonConfig.getServiceUrl()).getCommonVertifyCode(getApplicationContext(), oldPhone, verifyCode
                , new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object o) {
                        // Removing pending ticks before sending an immediate one keeps a single
                        // countdown chain running, even after a repeated request.
                        mHandler.removeMessages(MSG_REFRESH_CODE);
                        mHandler.sendEmptyMessage(MSG_REFRESH_CODE);
                        return super.onSuccess(o);
                    }

                    @Override
                    public boolean onFail() {
                        // On failure the countdown is ended at once, so the label becomes tappable
                        // again.
                        initSeconds();
                        return super.onFail();
                    }
                }, getString(R.string.loading));
    }


    public void initSeconds() {
        // Setting 0 makes refreshSeconds decrement to -1 and take its reset branch straight away:
        // the label reads the retry text, is enabled, and the count returns to 60.
        leftSeconds = 0;
        refreshSeconds();
    }

    /**
     * 刷新剩余秒
     */
    private void refreshSeconds() {
        // Trace from 60: the first tick shows 59 and schedules the next one. This repeats down to
        // 1, and the 60th tick reaches 0, re-enables the label and resets the count.
        leftSeconds--;
        if (leftSeconds <= 0) {
            text_code.setText("重新获取");
            text_code.setEnabled(true);
            leftSeconds = 60;
            mHandler.removeMessages(MSG_REFRESH_CODE);
            return;
        }
        // Each tick schedules the next one a second later, only while time remains.
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CODE, 1000);
        text_code.setText(leftSeconds + "秒后重试");
        text_code.setEnabled(false);
    }

    protected void restoreSeconds() {
        // Unlike the reset branch in refreshSeconds, this restores the original get-code label
        // text rather than the retry text.
        text_code.setText(getString(R.string.get_validate_code));
        text_code.setEnabled(true);
        leftSeconds = 60;
        mHandler.removeMessages(MSG_REFRESH_CODE);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the Handler does not update views of a destroyed activity.
        mHandler.removeMessages(MSG_REFRESH_CODE);
        super.onDestroy();
    }

    /**
     * Created without a Looper argument during activity construction, so it runs its messages on
     * the main thread and may change views.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_CODE:
                    refreshSeconds();
                    break;

                default:
                    break;
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            validateSubmitButton();
        }
    };

    /**
     * 验证提交
     */
    public void validateSubmitButton() {
        // The button is disabled first and re-enabled only for a code of at least six characters,
        // so "12345" keeps it disabled.
        btn_sure.setEnabled(false);
        if (StringUtils.isEmpty(inputCode.getEditTextContent())) {
            return;
        }
        if (inputCode.getEditTextContent().length() < 6) {
            return;
        }
        btn_sure.setEnabled(true);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            clickNext();
        }
    }

    private void clickNext() {
        // Submits the typed code with the reason and pwdSecret received from the tip screen.
        String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/log-off/log-off-verify-pwd");
        LogOffParams params = new LogOffParams();
        params.setMsgCode(inputCode.getEditTextContent());
        params.setReason(reason);
        params.setPwd(pwdSecret);
        AppHttpUtils.postJson(mCommonActivity, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object object, JsonObject jsonObject) {
                super.onSuccess(object, jsonObject);
                LogOffResultDTO result = GsonUtil.jsonToBean(object.toString(), LogOffResultDTO.class);
                // Code 0 means cancelled, 1 means conditions are unmet and carries a reasons list
                // for the fail screen, and any other value shows the server's message.
                int code = result.getCode();
                if (code == 0) {
                    // Posted before logout so the tip screen, which subscribes to this event,
                    // finishes as well.
                    EventBus.getDefault().post(new AccountCancellSuccessEvent());
                    ToastUtils.show(mCommonActivity, "注销成功");
                    loginOut();
                } else if (code == 1) {
                    List<String> reasonList = result.getReasons();
                    toFailActivity((ArrayList<String>) reasonList);
                } else {
                    String msg = result.getMessage();
                    ToastUtils.show(mCommonActivity, msg);
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                // Failures show the error view. refresh then resubmits the same code through
                // clickNext.
                showErrorView();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                showErrorView();
                return super.onSysFail(jsonObject);
            }
        }, "");
    }

    private void toFailActivity(ArrayList<String> list) {
        AccountCancellationFailActivity.startAction(mCommonContext, list);
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // 注销IM
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemIM://method/loginOutIM"), new RouterCallback() {
            // The three component logouts are fire-and-forget calls whose results are ignored.
            @Override
            public void callback(Result result) {
            }
        });
        // 注销Ecezt
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemEcezt://method/loginOutEcezt"), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
        //注销环信
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemCustomerServiceHuanxin://method/loginOutCS"), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });

        //登出成功清除cookie
        onLogoutSuccess(mCommonContext);

        // Opens the login screen after the local session is cleared, then finishes this screen.
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
            }
        });
        finish();
    }

    /**
     * 登出成功，清除cookie
     *
     * @param context
     */
    private void onLogoutSuccess(Context context) {
        // Addressed by explicit component name, so the clear-cookie broadcast goes only to the
        // named receiver in this package.
        Intent cookieReceiver = new Intent();
        cookieReceiver.setAction("com.pelnetro.bigapp.webview.clearCookie");
        cookieReceiver.setComponent(new ComponentName(context.getPackageName(), "com.pelnetro.common.html.CookieReceiver"));
        context.sendBroadcast(cookieReceiver);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // The asynchronous removal calls exist from API 21 and their callbacks are ignored. The
        // older synchronous calls below run on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
            manager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
        }
        manager.removeAllCookie();
        manager.removeSessionCookie();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted.
        notificationManager.cancelAll();
        //清除登录信息
        AppSessionUtils.getInstance().invalidate(context);
        // Logout of this component runs after the session is invalidated.
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentItemQTTC://method/logout"), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
        notifyLoginStatus(false);
    }


    private void notifyLoginStatus(boolean isLogin) {
        // Tells listeners of the login component's status subject about the change, with code 0
        // and the flag as text in both fields, for example "false".
        SubjectTable.getInstance()
                .getSubject("ACComponentLogin", "loginStatusChanged")
                .notify(new RouterCallback.Result(0, isLogin + "", isLogin + ""));
    }

    @Override
    public void refresh() {
        // Retries the whole submission after hiding the error view.
        super.refresh();
        hideErrorView();
        clickNext();
    }

    /**
     * 注销成功事件
     */
    public static class AccountCancellSuccessEvent {
        /**
         * Carries no data. Its type alone signals success, and the tip screen finishes when it
         * receives it.
         */
        public AccountCancellSuccessEvent() {
        }

    }
}
