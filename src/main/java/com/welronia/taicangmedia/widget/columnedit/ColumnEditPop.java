/*
 * The constructor splits the given columns by itemType, 2 to the optional list and any other value
 * to the selected list, and these two lists are the whole edit state. Each tap changes the bean's
 * itemType, moves it between the lists and rebuilds both ChipGroups from scratch. The dismiss
 * listener joins the two lists into a new list, so the caller gets back its own beans, changed in
 * place, in their new order.
 */
package com.welronia.taicangmedia.widget.columnedit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.chip.ChipGroup;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.bean.HomeAmusementColumnDataBean.AmusementColumnItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目编辑：点击我的栏目移到推荐栏目，点击推荐栏目加到我的栏目末尾，默认栏目（itemType=0）不可移除。
 * 关闭时按 默认、已选、可选 的顺序回调整个栏目列表
 */
public class ColumnEditPop extends Dialog {

    public interface OnColumnEditListener {
        void onEdited(List<AmusementColumnItemBean> cols);
    }

    private final List<AmusementColumnItemBean> selectedCols = new ArrayList<>();
    private final List<AmusementColumnItemBean> optionalCols = new ArrayList<>();
    private ChipGroup cgSelected;
    private ChipGroup cgOptional;

    public static void startEdit(Context context, List<AmusementColumnItemBean> cols, OnColumnEditListener listener) {
        // A null context or list opens nothing, and the listener is never called.
        if (context == null || cols == null) {
            return;
        }
        new ColumnEditPop(context, cols, listener).show();
    }

    private ColumnEditPop(Context context, List<AmusementColumnItemBean> cols, OnColumnEditListener listener) {
        // Uses AppTheme as the dialog style; onCreate sizes the window to fill the screen.
        super(context, R.style.AppTheme);
        // Order within each list follows the input: [A(0), B(2), C(1)] gives selected [A, C] and
        // optional [B].
        for (AmusementColumnItemBean col : cols) {
            (col.getItemType() == 2 ? optionalCols : selectedCols).add(col);
        }
        // Runs on every dismiss, the finish button and the back press alike, so the edits are
        // reported either way.
        setOnDismissListener(dialog -> {
            List<AmusementColumnItemBean> result = new ArrayList<>(selectedCols);
            result.addAll(optionalCols);
            listener.onEdited(result);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_column_edit);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cgSelected = findViewById(R.id.cg_selected);
        cgOptional = findViewById(R.id.cg_optional);
        findViewById(R.id.tv_finish).setOnClickListener(v -> dismiss());
        refresh();
    }

    /**
     * Rebuilds every chip on each change. Listeners capture the bean, not a position, so no index
     * goes stale.
     */
    private void refresh() {
        cgSelected.removeAllViews();
        cgOptional.removeAllViews();
        for (AmusementColumnItemBean col : selectedCols) {
            TextView tv = createColumnView(col);
            // Type-0 chips are greyed and get no listener, so they cannot leave the selected list.
            if (col.getItemType() == 0) {
                tv.setTextColor(Color.parseColor("#A4A4A7"));
            } else {
                tv.setOnClickListener(v -> {
                    // itemType is changed on the caller's own bean, which comes back in the
                    // dismiss callback.
                    col.setItemType(2);
                    selectedCols.remove(col);
                    // Inserted at the front, so the column just removed shows first among the
                    // optional ones: optional [X, Y] becomes [B, X, Y].
                    optionalCols.add(0, col);
                    refresh();
                });
            }
            cgSelected.addView(tv);
        }
        for (AmusementColumnItemBean col : optionalCols) {
            TextView tv = createColumnView(col);
            tv.setOnClickListener(v -> {
                col.setItemType(1);
                optionalCols.remove(col);
                // Appended after every selected column, so the defaults taken from the input stay
                // ahead of it.
                selectedCols.add(col);
                refresh();
            });
            cgOptional.addView(tv);
        }
    }

    /**
     * Builds a plain TextView, not a Chip: its text style is set here and its outline comes from
     * bg_column_edit_item.
     */
    private TextView createColumnView(AmusementColumnItemBean col) {
        TextView tv = new TextView(getContext());
        tv.setText(col.getTitle());
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#222222"));
        tv.setGravity(Gravity.CENTER);
        tv.setMinWidth(SizeUtils.dp2px(72));
        tv.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(6), SizeUtils.dp2px(12), SizeUtils.dp2px(6));
        tv.setBackgroundResource(R.drawable.bg_column_edit_item);
        return tv;
    }
}
