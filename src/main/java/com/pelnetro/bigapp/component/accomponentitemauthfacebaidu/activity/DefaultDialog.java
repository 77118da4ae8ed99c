/*
 * Wraps an AlertDialog behind a builder. The private constructor means instances come only from
 * Builder. Builder sets the title, message and negative button on one dialog made in its
 * constructor. create returns that same dialog, so calling it twice gives one instance, and create
 * does not show it.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfacebaidu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message dialog with one button. */
public class DefaultDialog extends AlertDialog {

    private DefaultDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final DefaultDialog dialog;

        public Builder(Context context) {
            dialog = new DefaultDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public DefaultDialog create() {
            return dialog;
        }
    }
}
