/*
 * A Builder collects texts and listeners, and create() inflates the chosen layout into a
 * CustomDialog with the curDialog style. It then fills the title, the message and both buttons by
 * id. A button is hidden when no text was set for it, and a tap calls its listener with the
 * button's which-code before dismissing.
 */
package com.pelnetro.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.common.R;

/**
 * A dialog with a title, a message and two buttons, in the default layout or one given by
 * setLayoutId (with the same ids: pop_dialog_title, pop_dialog_content, pop_dialog_cancel,
 * pop_dialog_ok). A button runs its listener, then closes the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.curDialog);
    }

    public static class Builder {
        private final Context context;
        /**
         * Any replacement layout must contain all four ids, or create fails on a null view.
         */
        private int layoutId = R.layout.pop_custom_dialog;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * The resource is turned into text at once through the Builder's context.
         */
        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textRes), listener);
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Content is set before the lookups, since findViewById searches the inflated layout.
            dialog.setContentView(layoutId);
            ((TextView) dialog.findViewById(R.id.pop_dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.pop_dialog_content)).setText(message);
            // A button whose set...Button method was never called has null text and is hidden.
            button(dialog, R.id.pop_dialog_cancel, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            button(dialog, R.id.pop_dialog_ok, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private void button(final CustomDialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
            TextView button = dialog.findViewById(id);
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener can serve both
                    // buttons.
                    listener.onClick(dialog, which);
                }
                // Runs after the listener, so the listener still sees the dialog showing; with a
                // null listener the tap just closes it.
                dialog.dismiss();
            });
        }
    }
}
