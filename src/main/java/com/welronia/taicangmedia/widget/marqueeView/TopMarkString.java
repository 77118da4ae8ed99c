/*
 * Builds one SpannableString from the mark, a space and the text, with both colours on the mark's
 * characters only.
 */
package com.welronia.taicangmedia.widget.marqueeView;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

/**
 * A title led by a coloured mark, e.g. "TOP.1" in white on red before the text.
 */
public class TopMarkString {

    public static CharSequence getTextViewMarkString(Context context, String text, String mark, String markTextColor, String markBgColor) {
        SpannableString result = new SpannableString(mark + " " + text);
        // The spans cover 0 to mark.length(), so the space and the text keep the TextView's own
        // colours; "TOP.1" colours indices 0 to 4. Color.parseColor throws
        // IllegalArgumentException for a string it cannot read, e.g. "#GG0000".
        result.setSpan(new BackgroundColorSpan(Color.parseColor(markBgColor)), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(Color.parseColor(markTextColor)), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
