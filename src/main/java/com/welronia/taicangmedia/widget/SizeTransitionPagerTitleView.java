/*
 * Tab title that scales its text size smoothly between the normal and selected sizes while the
 * pager scrolls, and on selection changes only the color and, optionally, bold.
 */
package com.welronia.taicangmedia.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

public class SizeTransitionPagerTitleView extends SimpleSizePagerTitleView{

    private boolean needBold = false;


    public SizeTransitionPagerTitleView(Context context) {
        super(context);
    }

    public SizeTransitionPagerTitleView(Context context,boolean needBold) {
        super(context);
        this.needBold = needBold;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        if(setTextSizeInDp){
            // Linear shrink: with selected 18, normal 14 and leavePercent 0.25, the size is 18 - 4
            // × 0.25 = 17.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSelectedTextSize - (mSelectedTextSize - mNormalTextSize) * leavePercent);
        }else {
            setTextSize(mSelectedTextSize - (mSelectedTextSize - mNormalTextSize) * leavePercent);
        }

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        if(setTextSizeInDp){
            // Linear growth: with the same sizes, enterPercent 0.5 gives 14 + 4 × 0.5 = 16.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, mNormalTextSize + (mSelectedTextSize - mNormalTextSize) * enterPercent);
        }else {
            setTextSize(mNormalTextSize + (mSelectedTextSize - mNormalTextSize) * enterPercent);
        }

    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Skips the parent's size jump, so the final size depends on onEnter and onLeave reaching
        // a percent of 1 or 0.
        setTextColor(mSelectedColor);
        if (needBold) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (needBold) {
            setTypeface(Typeface.DEFAULT);
        }
    }
}
