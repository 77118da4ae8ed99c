/*
 * Resolves a color resource id to its color int through ContextCompat.
 */
package com.pelnetro.common.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResourceManager {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
