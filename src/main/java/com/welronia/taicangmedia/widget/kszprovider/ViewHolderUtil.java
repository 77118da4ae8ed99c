package com.welronia.taicangmedia.widget.kszprovider;

import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;

/**
 * Callers may pass a null TextView, as Item82Provider and Item89Provider do.
 */
public class ViewHolderUtil {

    /**
     * A read title turns grey; its own colour is kept in a tag and comes back when the view is
     * bound to an unread item while still grey.
     */
    public static void refreshTitleColorByLocalRead(TextView textView, boolean isRead) {
        if (textView == null) return;
        int readColor = ContextCompat.getColor(textView.getContext(), R.color.textLightGrey);
        if (isRead) {
            if (textView.getCurrentTextColor() != readColor) {
                textView.setTag(R.id.tag_unread_title_color, textView.getTextColors());
            }
            textView.setTextColor(readColor);
        } else if (textView.getCurrentTextColor() == readColor && textView.getTag(R.id.tag_unread_title_color) != null) {
            textView.setTextColor((ColorStateList) textView.getTag(R.id.tag_unread_title_color));
        }
    }

    public static void addLocalRead(TextView textView, HomeAmusementItemBean item) {
        if (item != null) item.setLocalRead(true);
        refreshTitleColorByLocalRead(textView, true);
    }
}
