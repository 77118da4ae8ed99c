/*
 * Shows a single privacy notice on the login page that cannot be cancelled, with the app name put
 * into the message. The "同意" button records consent through PrivacyPolicyAssist, and "暂不同意"
 * finishes the Activity. The words clickMessage inside the message become a link to the privacy
 * statement, opened from a bundled file when offline or from a platform URL when online. Like the
 * home-page dialog, an isShow flag limits each instance to a single show.
 */
package com.pelnetro.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.utils.ResourceManager;
import com.pelnetro.common.utils.SystemUtils;

public class LoginPagePrivacyPolicyDialog {

    /**
     * Declared before tipMessage, so the initializer below can append it; it ends the message.
     */
    private String clickMessage = "用户隐私声明";

    private String tipMessage = "尊敬的用户：\n您的信息仅用于为您提供服务，【%appName%】会坚决保障您的隐私信息安全，具体细节也可查看协议详情；"
            + "\n若您仍不同意本隐私协议，很遗憾我们将无法继续为您提供更多服务。\n您可以阅读完整版" + clickMessage;
    private String title = "隐私协议提示";
    /**
     * Never reset, so show() on the same instance has no effect after the first call.
     */
    private boolean isShow = false;

    public void show(Context context) {
        if (isShow) {
            return;
        }
        isShow = true;
        // The app name is put in before indexOf runs, so the span offsets are measured on the text
        // that is actually displayed.
        String msg = tipMessage.replace("%appName%", StaticApplication.getAppName());
        CustomDialog customDialog = new CustomDialog.Builder(context)
                .setLayoutId(R.layout.pop_privacy_policy_dialog_single_title)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PrivacyPolicyAssist.with(context).aggress();
                    }
                })
                .setPositiveButton("暂不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // If the context is not an Activity, declining leaves the app where it is.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .create();
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
        // clickMessage ends msg, so start + clickMessage.length() equals msg.length() and the link
        // runs to the last character.
        int start = msg.indexOf(clickMessage);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (context instanceof Activity) {

                    // With no network, the bundled secret_protocol.html is shown; otherwise the
                    // privacy-agreement article URL from CommonConfig is loaded.
                    if (!SystemUtils.isNetConnected(context)) {
                        ArticleDetailActivity.startAction(((Activity) context), true, true,
                                "secret_protocol.html", "用户隐私声明");
                    }  else {
                        ArticleDetailActivity.startAction(((Activity) context), "", true,
                                CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));

                    }

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceManager.getColor(context, R.color.brandColor));
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(clickableSpan, start, start + clickMessage.length(), 0);
        final TextView pop_dialog_content = customDialog.findViewById(R.id.pop_dialog_content);
        pop_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured box from showing when the link is pressed.
        pop_dialog_content.setHighlightColor(
                ResourceManager.getColor(context, android.R.color.transparent));
        // Shows the spanned copy of the message, so the link can be tapped through
        // LinkMovementMethod.
        pop_dialog_content.setText(ssb);
    }
}
