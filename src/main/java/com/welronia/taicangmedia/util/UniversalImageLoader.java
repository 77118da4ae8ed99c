/*
 * Implements ImageDisplay with every method body empty, so setting the Wi-Fi option, displaying or
 * preloading changes no view and calls no listener.
 */
package com.welronia.taicangmedia.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class UniversalImageLoader implements ImageDisplay {

    @Override
    public void setOnlyWifiDownloadImage(boolean enabled) {

    }

    @Override
    public void display(Context context, ImageView imageView, LoadParam params, ImageLoadingListener listener) {

    }

    @Override
    public void display4News(Context context, ImageView view, LoadParam params, ImageLoadingListener listener) {

    }

    @Override
    public void display(FragmentActivity context, ImageView imageView, LoadParam params, ImageLoadingListener listener) {

    }

    @Override
    public void display(Fragment context, ImageView imageView, LoadParam params, ImageLoadingListener listener) {

    }

    @Override
    public void preLoad(Context context, String url, ImageLoadingListener listener) {

    }
}
