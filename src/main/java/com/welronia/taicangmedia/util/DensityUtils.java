/*
 * Converts dp to whole pixels by delegating to SizeUtils.
 */
package com.welronia.taicangmedia.util;

import com.blankj.utilcode.util.SizeUtils;

public class DensityUtils {

    public static int dp2px(float dpValue) {
        return SizeUtils.dp2px(dpValue);
    }
}
