/*
 * Loading dialog for pages, which HttpLoadingDialog builds from the activity and a message.
 */
package com.pelnetro.common.view;

import android.app.Activity;

import com.pelnetro.common.http.HttpLoadingDialog;

/**
 * 页面上的加载框
 */
public class LoadingDialog extends HttpLoadingDialog {

    public LoadingDialog(Activity activity, String message) {
        super(activity, message);
    }
}
