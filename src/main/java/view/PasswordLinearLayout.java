/*
 * Turns the shared input layout into a masked password field with a rule-checked getter.
 */
package view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.pelnetro.common.view.BaseInputLinearLayout;

/**
 * 密码输入控件
 */
public class PasswordLinearLayout extends BaseInputLinearLayout {

    public PasswordLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // Set after super.initView, so it replaces whatever input type the base applied.
        mInputET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * @return 符合规则（不超过 20 位且不含空白）的密码，否则为 ""
     */
    public String getPasswordWithRule() {
        String password = mInputET.getText().toString();
        // For example, "abc 12" yields "" because of the space, and an empty field also yields "".
        return password.matches("\\S{1,20}") ? password : "";
    }
}
