/*
 * Text field with a clear icon. Construction inflates the layout through init, which must end by
 * calling initView. initView finds the two views, applies the hint and input type from the
 * attributes, makes the icon empty the field, and refreshes the icon through focusChange after
 * each text change.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnetro.common.R;
import com.pelnetro.common.utils.ValidUtils;

/**
 * 带清除图标的输入控件。子类可重写 init 换用自己的布局，布局中须含 base_input_et 和 base_input_clear_iv，
 * 再调用 initView
 */
public class BaseInputLinearLayout extends LinearLayout {
    protected EditText mInputET;
    protected View mIconClearInput;

    public BaseInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs from the constructor, so when a subclass overrides it, the subclass's own
        // fields are not yet initialised.
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_view_base_input, this);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        mInputET = findViewById(R.id.base_input_et);
        mIconClearInput = findViewById(R.id.base_input_clear_iv);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UInput);
        mInputET.setHint(array.getString(R.styleable.UInput_android_hint));
        // -1 marks an absent attribute, which leaves the input type set in the layout.
        int inputType = array.getInt(R.styleable.UInput_android_inputType, -1);
        if (inputType != -1) {
            mInputET.setInputType(inputType);
        }
        // The TypedArray must be recycled once read; the values above have already been applied.
        array.recycle();
        mIconClearInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides the icon again because the field is
                // then empty.
                mInputET.setText("");
            }
        });
        mInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text changes refresh the icon here; a focus change on its own needs an
                // outside call to focusChange.
                focusChange(mInputET.hasFocus());
            }
        });
    }

    public EditText getEditText() {
        return mInputET;
    }

    public String getEditTextContent() {
        return mInputET.getText().toString().trim();
    }

    /**
     * @return 输入的手机号，格式不对时为 ""
     */
    public String getPhoneValidStr() {
        String phone = getEditTextContent();
        return ValidUtils.isPhoneValid(phone) ? phone : "";
    }

    /**
     * 有焦点且有内容时显示清除图标
     */
    public void focusChange(boolean hasFocus) {
        // INVISIBLE rather than GONE keeps the icon's space, so the field doesn't shift when the
        // icon appears.
        mIconClearInput.setVisibility(hasFocus && mInputET.length() > 0 ? VISIBLE : INVISIBLE);
    }

    public void setHint(int resId) {
        mInputET.setHint(resId);
    }
}
