/*
 * Wraps the login component's account requests to one backend: verification codes, with an
 * optional slider-captcha payload, registration followed by login, changing the phone, resetting
 * or changing the password, editing single profile fields, and fetching user data and
 * registration-site names. Each public method fills a params object, sends it with AppHttpUtils to
 * the static base URL plus a fixed path, and adapts the AppHttpResultHandler callbacks to the
 * caller's AppResultHandler. getInstance must run before any request, because every path is built
 * from mServiceUrl, which each getInstance call overwrites. Failure routing differs between
 * methods, so check each method's onFail before relying on it.
 */
package com.pelnetro.bigapp.component.accomponentlogin.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.bigapp.component.accomponentlogin.params.BindPhoneParams;
import com.pelnetro.bigapp.component.accomponentlogin.params.PhoneExParams;
import com.pelnetro.bigapp.component.accomponentlogin.params.UserPhoneParams;
import com.pelnetro.bigapp.component.accomponentlogin.params.UserRegisterParams;
import com.pelnetro.bigapp.component.accomponentlogin.params.UserResetPasswordParams;
import com.pelnetro.common.http.AESUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.LogUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.core.entity.params.base.EditFieldValueParams;
import com.pelnetro.innochina.core.entity.params.base.PhoneParams;
import com.pelnetro.innochina.entity.params.user.ChangePwdParams;

import java.util.List;

public class AppUserAPI {

  /**
   * Relative endpoint paths with no leading slash and no base URL; a caller joining one to a base
   * URL must add the separator itself.
   */
  public static final String Address_URL = "user/changeProvinceAndCity";

  public static final String ADDRESS_DETAIL_URL = "user/changeAddressDetail";

  public static final String POST_CODE_URL = "user/changeZipCode";

  public static final String EMAIL_URL = "user/changeEmail";

  public static final String TELE_PHONE_URL = "user/changeTelephone";


    /**
     * Created eagerly when the class loads, so getInstance never builds a new object and every
     * caller shares this one.
     */
    private static AppUserAPI instance = new AppUserAPI();

    /**
     * Static and shared by every request method, so the URL passed to the latest getInstance call
     * is the one all later requests use. Before the first getInstance call it is null, and string
     * concatenation would then make each URL start with "null".
     */
    private static String mServiceUrl;

    /**
     * Private so that the eager instance above stays the only one.
     */
    private AppUserAPI() {

    }
    /**
     * Synchronized so concurrent callers set the base URL one at a time. The returned object is
     * the same instance whatever URL is passed.
     */
    public static synchronized AppUserAPI getInstance(String serviceUrl) {
      mServiceUrl = serviceUrl;
        return instance;
    }
    /**
     * @param identityType    身份类别
     * @param phone:手机号
     * @param repToken: 滑块校验数据
     * @param x:滑块拖动X轴距离
     * @param y:滑块拖动Y轴距离
     * @param tag 网络请求标签
     * 获取通用验证码
     */

    public void getCommonVertifyCode(final Context context, final String identityType, String phone, final RepDataDTO repToken, final float x, final float y, final AppResultHandler appUserResultHandler, final String... tag) {
        // Only the first tag is used. Null or empty varargs give a null tag, and extra tags are
        // dropped; for example, tags {"a","b"} send "a".
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        PhoneExParams phoneParams = new PhoneExParams();
        phoneParams.setPhone(phone);
        phoneParams.setIdentityType(identityType);
        // With a null repToken no code is set, and the request carries only the phone and identity
        // type.
        if(repToken!=null){

            // token---{"x":..,"y":..} encrypted with the captcha secret key
            StringBuilder codeSb = new StringBuilder();
            // Worked example: token "T", x = 12.5f and y = 5.0f build the plain string
            // T---{"x":12.5,"y":5.0} before encoding.
            codeSb.append(repToken.getToken())
                    .append("---");
            JsonObject xy = new JsonObject();
            xy.addProperty("x", x);
            xy.addProperty("y", y);
            codeSb.append(xy.toString());
            // The key and the token both come from the same RepDataDTO, and the encoded result
            // becomes the request's code field.
            String code = AESUtils.aesEncode(repToken.getSecretKey(),codeSb.toString());
            phoneParams.setCode(code);
            LogUtils.i("asdasfadasd465165","codeSb:"+codeSb);
            LogUtils.i("asdasfadasd465165","code:"+code);

        }

        // The plain slider code never goes into the params, only the AESUtils output does.
        AppHttpUtils.postJson(context, mServiceUrl+"/tongplatform/common/third-party-extranet/v1/sms/common-vertify-code", phoneParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                // An exception thrown inside the caller's onSuccess is caught and turned into the
                // no-argument onFail. The same handler can therefore see onSuccess start and then
                // onFail.
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception e) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
              // A true return from the caller's onFail(JsonObject) marks the failure as handled
              // and skips the default handling. A false return, or a null handler, falls through
              // to the base class.
              if(appUserResultHandler!=null&&appUserResultHandler.onFail(jsonObject)){
                return true;
              }
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
              // System-level failures take the same route as business failures, so the caller
              // cannot tell the two apart.
              if(appUserResultHandler!=null&&appUserResultHandler.onFail(jsonObject)){
                return true;
              }
              return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * 获取通用验证码，code 为算好的滑块二次校验串
     */
    public void getCommonVertifyCode(final Context context, String phone, String code, final AppResultHandler appUserResultHandler, final String... tag) {
        // Overload for a code the caller has already built. Unlike the slider overload, it sends
        // no identity type.
        sendVertifyCode(context, "/tongplatform/common/third-party-extranet/v1/sms/common-vertify-code", phone, code, appUserResultHandler, tag);
    }

    /**
     * 更换手机号时向新手机号发验证码，code 为算好的滑块二次校验串
     */
    public void getChangePhonePwdVertifyCode(final Context context, String phone, String code, final AppResultHandler appUserResultHandler, final String... tag) {
        // Same request shape as the common code overload but a different path. The three-argument
        // overload of this name sends no code at all.
        sendVertifyCode(context, "/tongplatform/base/user-info/v1/user/get-change-phone-account-vertify-code", phone, code, appUserResultHandler, tag);
    }

    /**
     * Shared by the two precomputed-code overloads. It has no try/catch around the caller's
     * onSuccess. On failure it calls the no-argument onFail and then always runs the default
     * handling, returning that result.
     */
    private void sendVertifyCode(final Context context, String path, String phone, String code, final AppResultHandler appUserResultHandler, final String... tag) {
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        PhoneExParams phoneParams = new PhoneExParams();
        phoneParams.setPhone(phone);
        phoneParams.setCode(code);
        AppHttpUtils.postJson(context, mServiceUrl + path, phoneParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onSuccess(result);
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                // The caller is told first and the base handling still runs afterwards, so a
                // failure can be shown twice.
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onSysFail(jsonObject);
            }
        }, tag1);
    }

    /**
     * 获取第三方登录绑定验证码
     */
    public void getBindVertifyCode(final Context context, final Integer loginType, String phone, final AppResultHandler appUserResultHandler, final String... tag) {
        // loginType is a boxed Integer and goes into the params as given, null included.
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        BindPhoneParams bindPhoneParams = new BindPhoneParams();
        bindPhoneParams.setPhone(phone);
        bindPhoneParams.setThirdLoginType(loginType);
        AppHttpUtils.postJson(context, mServiceUrl+"/tongplatform/base/user-sso/v1/user/get-bind-phone-vertify-code", bindPhoneParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception e) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
              if(appUserResultHandler!=null&&appUserResultHandler.onFail(jsonObject)){
                return true;
              }
              return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
              if(appUserResultHandler!=null&&appUserResultHandler.onFail(jsonObject)){
                return true;
              }
              return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * @param identityType    身份类别
     * @param phone:手机号
     * @param repToken: 滑块校验数据
     * @param x:滑块拖动X轴距离
     * @param y:滑块拖动Y轴距离
     * @param tag 网络请求标签
     * 获取注册验证码
     */

    public void getRegisterVertifyCode(final Context context, String identityType, String phone, final RepDataDTO repToken, final float x, final float y, final AppResultHandler appUserResultHandler, final String... tag) {
        // The phone is written to both the phone and number fields of UserPhoneParams.
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        UserPhoneParams phoneParams = new UserPhoneParams();
        phoneParams.setPhone(phone);
        phoneParams.setNumber(phone);
        phoneParams.setIdentityType(identityType);
        // Same captcha encoding as getCommonVertifyCode. Only the params type and the endpoint
        // differ.
        if(repToken!=null){

            // token---{"x":..,"y":..} encrypted with the captcha secret key
            StringBuilder codeSb = new StringBuilder();
            codeSb.append(repToken.getToken())
                    .append("---");
            JsonObject xy = new JsonObject();
            xy.addProperty("x", x);
            xy.addProperty("y", y);
            codeSb.append(xy.toString());
            String code = AESUtils.aesEncode(repToken.getSecretKey(),codeSb.toString());
            phoneParams.setCode(code);
            LogUtils.i("asdasfadasd465165","codeSb:"+codeSb);
            LogUtils.i("asdasfadasd465165","code:"+code);

        }

        AppHttpUtils.postJson(context, mServiceUrl+"/tongplatform/base/user-info/v1/user/get-register-vertify-code", phoneParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception e) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
              if(appUserResultHandler!=null&&appUserResultHandler.onFail(jsonObject)){
                return true;
              }
              return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
              if(appUserResultHandler!=null&&appUserResultHandler.onFail(jsonObject)){
                return true;
              }
              return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * 注册并登陆
     */
    public void phoneRegisterAndLogin(final Context context, String phone, String pwd, String vertifyCode, String rid, String identityType, String registerSiteName, final AppResultHandler appUserResultHandler, final String... tag) {
        // Sends the registration, then on success hands the response to AppLoginAPI to finish the
        // login.
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        UserRegisterParams userRegisterParams = new UserRegisterParams();
        userRegisterParams.setRegisterSiteName(registerSiteName);
        userRegisterParams.setIdentityType(identityType);
        userRegisterParams.setPhone(phone);
        // Only the output of SystemUtils.getPwdSecret is placed in the params, never the raw
        // password.
        userRegisterParams.setPwd(SystemUtils.getPwdSecret(pwd));
        userRegisterParams.setVertifyCode(vertifyCode);
        // rid is a SharedPreferences key, not a value. The push client id stored under it is read,
        // with "" as the default when the key is absent. The cast requires the stored value to be
        // a String, or a ClassCastException is thrown.
        userRegisterParams.setPushClientId((String) SharedPreferencesUtil.get(context, rid, ""));
        // Typed as JsonObject so the whole response body can be passed on to the login step.
        AppHttpUtils.postJson(context, mServiceUrl+"/tongplatform/base/user-sso/v1/user/phone-register-and-login", userRegisterParams, new AppHttpResultHandler<JsonObject>() {

            @Override
            public void onSuccess(JsonObject jsonObject, JsonObject jsonObject1) {
                // Context is cast to Activity here, so calling with a non-Activity context throws
                // only once the server succeeds. The caller's handler is passed to loginOnSucess
                // rather than called here, and the same base URL is reused.
                AppLoginAPI.getInstance(mServiceUrl).loginOnSucess((Activity) context, jsonObject, appUserResultHandler);
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
              if(appUserResultHandler!=null&&appUserResultHandler.onFail(jsonObject)){
                return true;
              }
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
              if(appUserResultHandler!=null&&appUserResultHandler.onFail(jsonObject)){
                return true;
              }
              return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * 用户更改身份信息验证码获取
     *
     * @param context
     * @param phone
     * @param appUserResultHandler
     */
    public void getChangePhonePwdVertifyCode(final Context context, String phone, final AppResultHandler appUserResultHandler, final String... tag) {
        // Sends only the phone, as PhoneParams, to the same endpoint the code-bearing overload
        // uses. On failure it calls the no-argument onFail and then also runs the default
        // handling.
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        PhoneParams params = new PhoneParams();
        params.setPhone(phone);
        AppHttpUtils.postJson(context, mServiceUrl+"/tongplatform/base/user-info/v1/user/get-change-phone-account-vertify-code", params, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception e) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();

                }
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * 更改身份信息(原账号)
     *
     * @param context
     * @param phone
     * @param vertifyCode
     * @param appUserResultHandler
     */
    public void changePhone(final Context context, String phone, String vertifyCode, final AppResultHandler appUserResultHandler, final String... tag) {
        // Uses PUT, not POST. The phone and code come from the earlier verification-code step, and
        // the server checks them.
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        PhoneParams params = new PhoneParams();
        params.setPhone(phone);
        params.setVertifyCode(vertifyCode);
        // Success and failure routing match the three-argument getChangePhonePwdVertifyCode.
        AppHttpUtils.putJson(context, mServiceUrl+"/tongplatform/base/user-info/v1/user/change-phone-account", params, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception e) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();

                }
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * 公用验证码通过验证
     *
     * @param context
     * @param phone
     * @param vertifyCode
     * @param appUserResultHandler
     */
    public void commonCodeVeritfy(final Context context, String phone, String vertifyCode, final AppResultHandler appUserResultHandler, final String... tag) {
        // Sends the phone and the code the user typed, and the server says whether they match. The
        // result reaches the caller through onSuccess, or through the no-argument onFail.
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        PhoneParams params = new PhoneParams();
        params.setPhone(phone);
        params.setVertifyCode(vertifyCode);
        AppHttpUtils.postJson(context, mServiceUrl+"/tongplatform/common/third-party-extranet/v1/sms/common-code-veritfy", params, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception e) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * 忘记密码验证码获取
     *
     * @param identityType    身份类别
     * @param phone:手机号
     * @param repToken: 滑块校验数据
     * @param x:滑块拖动X轴距离
     * @param y:滑块拖动Y轴距离
     * @param tag 网络请求标签
     */
    public void getForgotPwdVertifyCode(final Context context, String identityType, String phone, final RepDataDTO repToken, final float x, final float y, final AppResultHandler appUserResultHandler, final String... tag) {
        // Builds the captcha code the same way as getCommonVertifyCode. Failures go through the
        // no-argument onFail followed by the default handling, so the caller cannot suppress that
        // default.
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        PhoneExParams phoneParams = new PhoneExParams();
        phoneParams.setPhone(phone);
        phoneParams.setIdentityType(identityType);
        if(repToken!=null){

            // token---{"x":..,"y":..} encrypted with the captcha secret key
            StringBuilder codeSb = new StringBuilder();
            codeSb.append(repToken.getToken())
                    .append("---");
            JsonObject xy = new JsonObject();
            xy.addProperty("x", x);
            xy.addProperty("y", y);
            codeSb.append(xy.toString());
            String code = AESUtils.aesEncode(repToken.getSecretKey(),codeSb.toString());
            phoneParams.setCode(code);
            LogUtils.i("asdasfadasd465165","codeSb:"+codeSb);
            LogUtils.i("asdasfadasd465165","code:"+code);

        }
        // The endpoint sits under the common third-party service path rather than user-info.
        AppHttpUtils.postJson(context, mServiceUrl+"/tongplatform/common/third-party-extranet/v1/sms/forget-pwd-vertify-code", phoneParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    try {
                        appUserResultHandler.onSuccess(result);
                    } catch (Exception e) {
                        appUserResultHandler.onFail();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                if (appUserResultHandler != null) {
                    appUserResultHandler.onFail();
                }
                return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * 重置密码
     *
     * @param context
     * @param phone
     * @param vertifyCode
     * @param newPwd
     * @param appResultHandler
     */
    public void resetPassword(final Context context, String phone, String vertifyCode, String newPwd,String userType, final AppResultHandler appResultHandler, final String... tag) {
        // userType fills the identityType field. The new password goes through getPwdSecret before
        // sending, and the request is a PUT.
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        UserResetPasswordParams params = new UserResetPasswordParams();
        params.setNewPwd(SystemUtils.getPwdSecret(newPwd));
        params.setVertifyCode(vertifyCode);
        params.setPhone(phone);
        params.setIdentityType(userType);
        AppHttpUtils.putJson(context, mServiceUrl+"/tongplatform/base/user-info/v1/user/reset-pwd", params, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                if (appResultHandler != null) {
                    appResultHandler.onSuccess(result);
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                if (appResultHandler != null) {
                    // With a handler present, its return value is returned directly and the base
                    // class never runs, even when the handler returns false. Only a null handler
                    // reaches the default handling.
                    return appResultHandler.onFail(jsonObject);
                }
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                if (appResultHandler != null) {
                    // Same rule as onFail: a present handler fully owns system failures.
                    return appResultHandler.onFail(jsonObject);
                }
                return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * 修改密码
     *
     * @param context
     * @param oldPwd
     * @param newPwd
     * @param appResultHandler
     */
    public void changePassword(final Context context, String oldPwd, String newPwd, final AppResultHandler appResultHandler, final String... tag) {
        // Both passwords go through getPwdSecret, so the server compares transformed values. The
        // tag is read after the params are built, which has no effect on the request.
        ChangePwdParams changePwdParams = new ChangePwdParams();
        changePwdParams.setNewPwd(SystemUtils.getPwdSecret(newPwd));
        changePwdParams.setOldPwd(SystemUtils.getPwdSecret(oldPwd));
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        // Failures reach the caller's handler when there is one, as in resetPassword.
        AppHttpUtils.putJson(context, mServiceUrl+"/tongplatform/base/user-info/v1/user/change-pwd", changePwdParams, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                // Unlike most success paths above, an exception from the caller's onSuccess is not
                // caught here.
                if (appResultHandler != null) {
                    appResultHandler.onSuccess(result);
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                if (appResultHandler != null) {
                    return appResultHandler.onFail(jsonObject);
                }
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                if (appResultHandler != null) {
                    return appResultHandler.onFail(jsonObject);
                }
                return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * 昵称
     *
     * @param context
     * @param value
     * @param appResultHandler
     */
    public void changeNickname(final Context context, String value, final AppResultHandler appResultHandler, final String... tag) {
        // Builds the full URL here, because changeValue uses its url argument unchanged. For
        // example, base "B" gives "B/user/changeNickname". The five single-field wrappers differ
        // only in this path.
        changeValue(context, mServiceUrl+"/user/changeNickname", value, appResultHandler, tag);
    }

    /**
     * 个人简介
     *
     * @param context
     * @param value
     * @param appResultHandler
     */
    public void changeIntroduction(final Context context, String value, final AppResultHandler appResultHandler, final String... tag) {
        // The introduction text is sent as the single value field.
        changeValue(context, mServiceUrl+"/user/changeIntroduction", value, appResultHandler, tag);
    }

    /**
     * 性别
     *
     * @param context
     * @param value
     * @param appResultHandler
     */
    public void changeGender(final Context context, String value, final AppResultHandler appResultHandler, final String... tag) {
        // The gender is passed as a String. No mapping or validation happens here.
        changeValue(context, mServiceUrl+"/user/changeGender", value, appResultHandler, tag);
    }

    /**
     * 头像
     *
     * @param context
     * @param value
     * @param appResultHandler
     */
    public void changePhoto(final Context context, String value, final AppResultHandler appResultHandler, final String... tag) {
        // Sends the photo value as text through changeValue, not as a file upload.
        changeValue(context, mServiceUrl+"/user/changePhoto", value, appResultHandler, tag);
    }

    /**
     * 详细地址
     *
     * @param context
     * @param value
     * @param appResultHandler
     */
    public void changeAddressDetail(final Context context, String value, final AppResultHandler appResultHandler, final String... tag) {
        // Sends to the same relative path as ADDRESS_DETAIL_URL, but here with the base URL and a
        // leading slash.
        changeValue(context, mServiceUrl+"/user/changeAddressDetail", value, appResultHandler, tag);
    }

    /**
     * 修改一项数据的value
     *
     * @param context
     * @param url
     * @param value
     * @param appResultHandler
     */
    public void changeValue(final Context context, String url, String value, final AppResultHandler appResultHandler, final String... tag) {
        // url is used as given, with no base URL added, so a caller passing a relative path must
        // prefix mServiceUrl itself. The value is wrapped in EditFieldValueParams and posted.
        final String tag1 = (tag != null && tag.length > 0) ? tag[0] : null;
        EditFieldValueParams params = new EditFieldValueParams();
        params.setValue(value);
        AppHttpUtils.postJson(context, url, params, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                if (null != appResultHandler) {
                    // The caller's onSuccess is not wrapped in a try/catch, so an exception thrown
                    // there propagates into AppHttpUtils's callback.
                    appResultHandler.onSuccess(result);
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                if (appResultHandler != null) {
                    // The caller is told through the no-argument onFail, and the default handling
                    // then always runs.
                    appResultHandler.onFail();

                }
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                if (appResultHandler != null) {
                    appResultHandler.onFail();
                }
                return super.onSysFail(jsonObject);
            }
        },tag1);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param appResultHandler
     */
    public void getUserBaseDTO(final Context context, final AppResultHandler appResultHandler) {
        // Sends an empty BaseParams with no tag. Only onSuccess is overridden, so on failure the
        // caller's handler is never called and the base class's default handling alone runs.
        BaseParams params = new BaseParams();
        AppHttpUtils.postJson(context, mServiceUrl+"/user/getUserBaseDTO", params, new AppHttpResultHandler<JsonObject>() {

            @Override
            public void onSuccess(JsonObject result, JsonObject jsonObject) {
                if (null != appResultHandler) {
                    appResultHandler.onSuccess(result);
                }
            }
        });
    }

    /**
     * 获取注册站点名称列表
     * @param context 上下文
     * @param appResultHandler
     */

    public void getRegistrationSite(final Context context, final AppHttpResultHandler<List<String>> appResultHandler) {
        // A GET with no body. The inner handler is typed Object, so the list is parsed here rather
        // than by AppHttpUtils. An empty string is passed as the tag, not null.
        AppHttpUtils.getJson(context, mServiceUrl+"/tongplatform/base/user-info/v1/user/list-register-site-name", new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                if (null != appResultHandler) {
                    // The raw result is turned back into its string form and parsed with a
                    // TypeToken, because a List<String> type cannot be given as a plain Class. The
                    // response jsonObject is forwarded unchanged as the second argument.
                    List<String> listData = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    appResultHandler.onSuccess(listData,jsonObject);
                }

            }

            // These overrides only call the base class, so failures never reach the caller's
            // handler; the caller hears only about success.
            @Override
            public boolean onFail(JsonObject jsonObject) {
              return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
              return super.onSysFail(jsonObject);
            }
        },"");
    }

}
