/*
 * Shows a fixed message in a ProgressDialog.
 */
package com.pelnetro.common.http;

import android.app.ProgressDialog;
import android.content.Context;

/** A modal dialog with a message, shown while a request runs. */
public class HttpLoadingDialog extends ProgressDialog {

    public HttpLoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        // Neither the back key nor an outside tap can dismiss it, so the caller must dismiss it
        // when the request ends.
        setCancelable(false);
    }
}
