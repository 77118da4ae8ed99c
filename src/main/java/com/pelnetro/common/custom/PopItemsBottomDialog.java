/*
 * Shows one centred text row per DialogBean in a vertical list anchored to the bottom of the
 * window. A row tap runs that bean's listener and then closes the dialog.
 */
package com.pelnetro.common.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的选项列表，点选一项后执行它的点击事件并关闭
 */
public class PopItemsBottomDialog extends Dialog {
    private final LinearLayout itemsLayout;

    public static class DialogBean {
        private String text;
        private View.OnClickListener onClickListener;

        public void setText(String text) {
            this.text = text;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    public PopItemsBottomDialog(Activity activity) {
        super(activity);
        itemsLayout = new LinearLayout(activity);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(itemsLayout);
        // Setting gravity on the window, not the layout, places the whole dialog at the bottom of
        // the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setData(List<DialogBean> data) {
        // Clears the old rows, so each call replaces the list instead of appending to it.
        itemsLayout.removeAllViews();
        for (final DialogBean bean : data) {
            TextView item = new TextView(getContext());
            item.setText(bean.text);
            item.setGravity(Gravity.CENTER);
            // Raw pixels, not dp, so the height of the rows varies with screen density.
            item.setPadding(0, 36, 0, 36);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every bean needs a listener; a null one makes the tap throw before dismiss
                    // runs.
                    bean.onClickListener.onClick(v);
                    dismiss();
                }
            });
            itemsLayout.addView(item);
        }
    }
}
