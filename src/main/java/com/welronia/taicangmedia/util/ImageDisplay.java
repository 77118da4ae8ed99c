/*
 * Lists what an image loader offers: display into an ImageView for a Context, an Activity or a
 * Fragment, a separate news variant, preloading by address, and a Wi-Fi-only download switch. Each
 * call takes a LoadParam and reports through an ImageLoadingListener.
 */
package com.welronia.taicangmedia.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * An image loader that shows images in views.
 */
public interface ImageDisplay {

    void setOnlyWifiDownloadImage(boolean enabled);

    void display(Context context, ImageView imageView, LoadParam params, ImageLoadingListener listener);

    void display4News(Context context, ImageView view, LoadParam params, ImageLoadingListener listener);

    void display(FragmentActivity context, ImageView imageView, LoadParam params, ImageLoadingListener listener);

    void display(Fragment context, ImageView imageView, LoadParam params, ImageLoadingListener listener);

    void preLoad(Context context, String url, ImageLoadingListener listener);
}
