/*
 * Loads images into ImageViews: remote URLs through Glide, local resources directly.
 */
package com.pelnetro.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class UniversalImageLoaderUtils {

    public static void displayImage(String url, ImageView imageView, int placeholderRes) {
        // Glide.with(imageView) ties the load to the view's host, and the placeholder also serves
        // as the error image when loading fails.
        Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /** The URL of the image scaled to the given size; the server here serves one size. */
    public static String getFormatUrl(String url, int size) {
        return url;
    }

    public static void displayLoaclImage(ImageView imageView, int res) {
        imageView.setImageResource(res);
    }
}
