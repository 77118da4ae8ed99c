/*
 * Material pull-to-refresh header that, when built with attributes, paints every step of its
 * spinner's color scheme in one fixed color.
 */
package com.welronia.taicangmedia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.MaterialHeader;

public class SZDRefreshHeader extends MaterialHeader {

    /**
     * Keeps the library's default spinner colors; only the attribute constructor recolors.
     */
    public SZDRefreshHeader(Context context) {
        super(context);
    }

    public SZDRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress.setColorSchemeColors(0xFF29C18C,0xFF29C18C,0xFF29C18C,0xFF29C18C,0xFF29C18C);
    }
}
