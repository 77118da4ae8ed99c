/*
 * An XPopup view with three options. The index passed in marks one option as selected, and a tap
 * reports the tapped index through OnChangeResolution and then closes the popup.
 */
package com.welronia.taicangmedia.widget;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.widget.video.OnChangeResolution;

/** The resolution picker of the live control bar: 高清, 超清 and 4K, the current one selected. */
public class ChangeResolutionPop extends BasePopupView {
    /**
     * Array order is the resolution number used by the caller, 0 for 高清, 1 for 超清 and 2 for 4K,
     * for both the selected mark and the callback.
     */
    private static final int[] OPTION_IDS = {R.id.tv_resolution_hd, R.id.tv_resolution_fhd, R.id.tv_resolution_4k};
    private final int currentResolution;
    private final OnChangeResolution onChangeResolution;

    public ChangeResolutionPop(Context context, int currentResolution, OnChangeResolution onChangeResolution) {
        super(context);
        this.currentResolution = currentResolution;
        this.onChangeResolution = onChangeResolution;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_change_resolution;
    }

    @Override
    protected void onCreate() {
        for (int i = 0; i < OPTION_IDS.length; i++) {
            TextView option = findViewById(OPTION_IDS[i]);
            // A currentResolution outside 0..2 leaves every option unselected.
            option.setSelected(i == currentResolution);
            // Copied into a final local so that each click listener keeps its own index.
            final int position = i;
            option.setOnClickListener(v -> {
                onChangeResolution.resolution(position);
                // The callback runs before dismiss, while the popup is still shown.
                dismiss();
            });
        }
    }
}
