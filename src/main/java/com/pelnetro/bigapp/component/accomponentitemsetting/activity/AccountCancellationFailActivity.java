/*
 * Shows why the account cannot be cancelled. The text view is built in code, with no layout. It
 * shows the failure message and then the reasons passed by startAction, one per line.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * 账号不能注销时列出原因
 */
public class AccountCancellationFailActivity extends CommonActivity {

    public static void startAction(Context context, ArrayList<String> reasons) {
        Intent intent = new Intent(context, AccountCancellationFailActivity.class);
        // The reasons travel as a string-list extra and are read back under the same "reasons" key
        // in onCreate.
        intent.putStringArrayListExtra("reasons", reasons);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView reasons = new TextView(this);
        reasons.setPadding(40, 40, 40, 40);
        // For example, reasons ["a", "b"] produce the failure message, then "a" and "b" on their
        // own lines.
        reasons.setText(getString(R.string.setting_cancel_failed) + "\n" + StringUtils.join(getIntent().getStringArrayListExtra("reasons"), "\n"));
        setContentView(reasons);
        setCenterTitle("账号注销");
    }
}
