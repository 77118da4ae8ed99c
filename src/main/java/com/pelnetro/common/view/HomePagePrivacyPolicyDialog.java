/*
 * Shows a privacy consent dialog that cannot be cancelled, in two stages. show() reads the
 * privacy_tips.html asset, strips its markup to plain text, puts in the app name and calls
 * setDialog; if the asset is empty, it switches PrivacyPolicyAssist off and shows no dialog.
 * Refusing the first prompt replaces it with a second prompt, and refusing that one sets dontAgree
 * and finishes the Activity. Agreeing records consent through PrivacyPolicyAssist and notifies the
 * router subject. A second text line carries two links, to the privacy policy and the user
 * agreement, opened from bundled files when offline or from platform URLs when online.
 */
package com.pelnetro.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appcan.router.RouterCallback;
import com.appcan.router.Subject;
import com.appcan.router.SubjectTable;
import com.pelnetro.common.R;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.ResourceManager;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

public class HomePagePrivacyPolicyDialog {

    private String clickMessage = "《隐私政策》";
    private String userAgreement = "《用户协议》";

    /**
     * When true before setDialog runs, a check image is shown, and the ok view then accepts only
     * once that image is selected.
     */
    private boolean isUserCheck = false;
    private String againTipMessage = "您的信息仅用于为您提供服务，【%appName%】会坚决保障您的隐私信息安全。"
            + "\n若您仍不同意本隐私协议，很遗憾我们将无法继续为您提供更多服务。\n";
    /**
     * Field initializers run top to bottom, so clickMessage and userAgreement already hold their
     * values here, and setDialog's indexOf calls find both labels.
     */
    private String tipMessage = "您可以阅读完整版" + clickMessage + "和" + userAgreement
            + "了解详细信息";
    private String title = "温馨提示";
    /**
     * Set on the first show() and never reset, so each instance shows at most once through show().
     * showPolicyAgain calls setDialog directly and skips this guard.
     */
    private boolean isShow = false;
    /**
     * Set only by the refuse button of the second prompt, just before the Activity is finished.
     */
    private boolean dontAgree = false;

    public boolean isDontAgree() {
        return dontAgree;
    }

    public void setDontAgree(boolean dontAgree) {
        this.dontAgree = dontAgree;
    }

    public boolean isUserCheck() {
        return isUserCheck;
    }

    public void setUserCheck(boolean userCheck) {
        isUserCheck = userCheck;
    }

    public void show(Context context) {
        if (isShow) {
            return;
        }
        isShow = true;
        // On an empty asset, isShow stays true, so later calls to show() on this instance also do
        // nothing.
        String content = FileUtil.getFromAssets(context, "privacy_tips.html");
        if (StringUtils.isEmpty(content)) {
            PrivacyPolicyAssist.setEnable(false);
        } else {
            // toString() on the Spanned drops all HTML links and styling, so the message shows as
            // plain text.
            content = (Html.fromHtml(content)).toString().replace("%appName%",
                    StaticApplication.getAppName());
            setDialog(context, content, false);
        }

    }


    /**
     * Holds the dialog built most recently, so showPolicyAgain can dismiss the first prompt before
     * it builds the second.
     */
    private CustomDialog customDialog;


    /**
     * againTip picks the stage: false gives the first prompt, whose refuse button opens the
     * second; true gives the final prompt, whose refuse button quits.
     */
    public void setDialog(Context context, String message, boolean againTip) {
        // Reset each call, because the same field may still hold the second-prompt title from an
        // earlier call.
        title = "温馨提示";
        String negativeString;
        String positiveString;
        if (againTip) {
            title = "隐私协议提示";
            negativeString = "不同意并退出";
            positiveString = "同意并继续";
        } else {
            negativeString = "不同意";
            positiveString = "同意";
        }
        customDialog = new CustomDialog.Builder(context)
                .setLayoutId(R.layout.pop_privacy_policy_dialog_single_title)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // If the context is not an Activity, the final refuse button does nothing
                        // and the dialog stays up.
                        if (againTip) {
                            if (context instanceof Activity) {
                                setDontAgree(true);
                                ((Activity) context).finish();

                            }
                        } else {
                            showPolicyAgain(context);
                        }
                    }
                })
                .setPositiveButton(positiveString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Records consent before notifying, so listeners that react to the notice
                        // see the agreement as already stored.
                        PrivacyPolicyAssist.with(context).aggress();
                        noticeAggress();
                    }
                })
                .create();
        // Back and outside touches are blocked, so the user has to press one of the buttons.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        final TextView pop_dialog_content = customDialog.findViewById(R.id.pop_dialog_content);
        pop_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        pop_dialog_content.setText(message);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tipMessage);
        // For tipMessage "您可以阅读完整版《隐私政策》和《用户协议》了解详细信息", the prefix is 8 characters, so start is 8
        // and the span covers 8 to 14, since clickMessage is 6 characters long.
        int start = tipMessage.indexOf(clickMessage);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (context instanceof Activity) {
                    // With no network, the bundled secret_protocol.html is opened; otherwise the
                    // privacy-agreement article URL from CommonConfig is loaded.
                    if (!SystemUtils.isNetConnected(context)) {
                        ArticleDetailActivity.startAction(((Activity) context), true, true,
                                "secret_protocol.html", "隐私政策");
                    } else {
                        ArticleDetailActivity.startPolicyPage(((Activity) context), true,
                                "secret_protocol.html", "隐私政策",
                                CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));
                    }
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the brand colour with no underline.
                ds.setColor(ResourceManager.getColor(context, R.color.brandColor));
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(clickableSpan, start, start + clickMessage.length(), 0);


        // Following the same example, userStart is 15, just after "和", and the span covers 15 to
        // 21.
        int userStart = tipMessage.indexOf(userAgreement);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (context instanceof Activity) {
                    if (!SystemUtils.isNetConnected(context)) {
                        ArticleDetailActivity.startAction(((Activity) context), true, true,
                                "user_service_agreement.html", "用户协议");
                    } else {
                        ArticleDetailActivity.startAction(((Activity) context), "", true,
                                CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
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
        ssb.setSpan(clickableSpan1, userStart, userStart + userAgreement.length(), 0);
        final TextView pop_dialog_content2 = customDialog.findViewById(R.id.pop_dialog_content2);
        pop_dialog_content2.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured box from flashing over a link when it is
        // pressed.
        pop_dialog_content2.setHighlightColor(
                context.getResources().getColor(android.R.color.transparent));
        pop_dialog_content2.setText(ssb);
        // In check mode, this replaces the click handler of the ok view, so consent needs the
        // check image selected first; otherwise a toast asks the user to tick it.
        if (isUserCheck) {
            final ImageView aggare_check_iv = customDialog.findViewById(R.id.aggare_check_iv);
            aggare_check_iv.setVisibility(View.VISIBLE);
            aggare_check_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    aggare_check_iv.setSelected(!aggare_check_iv.isSelected());
                }
            });
            customDialog.findViewById(R.id.pop_dialog_ok)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!aggare_check_iv.isSelected()) {
                                ToastUtils.show(context, "请勾选同意协议");
                                return;
                            }
                            // Same consent steps as the positive button, then the dialog is
                            // dismissed; any exception from dismiss is ignored.
                            PrivacyPolicyAssist.with(context).aggress();
                            noticeAggress();
                            try {
                                if (customDialog.isShowing()) {
                                    customDialog.dismiss();
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
        }

    }

    /**
     * Looks up the router subject for the privacy-policy consent and notifies it with Result(0,
     * "", true). A null subject means no listener has registered, so nothing is sent; exceptions
     * go to BugReporter.
     */
    private void noticeAggress() {
        try {
            Subject subject = SubjectTable.getInstance()
                    .getSubject("PrivacyPolicy", "noticeUserAggress");
            if (subject != null) {
                subject.notify(new RouterCallback.Result(0, "", true));
            }
        } catch (Exception e) {
            BugReporter.getInstance().postException(e);
        }
    }

    /**
     * Dismisses the first prompt and builds the second stage with the app name put into
     * againTipMessage.
     */
    private void showPolicyAgain(Context context) {
        customDialog.dismiss();
        setDialog(context, againTipMessage.replace("%appName%", StaticApplication.getAppName()),
                true);
    }
}
