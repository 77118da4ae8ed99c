/*
 * Pager tab title that switches between a normal and a selected text size on selection, on top of
 * the library's color change; the sizes come from the setters and the unit from setTextSizeInDp.
 */
package com.welronia.taicangmedia.widget;

import android.content.Context;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SimpleSizePagerTitleView extends SimplePagerTitleView {

    /**
     * When false, setTextSize(float) applies the size in sp; when true, the same numbers are read
     * as dp, which ignores the user's font scale.
     */
    public boolean setTextSizeInDp = false;

    /**
     * Both sizes stay 0 until set, and the int setters allow only whole numbers.
     */
    protected float mSelectedTextSize;
    protected float mNormalTextSize;

    public SimpleSizePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Super applies the selected color first; the size then jumps straight to
        // mSelectedTextSize with no transition.
        super.onSelected(index, totalCount);
        if(setTextSizeInDp){
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSelectedTextSize);
        }else {
            setTextSize(mSelectedTextSize);
        }

    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if(setTextSizeInDp){
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, mNormalTextSize);
        }else {
            setTextSize(mNormalTextSize);
        }
    }

    public float getSelectedTextSize() {
        return mSelectedTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        mSelectedTextSize = selectedTextSize;
    }

    public float getNormalTextSize() {
        return mNormalTextSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        mNormalTextSize = normalTextSize;
    }
}
