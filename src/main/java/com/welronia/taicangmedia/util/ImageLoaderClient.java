/*
 * Static helpers that load an image address into an ImageView with Glide, with or without a
 * placeholder.
 */
package com.welronia.taicangmedia.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）
 */
public class ImageLoaderClient {

    public static void display(Context context, ImageView imageView, String url) {
        // Glide.with ties the request to the lifecycle of the given context when it is an
        // Activity.
        Glide.with(context).load(url).into(imageView);
    }

    public static void display(Context context, ImageView imageView, String url, int placeholderRes) {
        // The same resource is shown while loading and when loading fails.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * 新闻图片，加载前与失败时显示占位图
     */
    public static void display4News(Context context, ImageView imageView, String url, int placeholderRes) {
        // Delegates as it stands, so news images load exactly like the placeholder version of
        // display.
        display(context, imageView, url, placeholderRes);
    }
}
