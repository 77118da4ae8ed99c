/*
 * Drives user authentication against a remote single-sign-on service: password, phone-password and
 * SMS-code logins, automatic session refresh, logout, and a block-puzzle image captcha. A
 * singleton holds the service base URL, which `getInstance(String)` sets and every request
 * prefixes to its endpoint path. Each login posts parameters through `AppHttpUtils` and routes
 * success into `loginOnSucess`. That method either stores the session and finishes the calling
 * activity, or keeps the result aside and opens the new-device screen. Logout and login both end
 * by publishing a `loginStatusChanged` event on the router's subject table so other components can
 * react.
 */
package com.pelnetro.bigapp.component.accomponentlogin.api;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceSelectActivity;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.bigapp.component.accomponentlogin.dto.ImageCaptchCreateDTO;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.bigapp.component.accomponentlogin.params.AccountLoginParams;
import com.pelnetro.bigapp.component.accomponentlogin.params.UserLoginParams;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AESUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.LogUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.entity.params.user.LoginParams;
import com.pelnetro.innochina.entity.type.user.LoginType;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebStorage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Eagerly created singleton; the private constructor means every caller shares the same instance
 * and the same static base URL.
 */
public class AppLoginAPI {
    /**
     * Login result kept while the device-binding screen is shown, readable through
     * `getLoginResultTemp`; it is written only in the unbound-device branch of `loginOnSucess`.
     */
    private MobileLoginResultDTO loginResultTemp;
    private static AppLoginAPI instance = new AppLoginAPI();
    /**
     * Base URL shared by all requests. It must be set through `getInstance(String)` before any
     * request, otherwise string concatenation builds URLs starting with "null".
     */
    private static String mServiceUrl;

    /**
     * Overwrites the shared base URL on every call, so the latest caller's URL applies to all
     * later requests, including ones made through `getInstance()`.
     */
    public static synchronized AppLoginAPI getInstance(String serviceUrl) {
        mServiceUrl = serviceUrl;
        return instance;
    }

    public static synchronized AppLoginAPI getInstance() {
        return instance;
    }

    private AppLoginAPI() {

    }

    /**
     * 根据密码账户登录
     *
     * @param userName      账户号
     * @param password      密码
     * @param pushClientKey 获取推送clientId的key
     * @param resultHandler 回调
     * @param extras        附加参数，仅使用 extras[0]
     */
    public void loginByPassWordAccount(final Context context, String userName, String password, String pushClientKey
            , final AppResultHandler resultHandler, String... extras) {

        // Only the first extra argument is forwarded as the trailing argument of the HTTP call;
        // further extras are ignored, and none means null is passed.
        String ext = null;
        if (extras != null && extras.length > 0) {
            ext = extras[0];
        }
        AccountLoginParams params = new AccountLoginParams();
        // The password is transformed by `SystemUtils.getPwdSecret` and only that result is placed
        // in the request; the plain password is never set on the params.
        String secret = SystemUtils.getPwdSecret(password);
        params.setPwd(secret);
        params.setLoginType(LoginType.PWD.getCode());
        params.setAccount(userName);
        // The push client id is looked up in shared preferences under the key passed in,
        // defaulting to an empty string when absent.
        params.setPushClientId((String) SharedPreferencesUtil.get(context, pushClientKey, ""));
        AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v2/user/pwd-login", params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result,       JsonObject extras ) {
                // The context is cast to Activity here, so callers must pass an Activity;
                // `loginOnSucess` needs it to start screens and finish itself.
                loginOnSucess((Activity) context, result, resultHandler);
            }

            @Override
            public boolean onFail(JsonObject result) {
                // When the caller's handler returns true from onFail, the failure counts as
                // handled and the default failure handling is skipped; otherwise the base handler
                // runs too.
                if (resultHandler != null) {
                    if (resultHandler.onFail(result)) {
                        return true;
                    }
                }
                return super.onFail(result);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                // System failures are forwarded to the caller's onFail, but its return value is
                // ignored and the default system-failure handling always runs afterwards.
                if (resultHandler != null) {
                    resultHandler.onFail(result);
                }
                return super.onSysFail(result);
            }
        }, ext);

    }


    /**
     * 根据账户名登入/手机号登入
     *
     * @param userPhone     手机号
     * @param password      密码
     * @param pushClientKey 获取推送clientId的key
     * @param resultHandler 回调
     * @param extras        附加参数，仅使用 extras[0]
     */
    public void loginByPassWord(final Context context, String userPhone, String password
            , String pushClientKey, String identityType, final AppResultHandler resultHandler, String... extras) {

        String ext = null;
        if (extras != null && extras.length > 0) {
            ext = extras[0];
        }
        // Same flow as the account login but posts to the v1 endpoint, keys the user by phone
        // number and adds the identity type.
        UserLoginParams params = new UserLoginParams();
        params.setPhone(userPhone);
        String secret = SystemUtils.getPwdSecret(password);
        params.setPwd(secret);
        params.setLoginType(LoginType.PWD.getCode());
        params.setIdentityType(identityType);
        params.setPushClientId((String) SharedPreferencesUtil.get(context, pushClientKey, ""));
        AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/user/pwd-login", params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result,       JsonObject extras ) {
                loginOnSucess((Activity) context, result, resultHandler);
            }

            @Override
            public boolean onFail(JsonObject result) {
                if (resultHandler != null) {
                    if (resultHandler.onFail(result)) {
                        return true;
                    }
                }
                return super.onFail(result);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                if (resultHandler != null) {
                    resultHandler.onFail(result);
                }
                return super.onSysFail(result);
            }
        }, ext);
    }

    /**
     * 根据验证码登录/手机号登入
     *
     * @param userPhone     手机号
     * @param verifyCode    验证码
     * @param identityType  登入身份
     * @param clientId      获取推送clientId的key
     * @param resultHandler 回调
     * @param extras        附加参数，仅使用 extras[0]
     */
    public void loginByVerifyCode(final Context context, String userPhone
            , String verifyCode, String identityType, String clientId , final AppResultHandler resultHandler, String... extras) {

        String ext = null;
        if (extras != null && extras.length > 0) {
            ext = extras[0];
        }
        UserLoginParams params = new UserLoginParams();
        params.setPhone(userPhone);
        params.setVertifyCode(verifyCode);
        params.setLoginType(LoginType.SMS.getCode());
        params.setPushClientId(clientId);
        params.setIdentityType(identityType);
        // This second assignment replaces the one above, so the push client id sent is the value
        // read from preferences under the key `clientId`, not `clientId` itself.
        params.setPushClientId((String) SharedPreferencesUtil.get(context, clientId, ""));
        AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/user/phone-vertify-code-login",
                params, new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result, JsonObject extras ) {
                        loginOnSucess((Activity) context, result, resultHandler);
                    }

                    @Override
                    public boolean onFail(JsonObject result) {
                        if (resultHandler != null) {
                            if (resultHandler.onFail(result)) {
                                return true;
                            }
                        }
                        return super.onFail(result);
                    }

                    @Override
                    public boolean onSysFail(JsonObject result) {
                        if (resultHandler != null) {
                            resultHandler.onFail(result);
                        }
                        return super.onSysFail(result);
                    }
                }, ext);
    }


    /**
     * 自动登录
     *
     * @param context
     */
    public void autoLogin(final Context context) {
        // Does nothing without an existing local session; the request refreshes that session
        // rather than creating one.
        if (!AppSessionUtils.getInstance().isLogin(context)) {
            return;
        }

        LoginParams params = new LoginParams();
        params.setPushClientId((String) SharedPreferencesUtil.get(context, "KEY_CLIENT_ID", ""));
        AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/user/auto-login"
                , params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result,       JsonObject extras ) {
                        // A null result from the server is treated as an expired session and
                        // clears local login state.
                        if (result == null) {
                            AppSessionUtils.getInstance().invalidate(context);
                        } else {
                            MobileLoginResultDTO mobileLoginResultDTO = GsonUtil.jsonToBean(result.toString(), MobileLoginResultDTO.class);
                            LoginConfig loginConfig = new LoginConfig();

                            // When new-device binding is enabled and the account reports this
                            // device unbound (0), the session is dropped instead of renewed, so
                            // the user must log in and bind again.
                            if (loginConfig.isNeedNewDevice() && mobileLoginResultDTO.getUserBandDevice() == 0) {
                                AppSessionUtils.getInstance().invalidate(context);
                            } else {
                                // Marking the device as bound before storing keeps later binding
                                // checks on this session from sending the user back to the binding
                                // screen.
                                mobileLoginResultDTO.setUserBandDevice(1);
                                AppSessionUtils.getInstance().initSession(context, mobileLoginResultDTO);
                            }
                        }
                    }

                });

    }

    /**
     * 退出登录
     *
     * @param context
     * @param extras  附加参数，仅使用 extras[0]
     */
    public void logoOut(final Context context, AppResultHandler resultHandler,  String... extras) {
        // Logging out without a session is a no-op, and the caller's handler is then not called
        // either.
        if (AppSessionUtils.getInstance().isLogin(context)) {
            String ext1 = null;
            if (extras != null && extras.length > 0) {
                ext1 = extras[0];
            }
            BaseParams params = new BaseParams();
            // The server logout request is only dispatched; its callbacks do nothing beyond the
            // defaults, and the result does not decide anything below.
            AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/user/logout", params, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result,       JsonObject extras ) {
                }

                @Override
                public boolean onFail(JsonObject result) {
                    return super.onFail(result);
                }

                @Override
                public boolean onSysFail(JsonObject result) {
                    return super.onSysFail(result);
                }
            }, ext1);

            // Local cleanup and the caller's success callback run right after the request is sent,
            // without waiting for the server reply, so the user is logged out locally even if the
            // request fails.
            onLogoutSuccess(context);
            if (resultHandler !=null){
                resultHandler.onSuccess(null);
            }
        }
    }

    /**
     * 本地登出缓存清理
     */
    private void onLogoutSuccess(Context context) {
        //清楚webview缓存
        Intent intent = new Intent();
        // Explicit broadcast to the `CookieReceiver` component inside this app's own package, so
        // only that receiver gets the cookie-clearing signal.
        intent.setAction("com.pelnetro.bigapp.webview.clearCookie");
        ComponentName componentName = new ComponentName(context.getPackageName(), "com.pelnetro.common.html.CookieReceiver");
        intent.setComponent(componentName);
        context.sendBroadcast(intent);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The callback-based removal methods are only called on Lollipop or newer; the synchronous
        // removal calls below run on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
        }
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        CookieManager.getInstance().removeAllCookie();
        WebStorage.getInstance().deleteAllData();
        //清除storeage本地缓存
        com.tencent.smtt.sdk.WebStorage.getInstance().deleteAllData();
        // 清除所有通知
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only ones tied to the logged-out
        // account.
        manager.cancelAll();
        //清除账户信息
        AppSessionUtils.getInstance().invalidate(context);

        //通过路由调用 ACComponentItemQTTC 组件的登出方法
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentItemQTTC://method/logout"),new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
        
        //模块间发送通知
        notifyLoginStatus(false);
    }

    /**
     * 登录成功
     *
     * @param resultHandler
     * @param object
     */
    public void loginOnSucess(Activity activity, JsonObject object, AppResultHandler resultHandler) {
        // Called on the network callback path of all three login methods, and public so other
        // screens can finish a login with a raw result.
        MobileLoginResultDTO mobileLoginResultDTO = GsonUtil.jsonToBean(object, MobileLoginResultDTO.class);
        LoginConfig loginConfig = new LoginConfig();

        //登录之后如果开启新设备登录，需判断当前设备是否绑定，如果未绑定，需跳转到新手机验证码页面
        if (loginConfig.isNeedNewDevice() && mobileLoginResultDTO.getUserBandDevice() == 0) {
            AppSessionUtils.getInstance().initSession(activity, mobileLoginResultDTO);
            loginResultTemp = mobileLoginResultDTO;
            Intent newDeviceSelect = new Intent(activity, NewDeviceSelectActivity.class);
            activity.startActivity(newDeviceSelect);
        } else {
            // Normal path: stores the session as bound, announces the login, calls the handler,
            // then returns RESULT_OK and finishes the activity so whoever started it sees a
            // successful login.
            loginOnSucessCallback(activity, mobileLoginResultDTO);
            if (resultHandler !=null){
                resultHandler.onSuccess(object);
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

    }

    /**
     * Public so a finished device-binding step can complete the login with the kept result; it
     * forces the bound flag to 1 before saving the session.
     */
    public void loginOnSucessCallback(Activity activity, MobileLoginResultDTO mobileLoginResultDTO) {
        mobileLoginResultDTO.setUserBandDevice(1);
        AppSessionUtils.getInstance().initSession(activity, mobileLoginResultDTO);
        notifyLoginStatus(true);
    }

    /**
     * 发送通知
     *
     * @param loginStatus loginStatus 登录状态，false：退出，true：登入
     */
    private void notifyLoginStatus(boolean loginStatus) {
        // Publishes the status as text in both string fields, for example "true" after login and
        // "false" after logout, with code 0.
        SubjectTable.getInstance().getSubject("ACComponentLogin", "loginStatusChanged")
                .notify(new RouterCallback.Result(0,""+loginStatus,""+loginStatus));
    }

    public MobileLoginResultDTO getLoginResultTemp() {
        return loginResultTemp;
    }

    /**
     * 验证码的创建
     */
    public void getImageCaptchCreate(final Context context, final AppHttpResultHandler<ImageCaptchCreateDTO<RepDataDTO>> resultHandler,  String... extraArgs) {
        // Only the first extra argument is forwarded to the request; none means null.
        String ext = null;
        if (extraArgs != null && extraArgs.length > 0) {
            ext = extraArgs[0];
        }
        AppHttpUtils.getJson(context,
                mServiceUrl +
                        "/tongplatform/common/third-party-extranet/image-captcha/create",
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result,       JsonObject extras ) {
                        // The default success handling runs first, then the untyped result is
                        // serialized back to JSON text and parsed into the generic captcha DTO
                        // using a TypeToken, since a plain class literal cannot carry the
                        // RepDataDTO type argument.
                        super.onSuccess(result, extras);
                        ImageCaptchCreateDTO<RepDataDTO> resultData = GsonUtil.jsonToBean(result.toString(), new TypeToken<ImageCaptchCreateDTO<RepDataDTO>>() {
                        }.getType());
                        // The caller's handler is used without a null check, so it must not be
                        // null.
                        resultHandler.onSuccess(resultData, extras);
                    }

                    @Override
                    public boolean onFail(JsonObject result) {
                        // Failure and system failure are both forwarded to the caller's matching
                        // method before the default handling runs; the caller's return value does
                        // not change the outcome.
                        resultHandler.onFail(result);
                        return super.onFail(result);

                    }

                    @Override
                    public boolean onSysFail(JsonObject result) {
                        resultHandler.onSysFail(result);
                        return super.onSysFail(result);
                    }
                }, ext);

    }


    /**
     * 验证码验证
     */
    public void getImageVerificationResult(final Context context, final RepDataDTO repDataDTO,
                                           float targetMovingDisX, float touchY,
                                           final AppHttpResultHandler<ImageCaptchCreateDTO<Object>> resultHandler,
                                           String... extraArgs) {
        String ext = null;
        if (extraArgs != null && extraArgs.length > 0) {
            ext = extraArgs[0];
        }
        // Builds the point as JSON, for example x 120.5 and y 40.0 gives {"x":120.5,"y":40.0},
        // which is then encrypted with the secret key from the captcha created earlier.
        JsonObject params = new JsonObject();
        params.addProperty("x", targetMovingDisX);
        params.addProperty("y", touchY);
        String encode = AESUtils.aesEncode(repDataDTO.getSecretKey(), params.toString());
        try {
            // URL-encoding the encrypted text lets it sit safely in the query string. UTF-8 is a
            // standard charset, so the catch is not expected to run; if it did, the unencoded text
            // would be sent.
            encode = URLEncoder.encode(encode, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            //ignored抓到不处理
        }
        // The check parameters travel in the query string: captcha type, encrypted point, and the
        // token from the created captcha, which ties this check to that puzzle.
        StringBuilder paramsUrl = new StringBuilder();
        paramsUrl.append(mServiceUrl);
        paramsUrl.append("/tongplatform/common/third-party-extranet/image-captcha/check");
        paramsUrl.append("?captchaType=blockPuzzle");
        paramsUrl.append("&pointJson=");
        paramsUrl.append(encode);
        paramsUrl.append("&token=");
        paramsUrl.append(repDataDTO.getToken());
        LogUtils.i("asdasfadasd465165","pointJson="+params.toString());
        LogUtils.i("asdasfadasd465165",paramsUrl.toString());
        // The request body is an empty JSON object because all data is already in the URL.
        AppHttpUtils.postJson(context,
                paramsUrl.toString(),
                new JsonObject(),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result,       JsonObject extras ) {
                        super.onSuccess(result, extras);
                        // Parsed like the create response, with Object as the data type, and
                        // handed to the caller's handler, which must not be null.
                        ImageCaptchCreateDTO<Object> resultData = GsonUtil.jsonToBean(result.toString(), new TypeToken<ImageCaptchCreateDTO<Object>>() {
                        }.getType());
                        resultHandler.onSuccess(resultData, extras);
                    }

                    @Override
                    public boolean onFail(JsonObject result) {
                        resultHandler.onFail(result);
                        return super.onFail(result);

                    }

                    @Override
                    public boolean onSysFail(JsonObject result) {
                        resultHandler.onSysFail(result);
                        return super.onSysFail(result);
                    }
                }, ext);

    }
}
