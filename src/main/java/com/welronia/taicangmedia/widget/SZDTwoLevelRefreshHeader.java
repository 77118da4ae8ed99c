/*
 * Label-only header for a two-level refresh layout: a centered, pill-shaped, half-transparent dark
 * text bubble whose text follows the refresh state. onStateChanged and onFinish pick one of the
 * stored strings, and setRefreshStateText swaps the whole set for each display mode, so a mode
 * change shows at the next state callback. SZDTwoLevelHeader forwards its states here, already
 * rewritten when refresh is disabled.
 */
package com.welronia.taicangmedia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.taicangmedia.util.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class SZDTwoLevelRefreshHeader extends SimpleComponent implements RefreshHeader {

    /**
     * Per-state strings; setRefreshStateText rewrites all of them except mTextLoading and
     * mTextFinish, which keep these defaults.
     */
    protected String mTextPulling = "下拉发现更多惊喜";
    protected String mTextRefreshing = "刷新中...";
    protected String mTextLoading = "正在加载...";
    protected String mTextRelease = "松开刷新，继续下拉发现更多惊喜";
    protected String mTextFinish = "刷新完成";
    protected String mTextFailed = "刷新失败";
    protected String mTextSecondary = "发现更多惊喜";
    private TextView textView;

    public SZDTwoLevelRefreshHeader(Context context) {
        this(context, null);
    }

    public SZDTwoLevelRefreshHeader(Context context, AttributeSet attrs) {
        // Passes defStyle 0 explicitly; the one-argument constructor routes here with null
        // attributes.
        super(context, attrs, 0);

        textView = new TextView(context);
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        int padding_16 = DensityUtils.dp2px(16);
        int padding_8 = DensityUtils.dp2px(8);
        textView.setPadding(padding_16, padding_8, padding_16, padding_8);

        float fl = DensityUtils.dp2px(35);
        // Eight equal values give the same x and y radius to all four corners, and the null inset
        // and inner radii make a filled shape rather than a ring.
        RoundRectShape rectShap = new RoundRectShape(new float[] { fl, fl, fl, fl, fl, fl, fl, fl }, null, null);//外圆角半径的数组。数组容量至少8个。
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShap);
        shapeDrawable.getPaint().setColor(Color.BLACK);
        // Alpha 128 of 255 makes the black about half transparent; it must come after setColor,
        // which also sets alpha from the color and would reset it to opaque.
        shapeDrawable.getPaint().setAlpha(128);
        textView.setBackground(shapeDrawable);

        int margin_10 = DensityUtils.dp2px(10);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_HORIZONTAL is inherited from RelativeLayout through SimpleComponent; the margins
        // from dp2px(10) add space above and below the bubble.
        lp.addRule(CENTER_HORIZONTAL);
        lp.topMargin = margin_10;
        lp.bottomMargin = margin_10;

        this.addView(textView, lp);


    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The result text stays until a later state in the switch below overwrites it.
        if (success) {
            textView.setText(mTextFinish);
        } else {
            textView.setText(mTextFailed);
        }

        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States that are not listed, such as TwoLevelReleased or RefreshFinish, leave the
        // previous text in place.
        switch (newState) {
            case PullDownToRefresh:
            case None:
                textView.setText(mTextPulling);
                break;
            case ReleaseToRefresh:
                textView.setText(mTextRelease);
                break;
            case Refreshing:
            // RefreshReleased shares the refreshing text, so the label changes as soon as the
            // finger lifts, before Refreshing arrives.
            case RefreshReleased:
                textView.setText(mTextRefreshing);
                break;
            case Loading:
                textView.setText(mTextLoading);
                break;
            // Past the two-level threshold, the secondary text replaces the release text.
            case ReleaseToTwoLevel:
                textView.setText(mTextSecondary);
                break;
        }
    }


    /**
     * This only replaces the stored strings, so the shown text changes at the next state change.
     * Unknown codes empty mTextPulling, which the known codes restore. Unknown codes also hide the
     * label, which keeps its space because INVISIBLE is used.
     */
    public void setRefreshStateText(String refreshStateState){
        // The code must not be null, because a switch on a String calls hashCode on it and throws.
        switch (refreshStateState){
            case "0"://松开刷新
                mTextPulling = "下拉发现更多惊喜";
                mTextRelease = "松开刷新";//松开后状态
                mTextSecondary = "松开刷新";//松开后状态
                mTextRefreshing = "刷新中...";
                mTextFailed = "刷新失败";
                textView.setVisibility(View.VISIBLE);
                break;
            case "1"://松开刷新，发现更多惊喜
                mTextPulling = "下拉发现更多惊喜";
                mTextRelease = "松开刷新，继续下拉发现更多惊喜";//松开后状态
                mTextSecondary = "发现更多惊喜";//松开后状态
                mTextRefreshing = "刷新中...";
                mTextFailed = "刷新失败";
                textView.setVisibility(View.VISIBLE);
                break;
            case "2"://发现更多惊喜
                mTextPulling = "下拉发现更多惊喜";
                mTextRelease = "发现更多惊喜";//松开后状态
                mTextSecondary = "发现更多";//松开后状态
                // In mode "2", refreshing and failure show the same phrase as release, so a
                // two-level release reads as discovery rather than refresh.
                mTextRefreshing = "发现更多惊喜";
                mTextFailed = "发现更多惊喜";
                textView.setVisibility(View.VISIBLE);
                break;
            default:
                mTextPulling = "";
                mTextRelease = "";
                mTextSecondary = "";
                mTextRefreshing = "";
                mTextFailed = "";
                textView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
