/*
 * Provides a compound input view for a numeric verification code. init inflates the layout, limits
 * the field to six digits and reads the button colour, then the constructor builds a countdown
 * timer and wires the focus listener. Callers request a code through one of the API methods or
 * getVertifyCode. On success each one focuses the input and starts the shared verifyCodeTimer,
 * whose ticks keep the button disabled with a remaining-time label; on failure the button is
 * re-enabled. isCountDownTimerFinish tracks whether a countdown is running, so
 * setGetVerifyCodeBTCanClick leaves the button disabled mid-countdown.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.core.entity.params.base.FieldsParams;
import com.pelnetro.innochina.core.entity.params.base.PhoneParams;

import java.util.HashMap;

/**
 * 类描述：输入验证码的控件
 */
public class VerifyCodeLinearLayout extends BaseInputLinearLayout {

    public enum VerifyCodeType {
        REGISTER,
        GETPASSWORD
    }//动态验证码的类型

    private Context mContext;
    private Button mGetVerifyCodeBT;//获取验证码按钮
    private String mPhone;//手机号码暂时
    /**
     * Button text colour read in init from the verifytextColor attribute, falling back to
     * brandColor; restored whenever the button becomes clickable again.
     */
    private int mDefaultColor;

    /**
     * Defaults for the built-in timer: 60 000 ms in total, ticking every 1 000 ms.
     */
    private final int MAX_COUNT_TIME = 60 * 1000;
    private final int MIN_COUNT_TIME = 1 * 1000;
    private CountDownTimer verifyCodeTimer;


    private boolean mIsPhoneExit = false;//输入的用户名没有被注册
    private boolean mValidatePhoneReg = false;//用户名是否符合手机验证规则
    /**
     * Set to false on every tick and to true in onFinish; setGetVerifyCodeBTCanClick checks it so
     * that a running countdown keeps the button disabled.
     */
    private boolean isCountDownTimerFinish = true;//定时器是否结束 时间到了 可重新发送验证码

    /**
     * The timer is built before bindView, and bindView expects init to have already set
     * mGetVerifyCodeBT and mInputET, otherwise its calls would throw.
     */
    public VerifyCodeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //默认计时器：60秒，每秒刷新一次
        verifyCodeTimer = new CountDownTimer(MAX_COUNT_TIME, MIN_COUNT_TIME) {
            @Override
            public void onTick(long l) {
                // The remaining milliseconds are truncated to whole seconds: l = 59 400 gives 59
                // and the label "00:59", while 5 400 gives "00:5" because the value is not
                // zero-padded.
                int second = (int) (l / 1000L);

                if (second > 60) {
                    int minues = second / 60;
                    int seconds = second % 60;
                    mGetVerifyCodeBT.setText(minues + ":" + seconds);
                } else {
                    mGetVerifyCodeBT.setText("00:" + second);
                }

                // Every tick re-applies the disabled colour and state, so a call that enables the
                // button mid-countdown is undone within one interval.
                mGetVerifyCodeBT.setTextColor(ContextCompat.getColor(mContext, R.color.brandColor_unabled));
                mGetVerifyCodeBT.setEnabled(false);
                isCountDownTimerFinish = false;
            }

            @Override
            public void onFinish() {
                // Marking the countdown finished first lets setGetVerifyCodeBTCanClick enable the
                // button again; the label then switches to the retrieve text in the default
                // colour.
                isCountDownTimerFinish = true;
                mGetVerifyCodeBT.setText(R.string.login_retrieve);
                mGetVerifyCodeBT.setTextColor(mDefaultColor);
                mGetVerifyCodeBT.setEnabled(true);
            }
        };
        mContext = context;
        bindView();
    }


    /**
     * The button starts disabled until a phone number is passed to setGetVerifyCodeBTCanClick; the
     * focus listener toggles the clear icon.
     */
    private void bindView() {
        mGetVerifyCodeBT.setEnabled(false);
        mInputET.setOnFocusChangeListener(mVerifyCodeETFocusListener);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.custom_view_verify_code_linearlayout, this);
        super.initView(context, attrs);
        mInputET.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Together with the number input type, this keeps entries to at most six digits, matching
        // the length check in getVerifyCodeWithRule.
        mInputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//控制字长数
        mGetVerifyCodeBT = (Button) findViewById(R.id.view_input_verify_code_get_bt);
        // The styled attributes are recycled right after the colour is read, as TypedArray
        // requires.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UInput);
        mDefaultColor = array.getColor(R.styleable.UInput_verifytextColor, context.getResources().getColor(R.color.brandColor));
        array.recycle();
        mGetVerifyCodeBT.setTextColor(mDefaultColor);
    }

    //暂时采用从外面传进phone、type等参数
    public void setPhone(String phone) {
        mPhone = phone;
    }

    //设置最大计时器的时间
    public void setMaxCountTime(long millisInFuture, long countDownInterval) {
        // Replaces the default timer; later start calls in the request handlers use this one,
        // whose labels are in minutes and seconds.
        verifyCodeTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long l) {
                // Example: 125 000 ms left gives 125 s, which is above 60 and is shown as 2
                // minutes 5 seconds; 45 000 ms shows 45 seconds.
                int second = (int) (l / (1 * 1000));

                if (second > 60) {//这个时候得设为分到秒
                    int minues = second / 60;
                    int seconds = second % 60;
                    mGetVerifyCodeBT.setText(minues + "分" + seconds + "秒后重试");
                } else {
                    mGetVerifyCodeBT.setText((second) + "秒后重试");
                }

                mGetVerifyCodeBT.setTextColor(ContextCompat.getColor(mContext, R.color.brandColor_unabled));
                mGetVerifyCodeBT.setEnabled(false);
                isCountDownTimerFinish = false;
            }

            @Override
            public void onFinish() {
                isCountDownTimerFinish = true;
                mGetVerifyCodeBT.setText("重新获取");
                mGetVerifyCodeBT.setTextColor(mDefaultColor);
                mGetVerifyCodeBT.setEnabled(true);
            }
        };
    }

    public CountDownTimer getVerifyCodeTimer(){
        return verifyCodeTimer;
    }

    /**
     * Stores the phone and enables the button only when no countdown is running; during one, the
     * ticks keep it disabled anyway.
     */
    public void setGetVerifyCodeBTCanClick(String phone) {
        mPhone = phone;
        if(isCountDownTimerFinish){
            mGetVerifyCodeBT.setEnabled(true);
            mGetVerifyCodeBT.setTextColor(mDefaultColor);
        }
    }

    /**
     * Disables the button in grey unconditionally, even mid-countdown; the next onFinish
     * re-enables it regardless.
     */
    public void setGetVerifyCodeBTNotClick(){
        mGetVerifyCodeBT.setEnabled(false);
        mGetVerifyCodeBT.setTextColor(ContextCompat.getColor(mContext,R.color.textGrey));
    }

    public Button getGetVerifyCodeBT() {
        return mGetVerifyCodeBT;
    }

    public EditText getVerifyCodeET() {
        return getEditText();
    }

    public String getVerifyCode() {
        return getEditTextContent();
    }

    /**
     * Returns the entered code only when it is exactly six characters long, otherwise an empty
     * string: "12345" yields "".
     */
    public String getVerifyCodeWithRule() {
        String code = getVerifyCode();
        if (!TextUtils.isEmpty(code) && code.length() == 6) {
            return code;
        }
        return "";
    }

    /**
     * Applies the same six-character rule as getVerifyCodeWithRule, returned as a boolean.
     */
    public boolean isVerifyCodeWithRule() {
        //判读是否符合验证码规则的
        String code = getVerifyCode();
        if (!TextUtils.isEmpty(code) && code.length() == 6) {
            return true;
        }
        return false;
    }


    /**
     * Wraps the phone in a single-entry map under the key "phone".
     */
    private FieldsParams getFieldsParams(String phone) {
        FieldsParams fieldsParams = new FieldsParams();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        fieldsParams.setFieldMap(params);
        return fieldsParams;
    }

    /**
     * The clear icon is visible only while the field has focus and is non-empty; losing focus
     * always hides it.
     */
    private OnFocusChangeListener mVerifyCodeETFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {    //对验证码输入框的焦点监听
            if (hasFocus) {
                if (!getVerifyCode().equals("")) {
                    mIconClearInput.setVisibility(VISIBLE);
                } else {
                    mIconClearInput.setVisibility(INVISIBLE);
                }
            } else {
                mIconClearInput.setVisibility(INVISIBLE);
            }
        }
    };

    /**
     * Requests a forgot-password code with the loading text from R.string.loading. On success it
     * runs the base handler first, then focuses the input and starts the countdown; on failure it
     * re-enables the button so the user can retry.
     */
    public void getPasswordVerifyCode(String phone, String verifyCodeType,
                                      RepDataDTO repDataDTO, float mScreenWidth, float mScreenHeight) {

        AppUserAPI.getInstance(CommonConfig.getServiceUrl())
                .getForgotPwdVertifyCode(mContext, verifyCodeType
                        , phone, repDataDTO
                        , mScreenWidth, mScreenHeight
                        , new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object result) {
                        super.onSuccess(result);
                        mInputET.requestFocus();
                        verifyCodeTimer.start();
                        return true;
                    }

                    @Override
                    public boolean onFail() {
                        mGetVerifyCodeBT.setEnabled(true);
                        return super.onFail();
                    }
                }, mContext.getString(R.string.loading));
    }

    /**
     * Builds a handler for requests sent elsewhere, with the same success behaviour; both business
     * and system failures re-enable the button before delegating to the base class.
     */
    public AppHttpResultHandler getSendVerifyCodeHandler() {
        return new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object t, JsonObject ext) {
                    super.onSuccess(t, ext);
                    mInputET.requestFocus();
                    verifyCodeTimer.start();
                }

                @Override
                public boolean onFail(JsonObject error) {
                    mGetVerifyCodeBT.setEnabled(true);
                    return super.onFail(error);
                }

                @Override
                public boolean onSysFail(JsonObject error) {
                    mGetVerifyCodeBT.setEnabled(true);
                    return super.onSysFail(error);
                }
            };
    }

    /**
     * Follows the same flow as getPasswordVerifyCode for the register endpoint, except that
     * onSuccess skips the base handler and returns true directly.
     */
    public void getRegisterVerifyCode(String phone, String verifyCodeType,
                                      RepDataDTO repDataDTO, float mScreenWidth, float mScreenHeight) {
        AppUserAPI.getInstance(CommonConfig.getServiceUrl())
                .getRegisterVertifyCode(mContext, verifyCodeType
                        , phone, repDataDTO
                        , mScreenWidth, mScreenHeight
                        , new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object result) {
                        mInputET.requestFocus();
                        verifyCodeTimer.start();
                        return true;
                    }

                    @Override
                    public boolean onFail() {
                        mGetVerifyCodeBT.setEnabled(true);
                        return super.onFail();
                    }
                }, mContext.getString(R.string.loading));

    }

    /**
     * Follows the same pattern for the common endpoint: success focuses the input and starts the
     * timer, and failure re-enables the button.
     */
    public void getCommonVertifyCode(String phone, String verifyCodeType,
                                      RepDataDTO repDataDTO, float mScreenWidth, float mScreenHeight) {
        AppUserAPI.getInstance(CommonConfig.getServiceUrl())
                .getCommonVertifyCode(mContext, verifyCodeType
                        , phone, repDataDTO
                        , mScreenWidth, mScreenHeight
                        , new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object result) {
                        mInputET.requestFocus();
                        verifyCodeTimer.start();
                        return true;
                    }

                    @Override
                    public boolean onFail() {
                        mGetVerifyCodeBT.setEnabled(true);
                        return super.onFail();
                    }
                }, mContext.getString(R.string.loading));

    }

    /**
     * Sends only bizType and phone, without screen size or RepDataDTO; the callbacks match those
     * of the other request methods.
     */
    public void getBindVertifyCode(Integer bizType, String phone) {
        AppUserAPI.getInstance(CommonConfig.getServiceUrl())
                .getBindVertifyCode(mContext, bizType, phone,
                        new AppResultHandler() {
                            @Override
                            public boolean onSuccess(Object result) {
                                mInputET.requestFocus();
                                verifyCodeTimer.start();
                                return true;
                            }

                            @Override
                            public boolean onFail() {
                                mGetVerifyCodeBT.setEnabled(true);
                                return super.onFail();
                            }
                        }, mContext.getString(R.string.loading));
    }

    /**
     * 根据url和手机号码获取动态验证码
     *
     * @param url  后台请求链接
     * @param args 其他参数，如loading的内容
     */
    public void getVertifyCode(String url, String phone,final AppHttpResultHandler appHttpResultHandler, String... args) {
        // Only the first optional argument is used, as the loading text; with none, it stays null.
        String loading = null;
        if (args != null && args.length > 0) {
            loading = args[0];
        }

        PhoneParams params = new PhoneParams();
        params.setPhone(phone);
        // The caller's handler runs first, then the input gains focus and the countdown begins.
        AppHttpUtils.postJson(mContext, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject ext) {
                if(appHttpResultHandler != null){
                    appHttpResultHandler.onSuccess(result,ext);
                }
                mInputET.requestFocus();
                verifyCodeTimer.start();
            }

            @Override
            public boolean onFail(JsonObject error) {
                // Re-enables the button first. If the caller gave a handler, that handler alone
                // deals with the error and true is returned; otherwise a non-empty string message
                // field is shown as a toast and false is returned.
                mGetVerifyCodeBT.setEnabled(true);
                if(appHttpResultHandler != null){
                    appHttpResultHandler.onFail(error);
                    return true;
                }
                if(error != null && error.get("message") instanceof JsonPrimitive && !StringUtil.isEmpty(error.get("message").getAsString())){
                    ToastUtils.show(mContext,error.get("message").getAsString());
                }
                return false;
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                // System failures only re-enable the button; the caller's handler is not called
                // for them.
                mGetVerifyCodeBT.setEnabled(true);
                return false;
            }
        }, loading);
    }

    private void alertDialog(){
    }
}
