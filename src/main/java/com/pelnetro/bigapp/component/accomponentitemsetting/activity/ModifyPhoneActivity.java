/*
 * Screen that confirms the user's identity before changing the bound phone, either by an SMS code
 * sent to the current phone or by the login password. Both paths open ModifyNewPhoneActivity and
 * finish this screen. The current phone comes from the login session; if there is no session, it
 * comes from the login component through the router. An SMS code is requested only after an image
 * captcha succeeds. A one-second Handler message chain then counts down before the code can be
 * requested again.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentitemsetting.params.CheckPasswordParams;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import view.ImageCaptchCreateDialog;

/**
 * 修改绑定手机
 */
public class ModifyPhoneActivity extends CommonActivity {

	/**
	 * Message code that drives each one-second countdown tick.
	 */
	protected static final int MSG_REFRESH_CODE = 0;

	BaseInputLinearLayout inputPhone;

	TextView buttonOk;

	/**
	 * 原手机号
	 */
	protected TextView textOldPhone;

	protected String oldPhone;

	protected BaseInputLinearLayout inputCode;

	/**
	 * Each MSG_REFRESH_CODE message calls refreshSeconds, which posts the next message one second
	 * later until the count runs out, so the messages form a repeating timer.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_REFRESH_CODE) {// 刷新验证码
				refreshSeconds();
			}
		}
	};

	// 验证码
	private TextView textCode;
	/**
	 * Seconds left before a new code can be requested. It is set back to 60 whenever a countdown
	 * ends or is restored.
	 */
	private int leftSeconds = 60;
	private EditText et_password;
	protected ImageCaptchCreateDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		bindViews();
		// Loads a captcha ahead of time so one is ready when the user taps the get-code label.
		initImageDialogBuild();
	}

	private void initImageDialogBuild(){
		builder = new ImageCaptchCreateDialog.Builder(this);
		builder.preloadImageCaptcha();
	}

	private void bindViews() {
		setCenterTitle(R.string.modify_phone);
		buttonOk = findViewById(R.id.button_ok);
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

		inputPhone = findViewById(R.id.layout_input);

		inputCode = findViewById(R.id.input_code);

		// One watcher is shared by both inputs, so any edit in either field re-runs
		// validateSubmit.
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				validateSubmit();
			}
		};

		inputCode.getEditText().addTextChangedListener(textWatcher);
		inputPhone.getEditText().addTextChangedListener(textWatcher);

		textOldPhone = findViewById(R.id.text_old_phone);
		// 获取用户登录信息
		if (AppSessionUtils.getInstance().isLogin(this)) {
			oldPhone = AppSessionUtils.getInstance().getLoginInfo(this)
					.getPhone();
		} else {
			// The login component is invoked through the router; once it reports true, the
			// callback reads the new session and fills in oldPhone and its masked label.
			ACRouter.getACRouter().getmClient()
					.invoke(this, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
						@Override
						public void callback(
								RouterCallback.Result<Boolean> result) {
							if (result.getData()) {
								oldPhone = AppSessionUtils.getInstance()
										.getLoginInfo(ModifyPhoneActivity.this)
										.getPhone();
								textOldPhone.setText(StringUtils.getPhoneStar(oldPhone));
							}
						}
					});
		}

		// This runs at once in both branches; when not logged in, oldPhone is still unset here and
		// the login callback sets the label later.
		textOldPhone.setText(StringUtils.getPhoneStar(oldPhone));

		textCode = findViewById(R.id.text_code);
		textCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有填写手机号
				if (StringUtils.isEmpty(textOldPhone.getText())) {
					ToastUtils.show(getApplicationContext(), "请输入手机号");
					return;
				}

				sendVertifyCode();
			}
		});

		findViewById(R.id.pwd_verify_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPasswordDialog();
			}
		});

	}

	/**
	 * The button is disabled first and re-enabled only when both checks pass. Because this runs
	 * after every edit, a toast appears on each edit while a field is empty.
	 */
	public void validateSubmit() {
		buttonOk.setEnabled(false);

		// 没有填写手机号
		if (StringUtils.isEmpty(textOldPhone.getText())) {
			ToastUtils.show(getApplicationContext(), "请输入手机号");
			return;
		}

		// 验证码为空
		if (StringUtils.isEmpty(inputCode
				.getEditTextContent())) {
			ToastUtils.show(getApplicationContext(), "请输入验证码");
			return;
		}

		buttonOk.setEnabled(true);
	}

	/**
	 * 发送验证码
	 */
	public void sendVertifyCode() {
		// The SMS request runs inside the captcha success callback, with the captcha answer built
		// from repDataDTO and times by ImageCaptchCreateDialog.getCode.
		ImageCaptchCreateDialog imageCaptchCreateDialog = builder
				.setImageVerificationCallback(new ImageCaptchCreateDialog.ImageVerificationCallback() {
					@Override
					public void success(RepDataDTO repDataDTO, float times) {
						super.success(repDataDTO, times);
						// 发送验证码
						AppUserAPI.getInstance(CommonConfig.getServiceUrl()).getCommonVertifyCode(getApplicationContext(), oldPhone,
								ImageCaptchCreateDialog.getCode(repDataDTO, times),
								new AppResultHandler() {
									@Override
									public boolean onSuccess(Object result) {
										// 60秒后重试
										mHandler.removeMessages(MSG_REFRESH_CODE);
										// Removing pending ticks before sending one stops two
										// timer chains from running at once. The first tick turns
										// 60 into 59 and shows "59秒后重试".
										mHandler.sendEmptyMessage(MSG_REFRESH_CODE);
										return super.onSuccess(result);
									}

									@Override
									public boolean onFail() {
										// 获取失败
										initSeconds();
										return super.onFail();
									}
								}, getString(R.string.loading));
					}
				}).create();
		// Back presses and outside touches cannot cancel the captcha dialog.
		imageCaptchCreateDialog.setCancelable(false);
		imageCaptchCreateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				//保证每次消失都会加载新的验证码
				builder.preloadImageCaptcha();
			}
		});
		imageCaptchCreateDialog.show();
	}

	public void initSeconds() {
		leftSeconds = 0;

		refreshSeconds();
	}

	/**
	 * The checks from validateSubmit are repeated here, so no request is sent with an empty code,
	 * whatever state the button is in.
	 */
	public void submit() {

		// 没有填写手机号
		if (StringUtils.isEmpty(textOldPhone.getText())) {
			ToastUtils.show(getApplicationContext(), "请输入手机号");
			return;
		}

		// 验证码为空
		if (StringUtils.isEmpty(inputCode
				.getEditTextContent())) {
			ToastUtils.show(getApplicationContext(), "请输入验证码");
			return;
		}

		// 修改手机
		AppUserAPI.getInstance(CommonConfig.getServiceUrl()).commonCodeVeritfy(
				getApplicationContext(), oldPhone,
				inputCode.getEditTextContent(), new AppResultHandler() {
					@Override
					public boolean onSuccess(Object result) {
						super.onSuccess(result);
						Intent intent = new Intent(ModifyPhoneActivity.this, ModifyNewPhoneActivity.class);
						startActivity(intent);
						finish();
						return true;
					}
				}, getString(R.string.loading));

	}

	/**
	 * The count is decremented before it is tested. From 2 it becomes 1, which schedules a tick
	 * and shows "1秒后重试"; the next tick reaches 0 and re-enables the label.
	 */
	private void refreshSeconds() {

		if (--leftSeconds <= 0) {
			textCode.setText("重新获取");
			textCode.setEnabled(true);

			leftSeconds = 60;

			mHandler.removeMessages(MSG_REFRESH_CODE);
		} else {
			mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CODE, 1000);

			textCode.setText(leftSeconds + "秒后重试");
			textCode.setEnabled(false);
		}
	}

	/**
	 * Unlike the end-of-countdown branch, this stops the timer and shows the default get-code text
	 * rather than "重新获取".
	 */
	protected void restoreSeconds() {

		textCode.setText(getString(R.string.get_validate_code));
		textCode.setEnabled(true);

		leftSeconds = 60;

		mHandler.removeMessages(MSG_REFRESH_CODE);
	}

	@Override
	protected void onDestroy() {
		// Pending ticks are dropped so the handler does not touch views after the activity is
		// destroyed.
		mHandler.removeMessages(MSG_REFRESH_CODE);
		super.onDestroy();
	}

	/**
	 * 显示密码输入对话框
	 */
	private void showPasswordDialog() {
		CustomDialog dlg = new CustomDialog.Builder(mCommonContext)
				.setLayoutId(R.layout.setting_pop_dialog_account_auth)
				.setTitle("操作前需要验证你的登录密码")
				.setMessage("如果未设置密码，请至账号安全中心设置登录密码；如果忘记密码，请至账号安全中心找回密码。")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						checkPassword();
					}
				})
				.create();
		// The password field is looked up from the created dialog, and checkPassword reads it when
		// the positive button is clicked.
		et_password = dlg.findViewById(R.id.et_password);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}

	private void checkPassword() {
		// Surrounding whitespace is trimmed, so a password of only spaces counts as empty.
		String password = et_password.getText().toString().trim();
		if (StringUtils.isEmpty(password)) {
			ToastUtils.show(mCommonContext, "请输入登录密码");
			return;
		}

		CheckPasswordParams params = new CheckPasswordParams();
		// The request carries the result of SystemUtils.getPwdSecret, not the typed password.
		String pwd = SystemUtils.getPwdSecret(password);
		params.setPwd(pwd);
		AppHttpUtils.postJson(mCommonContext, CommonConfig.getServiceUrl() + "/tongplatform/base/user-sso/v1/user/check-pwd",
				params,
				new AppHttpResultHandler<Object>() {
					@Override
					public void onSuccess(Object obj, JsonObject dataJsonObject) {
						super.onSuccess(obj, dataJsonObject);
						// Success here takes the same route as the SMS path: it opens the
						// new-phone screen and finishes this one.
						Intent intent = new Intent(ModifyPhoneActivity.this, ModifyNewPhoneActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public boolean onFail(JsonObject errorJsonObj) {
						return super.onFail(errorJsonObj);
					}

					@Override
					public boolean onSysFail(JsonObject errorJsonObj) {
						// System failures go through the same handling as ordinary failures.
						return onFail(errorJsonObj);
					}
				}, getString(R.string.loading)
		);
	}

}
