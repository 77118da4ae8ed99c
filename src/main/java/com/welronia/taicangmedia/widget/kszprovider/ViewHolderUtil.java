package com.welronia.taicangmedia.widget.kszprovider;

import android.widget.TextView;

import com.welronia.taicangmedia.bean.HomeAmusementItemBean;

/**
 * Callers may pass a null TextView, as Item82Provider and Item89Provider do.
 */
public class ViewHolderUtil {

    public static void refreshTitleColorByLocalRead(TextView textView, boolean isRead) {
    }

    public static void addLocalRead(TextView textView, HomeAmusementItemBean item) {
    }
}
