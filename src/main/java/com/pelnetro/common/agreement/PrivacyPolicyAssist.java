/*
 * Decides whether the privacy-policy dialog still has to be shown, keeping the user's agreement
 * and a "dialog was shown" mark in SharedPreferences. Instances come from with(), which copies the
 * privacyPolicyNeedAgree option from the app config. showHomePolicyDialog and
 * showLoginPolicyDialog then check isAggress and, when agreement is missing, record the shown mark
 * and open the home or login dialog. A static switch set by setEnable makes every instance report
 * agreement, which suppresses both dialogs.
 */
package com.pelnetro.common.agreement;

import android.content.Context;

import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.view.HomePagePrivacyPolicyDialog;
import com.pelnetro.common.view.LoginPagePrivacyPolicyDialog;

/**
 * 隐私政策弹窗辅助类
 */

public class PrivacyPolicyAssist {

    private Context context;

    /**
     * Stays false unless the app config holds privacyPolicyNeedAgree; it is passed to the home
     * dialog as its user-check setting.
     */
    private boolean privacyPolicyNeedAgree = false;

    public boolean isPrivacyPolicyNeedAgree() {
        return privacyPolicyNeedAgree;
    }

    public void setPrivacyPolicyNeedAgree(boolean privacyPolicyNeedAgree) {
        this.privacyPolicyNeedAgree = privacyPolicyNeedAgree;
    }

    private PrivacyPolicyAssist(Context context) {
        this.context = context;
    }


    /**
     * 保存 app 是否曾经触发过弹窗的标志
     */
    public static final String HOME_PAGE_IS_SHOW_TIP_TAG = "HOME_PAGE_IS_SHOW_PRIVACY_POLICY_TIP_TAG";
    public boolean homeIsHowTip() {
        return (boolean) SharedPreferencesUtil.get(context, HOME_PAGE_IS_SHOW_TIP_TAG, false);
    }

    public void saveHomePageHowTip() {
        SharedPreferencesUtil.save(context, HOME_PAGE_IS_SHOW_TIP_TAG, true);
    }



    /**
     * Static, so setEnable(false) affects all instances at once and overrides whatever agreement
     * is stored.
     */
    private static boolean  enable = true;
    public void aggress() {
        SharedPreferencesUtil.save(context, USE_IS_AGGRESS__PRIVACY_POLICY_TAG, true);
    }
    public boolean isAggress() {
        if (!enable) {
            return true;
        }
        return (boolean) SharedPreferencesUtil.get(context, USE_IS_AGGRESS__PRIVACY_POLICY_TAG, false);
    }

    public static void setEnable(boolean enable) {
        PrivacyPolicyAssist.enable = enable;
    }



    public static PrivacyPolicyAssist with(Context context) {
        PrivacyPolicyAssist privacyPolicyAssist = new PrivacyPolicyAssist(context);

        // A missing config or key leaves privacyPolicyNeedAgree at false; a non-boolean value
        // throws, is printed, and also leaves it false.
        if (StaticApplication.appConfig == null || !StaticApplication.appConfig.has("privacyPolicyNeedAgree")) {
        } else {
            try {
                privacyPolicyAssist.setPrivacyPolicyNeedAgree(StaticApplication.appConfig.getBoolean("privacyPolicyNeedAgree"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return privacyPolicyAssist;
    }

    public boolean showHomePolicyDialog() {
        boolean result = false;

        // The result is true exactly when the dialog is opened; nothing is shown once aggress()
        // has stored agreement or enable is false.
        if (!isAggress()) {
            result = true;

            saveHomePageHowTip();

            HomePagePrivacyPolicyDialog dialog = new HomePagePrivacyPolicyDialog();
            dialog.setUserCheck(privacyPolicyNeedAgree);
            dialog.show(context);
        }
        return result;
    }

    private boolean isCanCustomerMode() {
        if (StaticApplication.appConfig == null) {
            return true;
        }

        return StaticApplication.getString(StaticApplication.appConfig, "customerMode", "true").equals("true");
    }


    public static final String USE_IS_AGGRESS__PRIVACY_POLICY_TAG = "USE_IS_AGGRESS__PRIVACY_POLICY_TAG";

    public boolean showLoginPolicyDialog() {
        return showLoginPolicyDialog(context);
    }


    public boolean showLoginPolicyDialog(Context context) {
        boolean result = false;
        if (!isAggress()) {
            result = true;
            saveHomePageHowTip();
            LoginPagePrivacyPolicyDialog dialog = new LoginPagePrivacyPolicyDialog();
            // A null argument falls back to the context captured by with().
            dialog.show(context == null ? this.context : context);
        }
        return result;
    }

}
