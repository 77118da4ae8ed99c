/*
 * Applies or removes a grayscale hardware layer on a view, and answers which theme is active from
 * a static string that upDateStyle sets, with "1" for the mourning theme and "2" for the red
 * theme.
 */
package com.welronia.taicangmedia.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.welronia.taicangmedia.bean.TabDataBean;

/**
 * 主题状态管理
 */

public class ThemeManageClient {

    public static void setMourningTheme(View mourningLayout) {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every colour to gray, and drawing the view through a hardware layer
        // with this paint filters its whole subtree.
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        mourningLayout.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static void removeMourningTheme(View mourningLayout) {
        // Only a hardware layer, like the one setMourningTheme installs, is reset; a software
        // layer is left in place.
        if (mourningLayout.getLayerType() == View.LAYER_TYPE_HARDWARE) {
            mourningLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * 正常 = 0, 哀悼 = 1, 红色 = 2
     * 本地主题缓存变量
     */
    private static String currentTheme = "0";

    public static boolean isMourningTheme() {
        // The cached value decides whenever it is non-empty; the global config is consulted only
        // when it is empty.
        if (!TextUtils.isEmpty(currentTheme)) return currentTheme.equals("1");

        TabDataBean config = GlobalConfigManager.INSTANCE.getConfig();
        if (config != null && !TextUtils.isEmpty(config.getCurrTheme())) {
            return config.getCurrTheme().equals("1");
        }
        return false;
    }

    public static boolean isRedTheme() {
        if (!TextUtils.isEmpty(currentTheme)) return currentTheme.equals("2");

        TabDataBean config = GlobalConfigManager.INSTANCE.getConfig();
        if (config != null && !TextUtils.isEmpty(config.getCurrTheme())) {
            return config.getCurrTheme().equals("2");
        }
        return false;
    }

    public static boolean isSameToCurrentTheme(String theme) {
        return ThemeManageClient.currentTheme.equals(theme);
    }

    public static void upDateStyle(String theme) {
        // Null or empty input is ignored, so this method never makes the cached theme empty.
        if (!TextUtils.isEmpty(theme)) currentTheme = theme;
    }
}
